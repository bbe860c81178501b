/*
 * Binds a theme list item to one nullable Boolean, isShow, showing ivThemeSelection when it is
 * true and hiding it with GONE otherwise. setIsShow stores the value, sets dirty bit 0x1 and
 * requests a rebind. invalidateAll sets bit 0x2 to request a full rebind. executeBindings takes
 * and clears the bits under the object's lock, then applies the visibility when either bit is set.
 * The remaining views are only exposed as fields for callers to use directly.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allafen.mystory.R;

public class ItemThemeBindingImpl extends ItemThemeBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Views without binding tags get fixed slots 2 to 4 in the bindings array. Slots 0 and 1
        // hold the container and the selection icon, whose tags the constructor clears. That is
        // five slots in all, matching the count of 5 passed to mapBindings.
        sViewsWithIds.put(R.id.cl_right, 2);
        sViewsWithIds.put(R.id.tvThemeName, 3);
        sViewsWithIds.put(R.id.tvThemeStatus, 4);
    }

    public ItemThemeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemThemeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast relies on the slot order: 0 is the container, 1 the selection icon, 2 the
        // right-side layout, and 3 and 4 the two text views. Changing the layout's ids without
        // updating this order breaks the casts.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[3]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[4]
            );
        // These tags are needed only to find the views during mapBindings, so they are cleared
        // once the views are captured.
        this.itemThemeContainer.setTag(null);
        this.ivThemeSelection.setTag(null);
        // Associates this binding with the root view, so the library can find the binding from
        // that view later.
        setRootTag(root);
        // Schedules the first bind, so the icon's visibility is set even if setIsShow is never
        // called. In that case the value is null, so the icon becomes GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value is assigned rather than ORed in, because bit 0x2 alone already covers
                // every expression, including a pending 0x1.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value of the field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 40 is isShow, the same id passed to notifyPropertyChanged below. Any other id returns
        // false. A non-Boolean value for id 40 throws ClassCastException.
        if (40 == variableId) {
            setIsShow((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsShow(@Nullable java.lang.Boolean IsShow) {
        this.mIsShow = IsShow;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 40 hear about the change at once, but the view itself changes only
        // when executeBindings runs.
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the bits under the lock means a setter running concurrently either
        // lands before the copy or sets a fresh bit for the next pass. Either way, no change is
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so both uses below see the same value.
        java.lang.Boolean isShow = mIsShow;
        int isShowViewGONE = 0;

        // Mask 0x3 matches an isShow change (0x1) or a full rebind (0x2).
        if ((dirtyFlags & 0x3L) != 0) {

                if (androidx.databinding.ViewDataBinding.safeUnbox(isShow)) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            // safeUnbox turns null into false. So TRUE gives VISIBLE, while FALSE and null both
            // give GONE, which removes the icon from the layout instead of leaving a gap.
            isShowViewGONE = (androidx.databinding.ViewDataBinding.safeUnbox(isShow)) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.ivThemeSelection.setVisibility(isShowViewGONE);
        }
    }
    // dirty flags: 0x1L isShow changed, 0x2L full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
