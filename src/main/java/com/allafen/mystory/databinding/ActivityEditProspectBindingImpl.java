/*
 * Implements the edit-prospect binding by mapping the layout's views, tracking which variables
 * changed in a bit set, and on each binding pass filling in the prospect's names, initials,
 * contact label and address text. The same pass enables or disables the editable rows and toggles
 * the archive and modify labels. Setters record a change bit under the object lock and request a
 * rebind. executeBindings later snapshots those bits and recomputes only the views that depend on
 * them. Clicks on four rows reach _internalCallbackOnClick, which hands the clicked view to the
 * current click listener.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allafen.mystory.R;
import com.allafen.mystory.generated.callback.OnClickListener;

/**
 * Implementing Listener lets the four OnClickListener callbacks call back into this binding with
 * their source id.
 */
public class ActivityEditProspectBindingImpl extends ActivityEditProspectBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Registers views that have ids but no expressions and gives each a fixed slot, 12 to 16,
        // in the array mapBindings fills; the root and the views with expressions use slots 0 to
        // 11.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cl_prospect_image, 12);
        sViewsWithIds.put(R.id.ivUserEditProspect, 13);
        sViewsWithIds.put(R.id.tvFirstNameLabel, 14);
        sViewsWithIds.put(R.id.tvLastNameLabel, 15);
        sViewsWithIds.put(R.id.ivEditAddress, 16);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Each callback is created once in the constructor and carries a source id from 1 to 4, which
     * picks the case in _internalCallbackOnClick.
     */
    private final View.OnClickListener mCallback108;
    private final View.OnClickListener mCallback109;
    private final View.OnClickListener mCallback110;
    private final View.OnClickListener mCallback111;

    public ActivityEditProspectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the size of the bindings array: slots 0 to 16 cover the root, the bound views and
        // the id-only views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityEditProspectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes zero observable fields and hands each view to the superclass in its declared
        // parameter order, taking it from its slot; for example, slot 7 becomes
        // clAddressEditProspect and slot 2 becomes tvInitialEditProspect.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[4]
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[6]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[13]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[9]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[8]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[10]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[14]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[15]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[11]
            );
        // Clears the tag on each bound view once its reference has been taken from the bindings
        // array.
        this.appBarEditProspect.setTag(null);
        this.clAddressEditProspect.setTag(null);
        this.clFirstnameEditProspect.setTag(null);
        this.clLastnameEditProspect.setTag(null);
        this.etFirstNameEditProspect.setTag(null);
        this.etLastNameEditProspect.setTag(null);
        // The root ConstraintLayout has no public field, so it is kept privately from slot 0.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAddressEditProspect.setTag(null);
        this.tvAddressLabel.setTag(null);
        this.tvArchiveProspect.setTag(null);
        this.tvInitialEditProspect.setTag(null);
        this.tvModifyProspect.setTag(null);
        // Tags the root with this binding so the binding can later be found again from its root
        // view.
        setRootTag(root);
        // listeners
        mCallback108 = new OnClickListener(this, 1);
        mCallback109 = new OnClickListener(this, 2);
        mCallback110 = new OnClickListener(this, 3);
        mCallback111 = new OnClickListener(this, 4);
        // Marks everything dirty and schedules the first pass, so the views are filled and the
        // clicks wired even if no variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the starting all-ones value with the full-rebind bit 0x20. Every mask
                // tested in executeBindings includes it except 0x80, and the same pass sets 0x80
                // itself when the prospect is not archived.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The flags are read under the same lock the setters and executeBindings use; any nonzero
        // bit means a pass is still owed.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes a numeric variable id to its typed setter. A value of the wrong type throws
        // ClassCastException at the cast, and an unknown id returns false and changes nothing.
        boolean variableSet = true;
        if (34 == variableId) {
            setInvitationModel((com.allafen.mystory.oneday.sales.model.InvitationModel) variable);
        }
        else if (8 == variableId) {
            setClickListener((com.allafen.mystory.oneday.util.CustomClickListener) variable);
        }
        else if (23 == variableId) {
            setEditProspectViewModel((com.allafen.mystory.oneday.sales.ui.editprospect.EditProspectViewModel) variable);
        }
        else if (35 == variableId) {
            setIsArchived((java.lang.Boolean) variable);
        }
        else if (39 == variableId) {
            setIsSherpaProspect((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setInvitationModel(@Nullable com.allafen.mystory.oneday.sales.model.InvitationModel InvitationModel) {
        // The field is written before its bit is set, so the pass that clears the bit reads the
        // new model; the other setters keep the same order.
        this.mInvitationModel = InvitationModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged tells property-change observers of this binding, and requestRebind
        // schedules executeBindings rather than running it at once.
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener ClickListener) {
        // No block in executeBindings tests bit 0x2. The row callbacks read mClickListener when a
        // click happens, so a new listener takes effect without any view being rebound.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setEditProspectViewModel(@Nullable com.allafen.mystory.oneday.sales.ui.editprospect.EditProspectViewModel EditProspectViewModel) {
        // Only stores the view model: no dirty bit, notification or rebind follows, and
        // executeBindings never reads this field.
        this.mEditProspectViewModel = EditProspectViewModel;
    }
    @Override
    public void setIsArchived(@Nullable java.lang.Boolean IsArchived) {
        this.mIsArchived = IsArchived;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    @Override
    public void setIsSherpaProspect(@Nullable java.lang.Boolean IsSherpaProspect) {
        this.mIsSherpaProspect = IsSherpaProspect;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the count passed to the superclass is zero), so there
        // is never a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots the bits and clears them under the lock, so a setter called while this
            // pass runs marks a new pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable is copied to a local once, so every block in this pass works from the same
        // values.
        com.allafen.mystory.oneday.sales.model.InvitationModel invitationModel = mInvitationModel;
        java.lang.Boolean isArchived = mIsArchived;
        java.lang.String invitationModelInitials = null;
        java.lang.String invitationModelFirstname = null;
        java.lang.Boolean isSherpaProspect = mIsSherpaProspect;
        java.lang.String invitationModelContactTypeToString = null;
        boolean isArchivedBoolean = false;
        java.lang.String tvAddressLabelResourcesGetStringTvAddressLabelAndroidStringEmailLabelTvAddressLabelResourcesGetStringPhoneLabel = null;
        java.lang.String invitationModelUsername = null;
        com.allafen.mystory.oneday.sales.model.ContactType invitationModelContactType = null;
        java.lang.String invitationModelLastname = null;
        boolean invitationModelContactTypeEqualsEMAIL1 = false;
        boolean BooleanSafeUnboxIsSherpaProspect1 = false;
        boolean BooleanSafeUnboxIsSherpaProspect = false;
        boolean isArchivedBooleanBooleanSafeUnboxIsSherpaProspect1 = false;
        boolean isArchivedBooleanIsSherpaProspect = false;
        boolean isArchivedBoolean1 = false;
        int BooleanSafeUnboxIsSherpaProspectViewGONETvArchiveProspectVisible = 0;
        int isArchivedTvModifyProspectVisibleViewGONE = 0;

        // Runs when the model changed or on a full rebind. With a null model every text stays null
        // and the contact label falls back to phone_label.
        if ((dirtyFlags & 0x21L) != 0) {



                if (invitationModel != null) {
                    // read invitationModel.initials
                    invitationModelInitials = invitationModel.getInitials();
                    // read invitationModel.lastname
                    invitationModelLastname = invitationModel.getLastname();
                    // read invitationModel.contactType
                    invitationModelContactType = invitationModel.getContactType();
                    // read invitationModel.firstname
                    invitationModelFirstname = invitationModel.getFirstname();
                    // read invitationModel.username
                    invitationModelUsername = invitationModel.getUsername();
                }


                // The contact type is compared by its toString against "EMAIL"; a null type or any
                // other value leaves the flag false, which selects phone_label.
                if (invitationModelContactType != null) {
                    // read invitationModel.contactType.toString()
                    invitationModelContactTypeToString = invitationModelContactType.toString();
                }


                if (invitationModelContactTypeToString != null) {
                    // read invitationModel.contactType.toString().equals("EMAIL")
                    invitationModelContactTypeEqualsEMAIL1 = invitationModelContactTypeToString.equals("EMAIL");
                }
            // Bits 0x200 and 0x100 record which branch of the label choice this pass took.
            if((dirtyFlags & 0x21L) != 0) {
                if(invitationModelContactTypeEqualsEMAIL1) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read invitationModel.contactType.toString().equals("EMAIL") ? @string/email_label : @string/phone_label
                tvAddressLabelResourcesGetStringTvAddressLabelAndroidStringEmailLabelTvAddressLabelResourcesGetStringPhoneLabel = ((invitationModelContactTypeEqualsEMAIL1) ? (this.tvAddressLabel.getResources().getString(R.string.email_label)) : (this.tvAddressLabel.getResources().getString(R.string.phone_label)));
        }
        // Runs when isArchived or isSherpaProspect changed or on a full rebind; safeUnbox turns a
        // null isArchived into false, so an unset value counts as not archived.
        if ((dirtyFlags & 0x38L) != 0) {



                // read !isArchived
                isArchivedBoolean1 = !androidx.databinding.ViewDataBinding.safeUnbox(isArchived);
            if((dirtyFlags & 0x38L) != 0) {
                // Not archived sets 0x80, which lets the block further down read isSherpaProspect;
                // archived sets 0x40 instead.
                if(isArchivedBoolean1) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        // The address row's enabled state depends only on isArchived: a prospect that is not
        // archived, or has a null isArchived, gets an enabled address row.
        if((dirtyFlags & 0x28L) != 0) {

                // read androidx.databinding.ViewDataBinding.safeUnbox(!isArchived)
                isArchivedBooleanBooleanSafeUnboxIsSherpaProspect1 = androidx.databinding.ViewDataBinding.safeUnbox(isArchivedBoolean1);
        }
        }
        // A sherpa prospect hides the archive label and shows the modify label, and false or null
        // does the reverse; for example, a null isSherpaProspect unboxes to false, giving archive
        // VISIBLE and modify GONE.
        if ((dirtyFlags & 0x30L) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(isSherpaProspect)
                BooleanSafeUnboxIsSherpaProspect1 = androidx.databinding.ViewDataBinding.safeUnbox(isSherpaProspect);
            if((dirtyFlags & 0x30L) != 0) {
                if(BooleanSafeUnboxIsSherpaProspect1) {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                }
            }


            // read ((isSherpaProspect) ? (View.GONE) : (View.VISIBLE))
            BooleanSafeUnboxIsSherpaProspectViewGONETvArchiveProspectVisible = ((BooleanSafeUnboxIsSherpaProspect1) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read ((isSherpaProspect) ? (View.VISIBLE) : (View.GONE))
            isArchivedTvModifyProspectVisibleViewGONE = ((BooleanSafeUnboxIsSherpaProspect1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Reached only when the prospect is not archived in this pass; it negates
        // isSherpaProspect, so a null value counts as not sherpa.
        if ((dirtyFlags & 0x80L) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(isSherpaProspect)
                BooleanSafeUnboxIsSherpaProspect = androidx.databinding.ViewDataBinding.safeUnbox(isSherpaProspect);
            if((dirtyFlags & 0x30L) != 0) {
                if(BooleanSafeUnboxIsSherpaProspect) {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                }
            }


                // read !isSherpaProspect
                isArchivedBoolean = !BooleanSafeUnboxIsSherpaProspect;
        }
        // The name fields are editable only when the prospect is neither archived nor sherpa.
        // Example: a null isArchived with isSherpaProspect true gives true ? false : false, so
        // both fields are disabled. When archived, the ternary yields false without reading the
        // sherpa value.
        if ((dirtyFlags & 0x38L) != 0) {

                // read !isArchived ? !isSherpaProspect : false
                isArchivedBooleanIsSherpaProspect = ((isArchivedBoolean1) ? (isArchivedBoolean) : (false));
        }
        if ((dirtyFlags & 0x28L) != 0) {

            this.clAddressEditProspect.setEnabled(isArchivedBooleanBooleanSafeUnboxIsSherpaProspect1);
            this.tvAddressEditProspect.setEnabled(isArchivedBooleanBooleanSafeUnboxIsSherpaProspect1);
        }
        // Listeners are attached only on a full rebind, because the four callback objects never
        // change after construction.
        if ((dirtyFlags & 0x20L) != 0) {

            this.clAddressEditProspect.setOnClickListener(mCallback110);
            this.clFirstnameEditProspect.setOnClickListener(mCallback108);
            this.clLastnameEditProspect.setOnClickListener(mCallback109);
            this.tvArchiveProspect.setOnClickListener(mCallback111);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            this.etFirstNameEditProspect.setEnabled(isArchivedBooleanIsSherpaProspect);
            this.etLastNameEditProspect.setEnabled(isArchivedBooleanIsSherpaProspect);
        }
        // TextViewBindingAdapter.setText skips the update when the new text equals what the view
        // already shows.
        if ((dirtyFlags & 0x21L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etFirstNameEditProspect, invitationModelFirstname);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etLastNameEditProspect, invitationModelLastname);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAddressEditProspect, invitationModelUsername);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAddressLabel, tvAddressLabelResourcesGetStringTvAddressLabelAndroidStringEmailLabelTvAddressLabelResourcesGetStringPhoneLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvInitialEditProspect, invitationModelInitials);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            this.tvArchiveProspect.setVisibility(BooleanSafeUnboxIsSherpaProspectViewGONETvArchiveProspectVisible);
            this.tvModifyProspect.setVisibility(isArchivedTvModifyProspectVisibleViewGONE);
        }
    }
    /**
     * All four source ids behave alike: the clicked view goes to the listener read at click time,
     * and a null listener turns the click into a no-op. The listener must tell the rows apart by
     * the view it receives.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;
        // clickListener
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;



        switch(sourceId) {
            case 1: {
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
            case 4: {
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {




                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flags: 0x1 invitationModel, 0x2 clickListener, 0x8 isArchived,
    // 0x10 isSherpaProspect, 0x20 full rebind; higher bits record branch choices
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
