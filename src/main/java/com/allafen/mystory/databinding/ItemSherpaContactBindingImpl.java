/*
 * Binds a SherpaContact and a CustomItemClickListener to one contact row. The initials, first and
 * last name and primary contact become text, tvActive shows only for an active contact, and
 * tvContactSecondary shows only when the primary contact is non-empty. Each setter sets a dirty
 * bit under the object lock and requests a rebind. executeBindings then takes and clears the bits
 * and applies the values in one pass. Three click callbacks made in the constructor route through
 * _internalCallbackOnClick, which gives the listener the clicked view and the current contact.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;

public class ItemSherpaContactBindingImpl extends ItemSherpaContactBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts exist in this row.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 7 to 11 are found by view id. clVendor is one of them (slot 9), so in this row its
        // visibility is not bound and its tag is not cleared.
        sViewsWithIds.put(R.id.rl_image_contact, 7);
        sViewsWithIds.put(com.allafen.business.R.id.iv_contact_type, 8);
        sViewsWithIds.put(R.id.cl_vendor, 9);
        sViewsWithIds.put(R.id.iv_enquire_logo, 10);
        sViewsWithIds.put(R.id.iv_sherpa_logo, 11);
    }
    // listeners
    private final android.view.View.OnClickListener mCallback49;
    /**
     * mCallback49, mCallback50 and mCallback51 carry source ids 1, 2 and 3, which are the values
     * _internalCallbackOnClick switches on.
     */
    private final android.view.View.OnClickListener mCallback50;
    private final android.view.View.OnClickListener mCallback51;

    /**
     * The 12 slots cover the tagged slots 0 to 6 and the id-mapped slots 7 to 11.
     */
    public ItemSherpaContactBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ItemSherpaContactBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 feeds tvActive and slot 6 feeds tvContactCount. This class gives tvContactCount a
        // click listener but never sets its text.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.RelativeLayout) bindings[7]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[4]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[6]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[5]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[3]
            );
        this.clInvitationItem.setTag(null);
        this.tvActive.setTag(null);
        this.tvContactCount.setTag(null);
        this.tvContactInitials.setTag(null);
        this.tvContactSecondary.setTag(null);
        this.tvFirstName.setTag(null);
        this.tvLastName.setTag(null);
        // The bound views' tags are cleared after mapping, and the root is then tied to this
        // binding.
        setRootTag(root);
        // listeners
        mCallback49 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        mCallback50 = new com.allafen.mystory.generated.callback.OnClickListener(this, 2);
        mCallback51 = new com.allafen.mystory.generated.callback.OnClickListener(this, 3);
        // This must come last so that the callbacks exist before the first bind attaches them.
        invalidateAll();
    }

    /**
     * Bit 0x4 alone satisfies both the 0x4 listener test and the 0x6 value test, so one call
     * rebinds everything.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Returns true even when only 0x1 is set, although that bit alone updates no view.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 20 selects the listener and 58 the contact, matching the ids the setters pass to
     * notifyPropertyChanged. Any other id returns false and stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (20 == variableId) {
            setCustomItemClickListener((com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener) variable);
        }
        else if (58 == variableId) {
            setSherpaContact((com.allafen.mystory.oneday.sales.model.SherpaContact) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 matches neither test in executeBindings, so no view changes. Clicks pick up the new
     * listener because they read the field when they happen.
     */
    public void setCustomItemClickListener(@Nullable com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener CustomItemClickListener) {
        this.mCustomItemClickListener = CustomItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    /**
     * Bit 0x2 triggers a full rewrite of the texts and both visibilities on the next pass, without
     * reattaching the listeners.
     */
    public void setSherpaContact(@Nullable com.allafen.mystory.oneday.sales.model.SherpaContact SherpaContact) {
        this.mSherpaContact = SherpaContact;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the bits under the lock keeps a setter call made during the pass from
        // being lost, because that call sets a new bit and requests another rebind.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener customItemClickListener = mCustomItemClickListener;
        int tvActiveVisibility = 0;
        java.lang.String sherpaContactInitials = null;
        java.lang.String sherpaContactFirstName = null;
        java.lang.String sherpaContactPrimaryContact = null;
        // mSherpaContact is read once so that all views in this pass come from one contact.
        com.allafen.mystory.oneday.sales.model.SherpaContact sherpaContact = mSherpaContact;
        int tvContactSecondaryVisibility = 0;
        java.lang.String sherpaContactLastName = null;
        // These defaults apply when the contact is null. isActive stays false and the primary
        // contact length stays 0, so tvActive and tvContactSecondary both end up GONE.
        boolean sherpaContactIsActive = false;
        int sherpaContactPrimaryContactLength = 0;
        boolean sherpaContactPrimaryContactLengthGreaterThan0 = false;

        // A new contact (0x2) or a full invalidate (0x4) recomputes every value; otherwise nothing
        // below is applied.
        if ((dirtyFlags & 0x6L) != 0) {



                if (sherpaContact != null) {
                    // read sherpaContact.initials
                    sherpaContactInitials = sherpaContact.getInitials();
                    // read sherpaContact.primaryContact
                    sherpaContactPrimaryContact = sherpaContact.getPrimaryContact();
                    // read sherpaContact.firstName
                    sherpaContactFirstName = sherpaContact.getFirstName();
                    // read sherpaContact.isActive
                    sherpaContactIsActive = sherpaContact.isActive();
                    // read sherpaContact.lastName
                    sherpaContactLastName = sherpaContact.getLastName();
                }
            if((dirtyFlags & 0x6L) != 0) {
                // isActive true gives VISIBLE for tvActive and false gives GONE. The bits 0x40 and
                // 0x20 record which case applied, on the local copy only.
                if(sherpaContactIsActive) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                // read sherpaContact.isActive ? View.VISIBLE : View.GONE
                tvActiveVisibility = ((sherpaContactIsActive) ? (android.view.View.VISIBLE) : (android.view.View.GONE));



                // A null primary contact counts as length 0. For example, "" hides
                // tvContactSecondary, while a 10-character value gives 10 > 0 and shows it.
                if (sherpaContactPrimaryContact != null) {
                    // read sherpaContact.primaryContact.length()
                    sherpaContactPrimaryContactLength = sherpaContactPrimaryContact.length();
                }
                else {
                    sherpaContactPrimaryContactLength = 0;
                }
                // read (sherpaContact.primaryContact.length()) > (0)
                sherpaContactPrimaryContactLengthGreaterThan0 = (sherpaContactPrimaryContactLength) > (0);
            if((dirtyFlags & 0x6L) != 0) {
                if(sherpaContactPrimaryContactLengthGreaterThan0) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read (sherpaContact.primaryContact.length() > 0) ? View.VISIBLE : View.GONE
                tvContactSecondaryVisibility = (((sherpaContactPrimaryContactLengthGreaterThan0) ? (android.view.View.VISIBLE) : (android.view.View.GONE)));
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {

            // Listeners are attached only on a full invalidate, because the three callback objects
            // never change.
            this.clInvitationItem.setOnClickListener(mCallback49);
            this.tvContactCount.setOnClickListener(mCallback51);
            this.tvContactSecondary.setOnClickListener(mCallback50);
        }
        // The primary contact text and its visibility are applied together, so an empty value is
        // never left showing.
        if ((dirtyFlags & 0x6L) != 0) {

            this.tvActive.setVisibility(tvActiveVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactInitials, sherpaContactInitials);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactSecondary, sherpaContactPrimaryContact);
            this.tvContactSecondary.setVisibility(tvContactSecondaryVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFirstName, sherpaContactFirstName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLastName, sherpaContactLastName);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Every source id does the same thing: when a listener is set, it receives the clicked
        // view and the contact read at click time, which may be null. The view argument is what
        // tells clInvitationItem, tvContactSecondary and tvContactCount apart. Without a listener,
        // a click is ignored.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // customItemClickListener
                com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener customItemClickListener = mCustomItemClickListener;
                // customItemClickListener != null
                boolean customItemClickListenerJavaLangObjectNull = false;
                // sherpaContact
                com.allafen.mystory.oneday.sales.model.SherpaContact sherpaContact = mSherpaContact;



                customItemClickListenerJavaLangObjectNull = (customItemClickListener) != (null);
                if (customItemClickListenerJavaLangObjectNull) {


                    customItemClickListener.onClick(callbackArg_0, sherpaContact);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // customItemClickListener
                com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener customItemClickListener = mCustomItemClickListener;
                // customItemClickListener != null
                boolean customItemClickListenerJavaLangObjectNull = false;
                // sherpaContact
                com.allafen.mystory.oneday.sales.model.SherpaContact sherpaContact = mSherpaContact;



                customItemClickListenerJavaLangObjectNull = (customItemClickListener) != (null);
                if (customItemClickListenerJavaLangObjectNull) {


                    customItemClickListener.onClick(callbackArg_0, sherpaContact);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // customItemClickListener
                com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener customItemClickListener = mCustomItemClickListener;
                // customItemClickListener != null
                boolean customItemClickListenerJavaLangObjectNull = false;
                // sherpaContact
                com.allafen.mystory.oneday.sales.model.SherpaContact sherpaContact = mSherpaContact;



                customItemClickListenerJavaLangObjectNull = (customItemClickListener) != (null);
                if (customItemClickListenerJavaLangObjectNull) {


                    customItemClickListener.onClick(callbackArg_0, sherpaContact);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): customItemClickListener
        flag 1 (0x2L): sherpaContact
        flag 2 (0x4L): invalidate all
        flag 3 (0x8L): sherpaContact.primaryContact.length() > 0 is false
        flag 4 (0x10L): sherpaContact.primaryContact.length() > 0 is true
        flag 5 (0x20L): sherpaContact.isActive is false
        flag 6 (0x40L): sherpaContact.isActive is true
    flag mapping end*/
}
