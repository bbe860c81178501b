/*
 * Shows the section title in the header text view and leaves the message view unbound.
 * setSectionTitle stores the title, sets bit 0x1 and requests a rebind. executeBindings then takes
 * and clears the flags and writes the title when either the title bit or the full-pass bit 0x2 is
 * set.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;

public class ListItemSectionBindingImpl extends ListItemSectionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the message view is found by id, at slot 2 of the three-entry bindings array; slots 0
     * and 1 are the bound container and header.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_section_message, 2);
    }

    // Invalidate flag - Each bit in mDirtyFlags indicates if the ViewDataBinding field with that index changed.
    private long mDirtyFlags = -1;

    public ListItemSectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListItemSectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            );
        // Clears the tags on the two bound views; the message view keeps its own.
        this.clSection.setTag(null);
        this.tvSectionHeader.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full pass, so the first bind writes the title even if it was never
                // set, leaving the header with null text.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 56 is accepted; any other id returns false. A non-String value throws
        // ClassCastException.
        if (56 == variableId) {
            setSectionTitle((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSectionTitle(@Nullable java.lang.String SectionTitle) {
        this.mSectionTitle = SectionTitle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock means a title set during this pass sets a
        // new bit and triggers another bind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // sectionTitle
        java.lang.String sectionTitle = mSectionTitle;

        // Example: after setSectionTitle, dirtyFlags is 0x1, and 0x1 & 0x3 = 0x1, so the header is
        // updated; with no bits set, nothing is written.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSectionHeader, sectionTitle);
        }
    }
    /* flag mapping
        flag 0 (0x1L): sectionTitle
        flag 1 (0x2L): null
    flag mapping end*/
}
