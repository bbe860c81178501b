/*
 * Keeps an invitation row in step with an InvitationModel and sends its touches to listeners.
 * Setters store a value, set a bit in mDirtyFlags and request a rebind. executeBindings then takes
 * the bits and copies the model's texts, checked state and visibilities into the views; when it
 * sees the full-refresh bit it also attaches five listener objects. Each listener object is built
 * with this binding and a source id, and _internalCallbackOnClick or
 * _internalCallbackOnCheckedChanged switches on that id. Both callbacks read the current listener
 * and model fields when the event arrives, so replacing a listener needs no rebind.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;

public class ListItemInviteBindingImpl extends ListItemInviteBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener, com.allafen.mystory.generated.callback.OnCheckedChangeListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views without a binding expression are found by id: rl_image_contact fills slot 7 and
        // iv_contact_type fills slot 8. They come after the seven tagged views in slots 0 to 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_image_contact, 7);
        sViewsWithIds.put(R.id.iv_contact_type, 8);
    }
    // listeners
    private final android.view.View.OnClickListener mCallback25;
    /**
     * These are created once in the constructor and attached only when the 0x20 bit is processed,
     * so the same objects serve the binding for its whole life.
     */
    private final android.view.View.OnClickListener mCallback23;
    private final android.view.View.OnClickListener mCallback26;
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallback24;
    private final android.view.View.OnClickListener mCallback22;

    public ListItemInviteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the seven tagged views plus the two views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ListItemInviteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order follows the layout's tags, not the parameter order. For example, the root
        // ConstraintLayout is slot 0, the checkbox slot 5 and the options icon slot 6.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.RelativeLayout) bindings[7]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[4]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[3]
            );
        // Clears the marker tags on the seven tagged views. The two views found by id are left
        // untouched.
        this.checkboxContact.setTag(null);
        this.clInvitationItem.setTag(null);
        this.ivDotOptionsInvitations.setTag(null);
        this.tvContactInitials.setTag(null);
        this.tvContactPrimary.setTag(null);
        this.tvContactSecondary.setTag(null);
        this.tvContactUnsubscribedTag.setTag(null);
        // Stores this binding on the root view, so a later bind on the same view finds it.
        setRootTag(root);
        // listeners
        mCallback25 = new com.allafen.mystory.generated.callback.OnClickListener(this, 4);
        // Click source ids 1, 2, 4 and 5 match the cases in _internalCallbackOnClick, and id 3 is
        // the checked-change source. All five objects exist before invalidateAll, because the
        // first pass attaches them.
        mCallback23 = new com.allafen.mystory.generated.callback.OnClickListener(this, 2);
        mCallback26 = new com.allafen.mystory.generated.callback.OnClickListener(this, 5);
        mCallback24 = new com.allafen.mystory.generated.callback.OnCheckedChangeListener(this, 3);
        mCallback22 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        // Sets the full-refresh bit, so the first pass fills every view and attaches the
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 alone triggers a full refresh, because it passes both the 0x24 model mask
                // and the 0x20 listener mask in executeBindings.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit set by a setter or by invalidateAll is still waiting for
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each known id goes to one setter, and unknown ids return false. The position case
        // unboxes the value, so a null or non-Integer value throws.
        if (52 == variableId) {
            setPosition((int) variable);
        }
        else if (20 == variableId) {
            setCustomItemClickListener((com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener) variable);
        }
        else if (34 == variableId) {
            setInvitationModel((com.allafen.mystory.oneday.sales.model.InvitationModel) variable);
        }
        else if (54 == variableId) {
            setReviewVideoAdapter((com.allafen.mystory.oneday.sales.adapter.ReviewVideoAdapter) variable);
        }
        else if (7 == variableId) {
            setCheckedChangeListener((com.allafen.mystory.oneday.controllers.listeners.OnCheckedChangedListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the value. No bit is set, no rebind is requested, and executeBindings never
     * reads it, so no view changes.
     */
    public void setPosition(int Position) {
        this.mPosition = Position;
    }
    public void setCustomItemClickListener(@Nullable com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener CustomItemClickListener) {
        this.mCustomItemClickListener = CustomItemClickListener;
        synchronized(this) {
            // Bit 0x2 lies outside both masks in executeBindings, so no view is touched. The click
            // callback reads the new listener when the next click arrives.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    public void setInvitationModel(@Nullable com.allafen.mystory.oneday.sales.model.InvitationModel InvitationModel) {
        this.mInvitationModel = InvitationModel;
        synchronized(this) {
            // Bit 0x4 falls in the 0x24 mask, so the next pass refreshes texts, checked state and
            // visibilities but does not reattach listeners.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    public void setReviewVideoAdapter(@Nullable com.allafen.mystory.oneday.sales.adapter.ReviewVideoAdapter ReviewVideoAdapter) {
        // Stored only: no bit is set, no rebind is requested, and the binding pass does not read
        // it.
        this.mReviewVideoAdapter = ReviewVideoAdapter;
    }
    public void setCheckedChangeListener(@Nullable com.allafen.mystory.oneday.controllers.listeners.OnCheckedChangedListener CheckedChangeListener) {
        this.mCheckedChangeListener = CheckedChangeListener;
        synchronized(this) {
            // Bit 0x10 matches no mask in executeBindings. The checked callback picks up the new
            // listener by itself.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(7);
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
            // Takes the bits and clears them under the lock, so a setter called during this pass
            // sets a fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener customItemClickListener = mCustomItemClickListener;
        com.allafen.mystory.oneday.sales.model.InvitationModel invitationModel = mInvitationModel;
        // These defaults apply when the model is null: no texts, unchecked, and both the checkbox
        // and the unsubscribed tag set to GONE.
        java.lang.String tvContactInitialsInvitationModelInitials = null;
        boolean invitationModelIsSelectedToShare = false;
        com.allafen.mystory.oneday.controllers.listeners.OnCheckedChangedListener checkedChangeListener = mCheckedChangeListener;
        int tvContactUnsubscribedTagVisibleVisibleGone = 0;
        int checkboxContactVisibleVisibleGone = 0;
        java.lang.String tvContactPrimaryInvitationModelName = null;
        boolean invitationModelHasUserUnsubscribed = false;
        boolean invitationModelShouldShowCheckBox = false;
        java.lang.String tvContactSecondaryInvitationModelUsername = null;

        // Entered after setInvitationModel (0x4) or invalidateAll (0x20).
        if ((dirtyFlags & 0x24L) != 0) {



                // A null model skips every read and leaves the defaults above.
                if (invitationModel != null) {
                    // read invitationModel.initials
                    tvContactInitialsInvitationModelInitials = invitationModel.getInitials();
                    // read invitationModel.isSelectedToShare()
                    invitationModelIsSelectedToShare = invitationModel.isSelectedToShare();
                    // read invitationModel.shouldShowCheckBox
                    invitationModelShouldShowCheckBox = invitationModel.getShouldShowCheckBox();
                    // read invitationModel.hasUserUnsubscribed
                    invitationModelHasUserUnsubscribed = invitationModel.getHasUserUnsubscribed();
                    // read invitationModel.name
                    tvContactPrimaryInvitationModelName = invitationModel.getName();
                    // read invitationModel.username
                    tvContactSecondaryInvitationModelUsername = invitationModel.getUsername();
                }
            if((dirtyFlags & 0x24L) != 0) {
                if(invitationModelShouldShowCheckBox) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x24L) != 0) {
                if(invitationModelHasUserUnsubscribed) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read invitationModel.shouldShowCheckBox ? View.VISIBLE : View.GONE
                checkboxContactVisibleVisibleGone = ((invitationModelShouldShowCheckBox) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read invitationModel.hasUserUnsubscribed ? View.VISIBLE : View.GONE
                tvContactUnsubscribedTagVisibleVisibleGone = ((invitationModelHasUserUnsubscribed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: if shouldShowCheckBox is true and hasUserUnsubscribed is false, the checkbox is
        // VISIBLE and checked per isSelectedToShare, the tag is GONE, and the initials, name and
        // username are set.
        if ((dirtyFlags & 0x24L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkboxContact, invitationModelIsSelectedToShare);
            this.checkboxContact.setVisibility(checkboxContactVisibleVisibleGone);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactInitials, tvContactInitialsInvitationModelInitials);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactPrimary, tvContactPrimaryInvitationModelName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactSecondary, tvContactSecondaryInvitationModelUsername);
            this.tvContactUnsubscribedTag.setVisibility(tvContactUnsubscribedTagVisibleVisibleGone);
        }
        // Listeners are attached only on a full refresh, because the listener objects never change
        // after construction.
        if ((dirtyFlags & 0x20L) != 0) {

            this.checkboxContact.setOnClickListener(mCallback25);
            // The checkbox gets both a click listener (source 4) and a checked-change listener
            // (source 3). The null InverseBindingListener means no two-way binding writes the
            // checked state back.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkboxContact, (android.widget.CompoundButton.OnCheckedChangeListener)mCallback24, (androidx.databinding.InverseBindingListener)null);
            // Source 1 goes on the whole row, source 5 on the options icon and source 2 on the
            // secondary text.
            this.clInvitationItem.setOnClickListener(mCallback22);
            this.ivDotOptionsInvitations.setOnClickListener(mCallback26);
            this.tvContactSecondary.setOnClickListener(mCallback23);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // customItemClickListener != null
        boolean customItemClickListenerJavaLangObjectNull = false;
        // customItemClickListener
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener customItemClickListener = mCustomItemClickListener;
        // invitationModel
        com.allafen.mystory.oneday.sales.model.InvitationModel invitationModel = mInvitationModel;



        // All four click sources do the same thing: pass the clicked view and the current model,
        // which may be null, to the listener. The listener tells the sources apart by the view.
        // With no listener set, the click is ignored.
        switch(sourceId) {
            case 1: {
                // customItemClickListener != null
                customItemClickListenerJavaLangObjectNull = (customItemClickListener) != (null);
                if (customItemClickListenerJavaLangObjectNull) {





                    customItemClickListener.onClick(callbackArg_0, invitationModel);
                }
                break;
            }
            case 2: {
                // customItemClickListener != null
                customItemClickListenerJavaLangObjectNull = (customItemClickListener) != (null);
                if (customItemClickListenerJavaLangObjectNull) {





                    customItemClickListener.onClick(callbackArg_0, invitationModel);
                }
                break;
            }
            case 4: {
                // customItemClickListener != null
                customItemClickListenerJavaLangObjectNull = (customItemClickListener) != (null);
                if (customItemClickListenerJavaLangObjectNull) {


                    customItemClickListener.onClick(callbackArg_0, invitationModel);
                }
                break;
            }
            case 5: {
                // customItemClickListener != null
                customItemClickListenerJavaLangObjectNull = (customItemClickListener) != (null);
                if (customItemClickListenerJavaLangObjectNull) {




                    customItemClickListener.onClick(callbackArg_0, invitationModel);
                }
                break;
            }
        }
    }
    /**
     * Fired for the checkbox (source 3). It passes the current model and the new checked state and
     * drops the CompoundButton. It does nothing when no listener is set.
     */
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // checkedChangeListener
        com.allafen.mystory.oneday.controllers.listeners.OnCheckedChangedListener checkedChangeListener = mCheckedChangeListener;
        // checkedChangeListener != null
        boolean checkedChangeListenerJavaLangObjectNull = false;
        // invitationModel
        com.allafen.mystory.oneday.sales.model.InvitationModel invitationModel = mInvitationModel;



        // checkedChangeListener != null
        checkedChangeListenerJavaLangObjectNull = (checkedChangeListener) != (null);
        if (checkedChangeListenerJavaLangObjectNull) {



            checkedChangeListener.onCheckedChanged(invitationModel, callbackArg_1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
