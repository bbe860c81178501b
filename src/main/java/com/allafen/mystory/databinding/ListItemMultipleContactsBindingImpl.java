/*
 * Keeps a contact row's name text in step with a ContactModel. setContact stores the model, sets
 * bit 0x4 and requests a rebind. executeBindings then takes the bits under the lock and copies the
 * model's first name into tvContactName. The holder and click-listener setters only store their
 * values, and the binding pass reads neither of them.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;

public class ListItemMultipleContactsBindingImpl extends ListItemMultipleContactsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // tv_contact_address, btn_select and view_line have no binding expression and are found by
        // id in slots 2 to 4. The root and the name view come from tags in slots 0 and 1.
        sViewsWithIds.put(R.id.tv_contact_address, 2);
        sViewsWithIds.put(R.id.btn_select, 3);
        sViewsWithIds.put(R.id.view_line, 4);
    }

    public ListItemMultipleContactsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the two tagged views plus the three views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListItemMultipleContactsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1]
            , (android.view.View) bindings[4]
            );
        // Only the two tagged views carry marker tags to clear.
        this.clVideoHomeItem.setTag(null);
        this.tvContactName.setTag(null);
        setRootTag(root);
        // Starts with a full-refresh pass, so the name is set, to null, before any contact is
        // bound.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-refresh bit. It lies within the 0xc mask, so one pass refreshes
                // the name.
                mDirtyFlags = 0x8L;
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
        // Unknown ids return false, and a value of the wrong type throws ClassCastException.
        if (20 == variableId) {
            setCustomItemClickListener((com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener) variable);
        }
        else if (33 == variableId) {
            setHolder((com.allafen.mystory.oneday.sales.adapter.MultipleContactsAdapter.ContactHolder) variable);
        }
        else if (12 == variableId) {
            setContact((com.allafen.mystory.oneday.sales.model.ContactModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCustomItemClickListener(@Nullable com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener CustomItemClickListener) {
        // Stored only: no bit is set and no rebind is requested.
        this.mCustomItemClickListener = CustomItemClickListener;
    }
    public void setHolder(@Nullable com.allafen.mystory.oneday.sales.adapter.MultipleContactsAdapter.ContactHolder Holder) {
        // Stored only. The binding pass never reads it.
        this.mHolder = Holder;
    }
    public void setContact(@Nullable com.allafen.mystory.oneday.sales.model.ContactModel Contact) {
        this.mContact = Contact;
        synchronized(this) {
            // Bit 0x4 falls in the 0xc mask, so the next pass rewrites the name.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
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
            // Takes the bits and clears them under the lock, so a setContact called during the
            // pass is kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.sales.model.ContactModel contact = mContact;
        java.lang.String contactFirstName = null;

        if ((dirtyFlags & 0xcL) != 0) {

                // A null contact leaves contactFirstName null, so the name view shows no text.
                if (contact != null) {
                    // read contact.firstName
                    contactFirstName = contact.getFirstName();
                }
        }
        // Example: setContact with a first name of "First" sets 0x4. Since 0x4 & 0xc is nonzero,
        // tvContactName shows First.
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactName, contactFirstName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
