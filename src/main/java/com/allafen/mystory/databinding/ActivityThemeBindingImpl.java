/*
 * Maps the theme screen's tree into seven slots, passes six views to the base class and keeps the
 * root. The view model is held only for getThemeViewModel. executeBindings only clears the
 * full-refresh bit, so passes never change any view.
 */
package com.allafen.mystory.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;

/**
 * No view of the layout reads themeViewModel, so its setter only stores the value and asks for no
 * rebind. The one dirty bit, 0x1, is the full refresh.
 */
public class ActivityThemeBindingImpl extends ActivityThemeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 6 are found by id, slot 1 (the app bar) is tagged, and slot 0 is the root.
        sViewsWithIds.put(R.id.fl_preview_container, 2);
        sViewsWithIds.put(R.id.iv_preview_image, 3);
        sViewsWithIds.put(R.id.ll_theme_not_downloaded, 4);
        sViewsWithIds.put(R.id.tv_theme_select, 5);
        sViewsWithIds.put(R.id.rv_theme, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityThemeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityThemeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's order, so the recycler view at slot 6 is
        // passed before the text view at slot 5.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[5]
            );
        // Only the tagged app bar has its binding marker cleared.
        this.appBarTheme.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // 67 is the only id accepted; any other id returns false and leaves the binding unchanged.
        if (67 == variableId) {
            setThemeViewModel((com.allafen.mystory.oneday.sales.ui.theme.ThemeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setThemeViewModel(@Nullable com.allafen.mystory.oneday.sales.ui.theme.ThemeViewModel ThemeViewModel) {
        // No dirty bit or property notification follows, so property-change listeners of this
        // binding get no notice of a new view model.
        this.mThemeViewModel = ThemeViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, which matches the field count of 0 given to the base
        // class.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the snapshot is all a pass does here, which is what turns hasPendingBindings
        // false.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
