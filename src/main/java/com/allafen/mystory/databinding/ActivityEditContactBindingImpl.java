/*
 * Implements the edit-contact binding: it fills the name, address, initial and label views from an
 * InvitationModel and forwards taps on four views to the current CustomClickListener. A long of
 * dirty flags under synchronized(this) tracks changes. setInvitationModel, setClickListener and
 * invalidateAll set bits and call requestRebind, and executeBindings later takes and clears them.
 * Bit 0x2 (model) or 0x8 (full invalidation) refreshes every model-driven view, while only 0x8
 * attaches the four fixed click wrappers. Each wrapper carries a source id from 1 to 4, and
 * _internalCallbackOnClick reads mClickListener at tap time.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;

public class ActivityEditContactBindingImpl extends ActivityEditContactBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 0 to 10 are filled from layout tags; these entries put the five views found by id
        // into slots 11 to 15.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cl_contact_image, 11);
        sViewsWithIds.put(R.id.ivUserEditContact, 12);
        sViewsWithIds.put(R.id.tvFirstNameLabel, 13);
        sViewsWithIds.put(R.id.tvLastNameLabel, 14);
        sViewsWithIds.put(R.id.ivEditAddress, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Four fixed wrappers, one per clickable view, with source ids 4, 2, 3 and 1 that match the
     * cases in _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback79;
    @Nullable
    private final android.view.View.OnClickListener mCallback77;
    @Nullable
    private final android.view.View.OnClickListener mCallback78;
    @Nullable
    private final android.view.View.OnClickListener mCallback76;

    public ActivityEditContactBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots: the root at 0 plus the fifteen views handed to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityEditContactBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order differs from slot order; for example clAddressEditContact is slot 7 and
        // tvAddressLabel slot 8, so each index must stay paired with its field when the layout
        // changes.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[4]
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[6]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[12]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[9]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[8]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[13]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[14]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[10]
            );
        // Tags are cleared only on the eleven tag-located views; clContactImage, ivEditAddress,
        // ivUserEditContact and the two name labels were found by id and keep theirs.
        this.appBarEditContact.setTag(null);
        this.clAddressEditContact.setTag(null);
        this.clFirstnameEditContact.setTag(null);
        this.clLastnameEditContact.setTag(null);
        this.etFirstNameEditContact.setTag(null);
        this.etLastNameEditContact.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAddressEditContact.setTag(null);
        this.tvAddressLabel.setTag(null);
        this.tvInitialEditContact.setTag(null);
        this.tvRemoveContact.setTag(null);
        setRootTag(root);
        // listeners
        mCallback79 = new com.allafen.mystory.generated.callback.OnClickListener(this, 4);
        mCallback77 = new com.allafen.mystory.generated.callback.OnClickListener(this, 2);
        mCallback78 = new com.allafen.mystory.generated.callback.OnClickListener(this, 3);
        mCallback76 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x8 outright; executeBindings tests 0xa (0x2 | 0x8) for model views, so
                // a full invalidation rebinds them too, even with a null model.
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
        // Ids 22, 34 and 8 route to the three setters; any other id changes nothing and returns
        // false.
        if (22 == variableId) {
            setEditContactViewModel((com.allafen.mystory.oneday.sales.ui.editcontact.EditContactViewModel) variable);
        }
        else if (34 == variableId) {
            setInvitationModel((com.allafen.mystory.oneday.sales.model.InvitationModel) variable);
        }
        else if (8 == variableId) {
            setClickListener((com.allafen.mystory.oneday.util.CustomClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEditContactViewModel(@Nullable com.allafen.mystory.oneday.sales.ui.editcontact.EditContactViewModel EditContactViewModel) {
        this.mEditContactViewModel = EditContactViewModel;
    }
    public void setInvitationModel(@Nullable com.allafen.mystory.oneday.sales.model.InvitationModel InvitationModel) {
        this.mInvitationModel = InvitationModel;
        synchronized(this) {
            // Bit 0x2 marks every model-driven view for the next pass; notifyPropertyChanged(34)
            // tells observers of this binding that the variable changed.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    public void setClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // A new listener needs no view change, since every tap reads mClickListener at that
            // moment.
            mDirtyFlags |= 0x4L;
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
            // Copy and clear under the lock, so a setter that runs during this pass marks bits for
            // the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read once into locals so the whole pass works from one model and one listener
        // even if a setter runs meanwhile.
        com.allafen.mystory.oneday.sales.model.InvitationModel invitationModel = mInvitationModel;
        java.lang.String tvAddressLabelTvAddressLabelAndroidStringEmailLabelTvAddressLabelAndroidStringPhoneLabel = null;
        com.allafen.mystory.oneday.sales.model.ContactType contactType = null;
        java.lang.String invitationModelLastname = null;
        java.lang.String invitationModelInitials = null;
        boolean invitationModelHasUserUnsubscribed = false;
        java.lang.String invitationModelContactTypeToString = null;
        java.lang.String invitationModelFirstname = null;
        boolean invitationModelContactTypeToStringEqualsEMAIL = false;
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
        java.lang.String invitationModelUsername = null;
        boolean notInvitationModelHasUserUnsubscribed = false;

        // 0xa is 0x2 | 0x8: the model changed or everything was invalidated. With a null model
        // every local keeps its default, so the text fields are cleared, the address row stays
        // enabled and the label shows phone_label.
        if ((dirtyFlags & 0xaL) != 0) {



                if (invitationModel != null) {
                    // read invitationModel.initials
                    invitationModelInitials = invitationModel.getInitials();
                    // read invitationModel.contactType
                    contactType = invitationModel.getContactType();
                    // read invitationModel.firstname
                    invitationModelFirstname = invitationModel.getFirstname();
                    // read invitationModel.hasUserUnsubscribed
                    invitationModelHasUserUnsubscribed = invitationModel.getHasUserUnsubscribed();
                    // read invitationModel.username
                    invitationModelUsername = invitationModel.getUsername();
                    // read invitationModel.lastname
                    invitationModelLastname = invitationModel.getLastname();
                }


                // Each link of the chain is null-checked, so a model with no contact type falls to
                // phone_label instead of throwing.
                if (contactType != null) {
                    // read invitationModel.contactType.toString()
                    invitationModelContactTypeToString = contactType.toString();
                }


                // The match is on the exact text of toString() and is case-sensitive: "EMAIL"
                // picks email_label, while "Email" or any other text picks phone_label.
                if (invitationModelContactTypeToString != null) {
                    // read invitationModel.contactType.toString().equals("EMAIL")
                    invitationModelContactTypeToStringEqualsEMAIL = invitationModelContactTypeToString.equals("EMAIL");
                }
            if((dirtyFlags & 0xaL) != 0) {
                if(invitationModelContactTypeToStringEqualsEMAIL) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // read !invitationModel.hasUserUnsubscribed
                notInvitationModelHasUserUnsubscribed = !invitationModelHasUserUnsubscribed;
            // read invitationModel.contactType.toString().equals("EMAIL") ? @string/email_label : @string/phone_label
            tvAddressLabelTvAddressLabelAndroidStringEmailLabelTvAddressLabelAndroidStringPhoneLabel = ((invitationModelContactTypeToStringEqualsEMAIL) ? (tvAddressLabel.getResources().getString(R.string.email_label)) : (tvAddressLabel.getResources().getString(R.string.phone_label)));
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.clAddressEditContact.setEnabled(notInvitationModelHasUserUnsubscribed);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etFirstNameEditContact, invitationModelFirstname);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etLastNameEditContact, invitationModelLastname);
            this.tvAddressEditContact.setEnabled(notInvitationModelHasUserUnsubscribed);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAddressEditContact, invitationModelUsername);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAddressLabel, tvAddressLabelTvAddressLabelAndroidStringEmailLabelTvAddressLabelAndroidStringPhoneLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvInitialEditContact, invitationModelInitials);
        }
        // Only a full invalidation attaches the wrappers; they never change, so model or listener
        // updates skip this block.
        if ((dirtyFlags & 0x8L) != 0) {

            this.clAddressEditContact.setOnClickListener(mCallback78);
            this.clFirstnameEditContact.setOnClickListener(mCallback76);
            this.clLastnameEditContact.setOnClickListener(mCallback77);
            this.tvRemoveContact.setOnClickListener(mCallback79);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // clickListener
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;



        // Every case does the same: pass the tapped view to the current listener if one is set,
        // otherwise drop the tap. Id 1 is the first-name row, 2 the last-name row, 3 the address
        // row and 4 the remove text; the listener tells them apart by the view it receives.
        switch(sourceId) {
            case 4: {
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {



                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {



                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {



                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 1: {
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {



                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): invitationModel
        flag 2 (0x4L): clickListener
        flag 3 (0x8L): null
        flag 4 (0x10L): !invitationModel.contactType.toString().equals("EMAIL")
        flag 5 (0x20L): invitationModel.contactType.toString().equals("EMAIL")
    flag mapping end*/
}
