/*
 * Pushes six nullable strings into the contact dialog: three become hints on the edit fields, and
 * three become the texts of the title and the two other text views. Each setter stores its string,
 * sets one of the bits 0x1 to 0x20 and requests a rebind. executeBindings then updates a view only
 * when its own bit or the full-refresh bit 0x40 is set. No click listeners or observable fields
 * are registered, and the typed field contents are never read here.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ContactInputDialogBindingImpl extends ContactInputDialogBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ContactInputDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 is the root LinearLayout, 1 the title, 2 the first-name field, 3 the
        // last-name field, 4 the address field, 5 the negative view and 6 the positive view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ContactInputDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[4]
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[5]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[6]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1]
            );
        // Clears the mapping tags on all seven views, including the root, before setRootTag ties
        // the root to this binding.
        this.etAddressContactDialog.setTag(null);
        this.etFirstnameContactDialog.setTag(null);
        this.etLastnameContactDialog.setTag(null);
        this.llContactDialog.setTag(null);
        this.tvNegativeMd.setTag(null);
        this.tvPositiveMd.setTag(null);
        this.tvTitleContactDialog.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 sits above all six variable bits and is part of every mask in
                // executeBindings, so this one value refreshes all six views.
                mDirtyFlags = 0x40L;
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
        // Dispatches ids 31, 49, 69, 32, 53 and 30 to the six setters. An unknown id returns
        // false, and a non-String value throws ClassCastException.
        if (31 == variableId) {
            setHintFirstName((java.lang.String) variable);
        }
        else if (49 == variableId) {
            setNegativeString((java.lang.String) variable);
        }
        else if (69 == variableId) {
            setTitleContact((java.lang.String) variable);
        }
        else if (32 == variableId) {
            setHintLastName((java.lang.String) variable);
        }
        else if (53 == variableId) {
            setPositiveString((java.lang.String) variable);
        }
        else if (30 == variableId) {
            setHintAddress((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHintFirstName(@Nullable java.lang.String HintFirstName) {
        this.mHintFirstName = HintFirstName;
        synchronized(this) {
            // Bit map: first-name hint 0x1, negative 0x2, title 0x4, last-name hint 0x8, positive
            // 0x10, address hint 0x20. Changing a bit here without changing its mask would update
            // the wrong view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    public void setNegativeString(@Nullable java.lang.String NegativeString) {
        this.mNegativeString = NegativeString;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    public void setTitleContact(@Nullable java.lang.String TitleContact) {
        this.mTitleContact = TitleContact;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }
    public void setHintLastName(@Nullable java.lang.String HintLastName) {
        this.mHintLastName = HintLastName;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    public void setPositiveString(@Nullable java.lang.String PositiveString) {
        this.mPositiveString = PositiveString;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }
    public void setHintAddress(@Nullable java.lang.String HintAddress) {
        this.mHintAddress = HintAddress;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(30);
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
            // The copy is taken and cleared under the lock, so bits set by concurrent setters
            // carry over to the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String hintFirstName = mHintFirstName;
        java.lang.String negativeString = mNegativeString;
        java.lang.String titleContact = mTitleContact;
        java.lang.String hintLastName = mHintLastName;
        java.lang.String positiveString = mPositiveString;
        java.lang.String hintAddress = mHintAddress;

        // Example: after only setHintAddress the flags are 0x20. 0x20 & 0x60 is nonzero, so the
        // address hint updates, while 0x20 & 0x41 is 0 and the first-name hint is left alone.
        if ((dirtyFlags & 0x60L) != 0) {

            // A null hint removes any hint from the field.
            this.etAddressContactDialog.setHint(hintAddress);
        }
        if ((dirtyFlags & 0x41L) != 0) {

            this.etFirstnameContactDialog.setHint(hintFirstName);
        }
        if ((dirtyFlags & 0x48L) != 0) {

            this.etLastnameContactDialog.setHint(hintLastName);
        }
        if ((dirtyFlags & 0x42L) != 0) {

            // The adapter leaves the view untouched when the new text equals the current one.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNegativeMd, negativeString);
        }
        if ((dirtyFlags & 0x50L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPositiveMd, positiveString);
        }
        if ((dirtyFlags & 0x44L) != 0) {

            // Title text updates under mask 0x44, which is title bit 0x4 plus the full-refresh
            // bit.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitleContactDialog, titleContact);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
