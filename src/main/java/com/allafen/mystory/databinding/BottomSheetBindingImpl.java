/*
 * Supplies the concrete binding for the bottom_sheet layout. It finds the root and nine views with
 * ids, hands them to the parent constructor, and has no variables or expressions to keep current.
 * Its dirty flag only records that a rebind is pending, and executeBindings simply clears it.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allafen.mystory.R;

public class BottomSheetBindingImpl extends BottomSheetBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers must match the casts in the constructor; ids come from both this app's R
        // and com.allafen.business.R.
        sViewsWithIds.put(R.id.tvBottomSheet, 1);
        sViewsWithIds.put(com.allafen.business.R.id.ll_share_social, 2);
        sViewsWithIds.put(com.allafen.business.R.id.iv_copy_link, 3);
        sViewsWithIds.put(com.allafen.business.R.id.iv_facebook, 4);
        sViewsWithIds.put(com.allafen.business.R.id.iv_linkedin, 5);
        sViewsWithIds.put(com.allafen.business.R.id.rv_bottom_sheet, 6);
        sViewsWithIds.put(com.allafen.business.R.id.btn_cancel_bottom_sheet, 7);
        sViewsWithIds.put(com.allafen.business.R.id.view_line, 8);
        sViewsWithIds.put(com.allafen.business.R.id.btn_ok_bottom_sheet, 9);
    }
    /**
     * Starts at -1L, then the constructor's invalidateAll sets it to 0x1; any non-zero value reads
     * as pending.
     */
    private long mDirtyFlags = -1L;

    public BottomSheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root in slot 0 plus the nine ids mapped above in slots 1 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private BottomSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.allafen.mystory.oneday.util.custom_view.CesButton) bindings[7]
            , (com.allafen.mystory.oneday.util.custom_view.CesButton) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1]
            , (android.view.View) bindings[8]
            );
        // Only the root has its tag cleared; the other nine views are found by id.
        this.photoBottomSheet.setTag(null);
        setRootTag(root);
        // Schedules one rebind, and that rebind only resets the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this binding uses.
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
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are registered, so this always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing in the layout depends on data, so clearing the flag under the lock is the
            // whole pass, and hasPendingBindings returns false afterwards.
            mDirtyFlags = 0;
        }
    }
}
