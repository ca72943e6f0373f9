/*
 * Concrete binding for fragment_dashboard that finds its views and keeps the dirty-flag
 * bookkeeping ViewDataBinding expects. The public constructor runs mapBindings over the root with
 * 24 slots, placing each view whose id is in sViewsWithIds at its listed index and the root at
 * index 0. The private constructor then casts those slots into the parent's fields. The layout has
 * no variables or observed fields, so setVariable, onFieldChange and executeBindings change no
 * views; they only report or clear mDirtyFlags, which is read and written under
 * synchronized(this).
 */
package org.zalmenex.goentrance.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.facebook.login.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rd.PageIndicatorView;

public class FragmentDashboardBindingImpl extends FragmentDashboardBinding  {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slots 1 to 23 are listed here and
        // slot 0 is kept for the root, which is why mapBindings is asked for 24 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progress_bar, 1);
        sViewsWithIds.put(org.zalmenex.goentrance.R.id.refresh_dashboard, 2);
        sViewsWithIds.put(org.zalmenex.goentrance.R.id.lyt_top, 3);
        sViewsWithIds.put(org.zalmenex.goentrance.R.id.ad_banner, 4);
        sViewsWithIds.put(org.zalmenex.goentrance.R.id.pageIndicatorView, 5);
        sViewsWithIds.put(org.zalmenex.goentrance.R.id.btn_toggle, 6);
        sViewsWithIds.put(org.zalmenex.goentrance.R.id.show_bar_chart, 7);
        sViewsWithIds.put(org.zalmenex.goentrance.R.id.show_line_chart, 8);
        sViewsWithIds.put(org.zalmenex.goentrance.R.id.lyt_parent_chart, 9);
        sViewsWithIds.put(org.zalmenex.goentrance.R.id.chart, 10);
        sViewsWithIds.put(org.zalmenex.goentrance.R.id.barChart, 11);
        sViewsWithIds.put(org.zalmenex.goentrance.R.id.lyt_navigate_to_courses, 12);
        sViewsWithIds.put(org.zalmenex.goentrance.R.id.lyt_parent_pie_chart, 13);
        sViewsWithIds.put(org.zalmenex.goentrance.R.id.pie_chart_dashboard, 14);
        sViewsWithIds.put(org.zalmenex.goentrance.R.id.lyt_parent_to_activity, 15);
        sViewsWithIds.put(org.zalmenex.goentrance.R.id.btn_to_activity, 16);
        sViewsWithIds.put(org.zalmenex.goentrance.R.id.lyt_parent_to_courses, 17);
        sViewsWithIds.put(org.zalmenex.goentrance.R.id.btn_to_courses, 18);
        sViewsWithIds.put(org.zalmenex.goentrance.R.id.txt_label, 19);
        sViewsWithIds.put(org.zalmenex.goentrance.R.id.list_activities, 20);
        sViewsWithIds.put(org.zalmenex.goentrance.R.id.lyt_no_activities, 21);
        sViewsWithIds.put(org.zalmenex.goentrance.R.id.bg_image, 22);
        sViewsWithIds.put(org.zalmenex.goentrance.R.id.bottom_navigation, 23);
    }

    public FragmentDashboardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 is the root plus the 23 ids above; a smaller count would leave indexes such as
        // bindings[23] out of range.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private FragmentDashboardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers must match sViewsWithIds: ad_banner was put at 4, so bindings[4] becomes
        // adBanner; a mismatch would cast the wrong view and throw ClassCastException, or bind the
        // wrong widget of the same type.
        super(bindingComponent, root, 0
            , (ViewPager) bindings[4]
            , (BarChart) bindings[11]
            , (ImageView) bindings[22]
            , (BottomNavigationView) bindings[23]
            , (TextView) bindings[16]
            , (TextView) bindings[18]
            , (LinearLayout) bindings[6]
            , (LineChart) bindings[10]
            , (ShimmerRecyclerView) bindings[20]
            , (MotionLayout) bindings[12]
            , (RelativeLayout) bindings[21]
            , (RelativeLayout) bindings[0]
            , (CardView) bindings[9]
            , (CardView) bindings[13]
            , (CardView) bindings[15]
            , (CardView) bindings[17]
            , (ScrollView) bindings[3]
            , (PageIndicatorView) bindings[5]
            , (PieChart) bindings[14]
            , (ProgressBar) bindings[1]
            , (SwipeRefreshLayout) bindings[2]
            , (ImageButton) bindings[7]
            , (ImageButton) bindings[8]
            , (TextView) bindings[19]
            );
        // Clears the "layout/fragment_dashboard_0" tag that the mapper used to choose this class,
        // now that the views have been mapped.
        this.lytParent.setTag(null);
        // Links the root view to this binding so the binding can be found again from the view.
        setRootTag(root);
        // Runs last, once every field is set, marking the binding dirty and scheduling the first
        // rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 exists here (see the flag mapping), so 0x1 marks the whole binding
                // dirty.
                mDirtyFlags = 0x1L;
        }
        // requestRebind is called after the lock is released, so scheduling does not hold this
        // object's monitor.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is pending; after construction the value is 0x1 until
            // executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored; every id, known or not, returns true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observed object exists whose change could mark the
        // binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags in one locked step, so an invalidateAll racing with this call
        // is either consumed here or leaves its bit set for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
