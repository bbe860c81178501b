/*
 * Binds a checkable contact row. It writes the address of the bound SherpaContactAddress into
 * tvAddress and routes radio-button clicks to the bound CustomItemClickListener along with that
 * address. Setters store the value, set a dirty bit and request a rebind. executeBindings takes
 * and clears the bits under the object lock and updates only the views whose inputs changed.
 * Clicks do not depend on rebinding: one callback object is installed on a full rebind, and on
 * each click _internalCallbackOnClick reads the current listener and address fields.
 */
package com.allafen.mystory.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Implementing the callback Listener interface lets the OnClickListener built in the constructor
 * call back into _internalCallbackOnClick.
 */
public class ItemContactInfoCheckableBindingImpl extends ItemContactInfoCheckableBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id-only views here: the root, the text and the radio button are all located through
        // their binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback52;
    /**
     * The bits are 0x1 for an address change, 0x2 for a listener change and 0x4 for a full rebind.
     * The field starts with all bits set until invalidateAll narrows it.
     */
    private long mDirtyFlags = -1L;
    public ItemContactInfoCheckableBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The bindings array has 3 slots: the root, tvAddress and checkContact.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemContactInfoCheckableBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.checkContact.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAddress.setTag(null);
        setRootTag(root);
        // listeners
        mCallback52 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // 13: binding variable id of contactAddress, 8: of clickListener
        if (13 == variableId) {
            setContactAddress((com.allafen.mystory.oneday.sales.model.SherpaContactAddress) variable);
        }
        else if (8 == variableId) {
            setClickListener((com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener) variable);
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
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // No branch in executeBindings tests 0x2 on its own, so a listener change updates no
            // view. The callback simply uses the new listener on the next click.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags together means a setter called during this pass
            // triggers a fresh one instead of being dropped.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // contactAddress
        com.allafen.mystory.oneday.sales.model.SherpaContactAddress contactAddress = mContactAddress;
        // clickListener
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener clickListener = mClickListener;
        // contactAddress != null
        boolean contactAddressJavaLangObjectNull = false;
        // contactAddress.getAddress()
        java.lang.String contactAddressGetAddress = null;

        // 0x5 is the address bit plus the full-rebind bit. With a null address, getAddress is
        // skipped and the text is set to null.
        if ((dirtyFlags & 0x5L) != 0) {

            contactAddressJavaLangObjectNull = (contactAddress) != (null);
            if (contactAddressJavaLangObjectNull) {


                contactAddressGetAddress = contactAddress.getAddress();
            }
        }

        // The click listener is attached only on a full rebind. Because the callback reads the
        // fields at click time, it never needs to be reattached.
        if ((dirtyFlags & 0x4L) != 0) {

            this.checkContact.setOnClickListener(mCallback52);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // For example, after setContactAddress on an already bound row the flags are 0x1. Then
            // 0x1 & 0x5 = 0x1, so the text updates, while 0x1 & 0x4 = 0, so the click listener is
            // left in place.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAddress, contactAddressGetAddress);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // clickListener
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener clickListener = mClickListener;
        // contactAddress
        com.allafen.mystory.oneday.sales.model.SherpaContactAddress contactAddress = mContactAddress;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;



        // sourceId is not checked, because this class creates only the callback with id 1. Fields
        // are read now rather than from the last rebind, so a listener set just before the click
        // is used even if no rebind has run yet.
        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {








            // The address may be null; it is passed on unchecked along with the clicked view.
            clickListener.onClick(callbackArg_0, contactAddress);
        }
    }
    /* flag mapping
        flag 0 (0x1L): contactAddress
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): null
    flag mapping end*/
}
