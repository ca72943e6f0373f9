/*
 * Stand-in for ShimmerRecyclerView (not served by any registry here), with only the members the
 * app calls. While loading it shows plain grey placeholder rows; the shimmer effect (drawing) is
 * not rebuilt.
 */
package com.cooltechworks.views.shimmer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView that can show placeholder rows in place of its adapter's rows. */
public class ShimmerRecyclerView extends RecyclerView {
    private Adapter actualAdapter;
    private boolean shimmering;
    private int demoChildCount = 10;

    private final Adapter<ViewHolder> demoAdapter = new Adapter<ViewHolder>() {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            float dp = parent.getResources().getDisplayMetrics().density;
            View row = new View(parent.getContext());
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (64 * dp));
            params.setMargins((int) (8 * dp), (int) (4 * dp), (int) (8 * dp), (int) (4 * dp));
            row.setLayoutParams(params);
            row.setBackgroundColor(Color.LTGRAY);
            return new ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return demoChildCount;
        }
    };

    public ShimmerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** An adapter given while the placeholders show takes their place at hideShimmerAdapter. */
    @Override
    public void setAdapter(Adapter adapter) {
        actualAdapter = adapter;
        if (!shimmering) super.setAdapter(adapter);
    }

    public void setDemoChildCount(int count) {
        demoChildCount = count;
        demoAdapter.notifyDataSetChanged();
    }

    public void showShimmerAdapter() {
        shimmering = true;
        super.setAdapter(demoAdapter);
    }

    public void hideShimmerAdapter() {
        if (!shimmering) return;
        shimmering = false;
        super.setAdapter(actualAdapter);
    }
}
