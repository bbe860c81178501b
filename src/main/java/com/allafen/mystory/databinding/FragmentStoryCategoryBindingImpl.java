/*
 * Keeps rvStoryCategory's adapter equal to the storyCategoryAdapter variable. The layout has no id
 * lookups: both the root FrameLayout and the list are found by binding tags, which are cleared
 * afterwards. setStoryCategoryAdapter records bit 0x1 and schedules a pass, and executeBindings
 * takes the bits under the lock and sets the adapter when any are present.
 */
package com.allafen.mystory.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binds the adapter of the category list. Dirty bits: 0x1 storyCategoryAdapter, 0x2 full refresh.
 */
public class FragmentStoryCategoryBindingImpl extends FragmentStoryCategoryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // A null id map means no view here is looked up by id.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentStoryCategoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 for the root and 1 for the list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentStoryCategoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.allafen.mystory.oneday.util.custom_view.CesRecyclerView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvStoryCategory.setTag(null);
        setRootTag(root);
        // Runs last, so the scheduled pass sees every view already assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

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
        // Only id 64 is handled, the same id the setter notifies; any other id returns false.
        if (64 == variableId) {
            setStoryCategoryAdapter((com.allafen.mystory.oneday.sales.adapter.StoryCategoryAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setStoryCategoryAdapter(@Nullable com.allafen.mystory.oneday.sales.adapter.StoryCategoryAdapter StoryCategoryAdapter) {
        this.mStoryCategoryAdapter = StoryCategoryAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(64);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The swap under the lock keeps a setter call made during the pass from being lost,
            // since it sets a new bit and schedules another pass.
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.sales.adapter.StoryCategoryAdapter storyCategoryAdapter = mStoryCategoryAdapter;

        if ((dirtyFlags & 0x3L) != 0) {
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // A null adapter is passed through as it is.
            this.rvStoryCategory.setAdapter(storyCategoryAdapter);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): storyCategoryAdapter
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
