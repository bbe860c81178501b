/*
 * Binds a preferred-contact row, showing the name of the bound SherpaContactAddress in tvName.
 * setContactAddress stores the address, sets a dirty bit and requests a rebind. executeBindings
 * takes and clears the bits under the object lock; when the address bit or the full-rebind bit is
 * set, it reads getName and writes the result to the text view. The constructor calls
 * invalidateAll, so the first pass always writes the text, which stays null until an address is
 * set.
 */
package com.allafen.mystory.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemPreferredContactBindingImpl extends ItemPreferredContactBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both views carry binding tags, so no id table is needed.
        sViewsWithIds = null;
    }
    /**
     * Bit 0x1 means the address changed and 0x2 means a full rebind. The field starts with all
     * bits set until invalidateAll narrows it.
     */
    private long mDirtyFlags = -1L;
    public ItemPreferredContactBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The bindings array has 2 slots: the root container and the name text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemPreferredContactBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root container fills slot 0 and becomes clInvitationItem, so no separate root field
        // is kept.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1]
            );
        this.clInvitationItem.setTag(null);
        this.tvName.setTag(null);
        // Tags the root with this binding, so a later lookup on the same view returns this
        // instance.
        setRootTag(root);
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
        // 13: binding variable id of contactAddress
        if (13 == variableId) {
            setContactAddress((com.allafen.mystory.oneday.sales.model.SherpaContactAddress) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContactAddress(@Nullable com.allafen.mystory.oneday.sales.model.SherpaContactAddress ContactAddress) {
        this.mContactAddress = ContactAddress;
        synchronized(this) {
            // OR-ing keeps any pending full-rebind bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // contactAddress != null
        boolean contactAddressJavaLangObjectNull = false;
        // contactAddress.getName()
        java.lang.String contactAddressGetName = null;
        // contactAddress
        com.allafen.mystory.oneday.sales.model.SherpaContactAddress contactAddress = mContactAddress;

        // With a null address, getName is skipped and the name stays null. tvName is then cleared
        // instead of the call throwing.
        if ((dirtyFlags & 0x3L) != 0) {

            contactAddressJavaLangObjectNull = (contactAddress) != (null);
            if (contactAddressJavaLangObjectNull) {


                contactAddressGetName = contactAddress.getName();
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {

            // For example, right after construction the flags are 0x2, and 0x2 & 0x3 = 0x2, so the
            // text is written. A later setContactAddress sets 0x1, and the next pass writes the
            // new name.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, contactAddressGetName);
        }
    }
    /* flag mapping
        flag 0 (0x1L): contactAddress
        flag 1 (0x2L): null
    flag mapping end*/
}
