/*
 * Wraps the views of list_item_add_clips without binding any expression to them. The root takes
 * slot 0, and the other eight views are found by id into slots 1 to 8. setClip only stores the
 * clip for getClip, and executeBindings only clears the dirty flags. Views therefore change only
 * through the public view fields.
 */
package com.allafen.mystory.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;

public class ListItemAddClipsBindingImpl extends ListItemAddClipsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Every named view is found by id. The slot numbers 1 to 8 must match the casts in the
        // private constructor.
        sViewsWithIds.put(R.id.view_drop_notifier, 1);
        sViewsWithIds.put(R.id.iv_drag_menu, 2);
        sViewsWithIds.put(R.id.iv_memory_thumbnail, 3);
        sViewsWithIds.put(R.id.ll_memory_name, 4);
        sViewsWithIds.put(R.id.tv_memory_name, 5);
        sViewsWithIds.put(R.id.tv_memory_duration, 6);
        sViewsWithIds.put(R.id.iv_more_memory, 7);
        sViewsWithIds.put(R.id.btn_more_memory, 8);
    }

    public ListItemAddClipsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root at 0 plus the eight ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ListItemAddClipsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[6]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[5]
            , (android.view.View) bindings[1]
            );
        // Only the root carries a binding tag, so only its tag is cleared.
        this.clListItemAddMemory.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets a pending bit, so hasPendingBindings reports true until the next
                // executeBindings clears it.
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
        // Id 9 is the clip. Any other id returns false. A non-SalesClips value throws
        // ClassCastException.
        if (9 == variableId) {
            setClip((com.allafen.mystory.oneday.sales.database.tables.SalesClips) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClip(@Nullable com.allafen.mystory.oneday.sales.database.tables.SalesClips Clip) {
        // Neither sets a dirty bit nor requests a rebind, so storing a clip updates no view.
        this.mClip = Clip;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this always returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags under the lock is the whole bind, so a pending state ends after
            // one pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
