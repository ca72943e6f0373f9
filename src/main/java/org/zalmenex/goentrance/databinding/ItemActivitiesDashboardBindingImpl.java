/*
 * Binds one nullable string, actTitle, onto the title TextView of a list item whose root is a
 * RelativeLayout, and holds direct references to the item's other views. The constructor maps the
 * inflated tree into a ten-slot array, passes the views to the superclass, then calls
 * invalidateAll so the first executeBindings pass writes the title. setActTitle stores the value,
 * sets dirty bit 0x1 and requests a rebind. executeBindings takes and clears the dirty bits under
 * the lock and writes the text when either known bit is set. No observable fields are tracked, so
 * onFieldChange always returns false.
 */
package org.zalmenex.goentrance.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.zalmenex.goentrance.R;

public class ItemActivitiesDashboardBindingImpl extends ItemActivitiesDashboardBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots of the bindings array. Slots 0 (the root) and 1 (the title) are
        // not listed here, and the constructor clears their tags after mapping.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.card_view, 2);
        sViewsWithIds.put(R.id.card_view_txt, 3);
        sViewsWithIds.put(R.id.lyt_chart, 4);
        sViewsWithIds.put(R.id.card_view_btn, 5);
        sViewsWithIds.put(R.id.divider, 6);
        sViewsWithIds.put(R.id.card_view_txt_value, 7);
        sViewsWithIds.put(R.id.duration, 8);
        sViewsWithIds.put(R.id.date, 9);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ItemActivitiesDashboardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the array length: the root, the title and the eight id-mapped views in slots 2 to
        // 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemActivitiesDashboardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each bindings index comes from the id map in the static block, so changing a slot number
        // there means changing the matching cast here.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (com.github.mikephil.charting.charts.PieChart) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[6]
            , (android.widget.RelativeLayout) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Sets bit 0x2, so the first binding pass writes the title even if setActTitle is never
        // called, which leaves the text set from a null title.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any bits already pending are replaced by 0x2; the
                // value is still nonzero, so a rebind remains pending.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * mDirtyFlags starts as all ones, so this reports pending work even before the constructor
     * replaces it with 0x2; it turns false only after executeBindings zeroes the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the only one accepted; any other id changes nothing and returns false.
        if (1 == variableId) {
            setActTitle((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActTitle(@Nullable String ActTitle) {
        // Only the flag update is synchronized; the field itself is written outside the lock.
        this.mActTitle = ActTitle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under one lock means a setActTitle call during the write
        // sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String actTitle = mActTitle;
        // 0x3 covers both bits. After construction the flags are 0x2, and 0x2 & 0x3 is nonzero;
        // after setActTitle they are 0x1. Either way the title is written.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, actTitle);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): actTitle
        flag 1 (0x2L): null
    flag mapping end*/
}
