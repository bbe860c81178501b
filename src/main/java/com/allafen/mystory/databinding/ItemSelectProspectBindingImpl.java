/*
 * Binds a Channel and a CustomItemClickListener to the views of one list row. The channel's
 * contact count, initials, first and last name and associated username become text, and clVendor
 * and tvContactSecondary are shown or hidden by whether a string is non-empty. Each setter stores
 * its value, sets a bit in mDirtyFlags under the object lock and asks for a rebind.
 * executeBindings later takes and clears those bits and updates only the view groups whose inputs
 * changed. Three click callbacks, built once in the constructor, all lead to
 * _internalCallbackOnClick, which hands the clicked view and the current channel to the listener.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;

public class ItemSelectProspectBindingImpl extends ItemSelectProspectBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts exist in this row, so mapBindings gets null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its slot in the bindings array, for views that mapBindings finds by id
     * rather than by binding tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These four views fill slots 7 to 10 and receive no bound values, so the constructor does
        // not clear their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_image_contact, 7);
        // This id comes from the com.allafen.business R class, not from this module's R.
        sViewsWithIds.put(com.allafen.business.R.id.iv_contact_type, 8);
        sViewsWithIds.put(R.id.iv_enquire_logo, 9);
        sViewsWithIds.put(R.id.iv_sherpa_logo, 10);
    }
    // listeners
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Each callback carries a source id that _internalCallbackOnClick switches on: mCallback1 has
     * 1, mCallback2 has 2 and mCallback3 has 3. They are created once and attached to views only
     * on a full invalidate.
     */
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback1;

    /**
     * mapBindings walks the inflated root and fills an array of 11 slots. That size covers the
     * tagged slots 0 to 6 and the id-mapped slots 7 to 10.
     */
    public ItemSelectProspectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    /**
     * The casts fix which slot feeds which field; for example, slot 4 becomes clVendor and slot 6
     * becomes tvContactCount. A change in the layout's slot order must be matched here. The 0 is
     * the local field count, since no observable field is watched.
     */
    private ItemSelectProspectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.RelativeLayout) bindings[7]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[6]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[5]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[3]
            );
        // Slots 0 to 6 were found through view tags, and those tags are cleared once the fields
        // hold the views. setRootTag then ties the root view to this binding.
        this.clInvitationItem.setTag(null);
        this.clVendor.setTag(null);
        this.tvContactCount.setTag(null);
        this.tvContactInitials.setTag(null);
        this.tvContactSecondary.setTag(null);
        this.tvFirstName.setTag(null);
        this.tvLastName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.allafen.mystory.generated.callback.OnClickListener(this, 2);
        mCallback3 = new com.allafen.mystory.generated.callback.OnClickListener(this, 3);
        mCallback1 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        // This runs last so that every field and callback exists before a bind is requested.
        invalidateAll();
    }

    /**
     * The bits are replaced with 0x4 rather than ORed. executeBindings tests 0x6 for the values
     * and 0x4 for the listeners, so this one bit forces both groups.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Returns true for any set bit, including 0x1 alone from a new click listener, even though
     * that bit alone makes executeBindings touch no view.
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
     * Routes a value by id: 20 goes to the listener setter and 6 to the channel setter, the same
     * ids each setter passes to notifyPropertyChanged. Any other id stores nothing and returns
     * false, so a caller can tell the variable is not part of this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (20 == variableId) {
            setCustomItemClickListener((com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener) variable);
        }
        else if (6 == variableId) {
            setChannel((com.allafen.mystory.oneday.sales.model.Channel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets only bit 0x1, which matches neither the 0x4 test nor the 0x6 test in executeBindings,
     * so no view is rebound. The new listener still takes effect, because each click reads
     * mCustomItemClickListener at the moment it happens.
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
     * Sets bit 0x2, which matches the 0x6 test, so the next pass rewrites every text and both
     * visibilities from this channel. Listeners are not reattached. A null channel is accepted:
     * the next pass then gives null text to every bound text view and hides both conditional
     * views.
     */
    public void setChannel(@Nullable com.allafen.mystory.oneday.sales.model.Channel Channel) {
        this.mChannel = Channel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * Returns false because the local field count is 0, so no observable field can ever report a
     * change here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and zeroed under the lock. A setter that runs during this pass
        // therefore sets a fresh bit and requests another rebind, and its change is not erased.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener customItemClickListener = mCustomItemClickListener;
        int tvContactSecondaryVisibility = 0;
        java.lang.String channelContentFirstName = null;
        int clVendorVisibility = 0;
        java.lang.String channelActiveContactCount = null;
        // mChannel is read once into a local, so every view in this pass reflects the same channel
        // even if setChannel runs meanwhile.
        com.allafen.mystory.oneday.sales.model.Channel channel = mChannel;
        com.allafen.mystory.oneday.sales.model.ChannelContent channelContent = null;
        java.lang.String channelIntgUuid = null;
        java.lang.String channelContentInitials = null;
        java.lang.String channelContentLastName = null;
        java.lang.String channelAssociatedUsername = null;
        int channelAssociatedUsernameLength;
        int channelIntgUuidLength;
        boolean channelAssociatedUsernameLengthGreaterThan0;
        boolean channelIntgUuidLengthGreaterThan0;

        // Either bit 0x2 (a new channel) or bit 0x4 (a full invalidate) requires every
        // channel-derived value to be recomputed and applied.
        if ((dirtyFlags & 0x6L) != 0) {



                if (channel != null) {
                    // read channel.activeContactCount
                    channelActiveContactCount = channel.getActiveContactCount();
                    // read channel.content
                    channelContent = channel.getContent();
                    // read channel.associatedUsername
                    channelAssociatedUsername = channel.getAssociatedUsername();
                    // read channel.intgUuid
                    channelIntgUuid = channel.getIntgUuid();
                }


                // channelContent is null when the channel is null or has no content; the three
                // name strings then stay null.
                if (channelContent != null) {
                    // read channel.content.initials
                    channelContentInitials = channelContent.getInitials();
                    // read channel.content.firstName
                    channelContentFirstName = channelContent.getFirstName();
                    // read channel.content.lastName
                    channelContentLastName = channelContent.getLastName();
                }



                // A null username counts as length 0, so both null and "" hide tvContactSecondary.
                // For example, "ab" gives length 2, which is greater than 0, so the view shows.
                if (channelAssociatedUsername != null) {
                    // read channel.associatedUsername.length()
                    channelAssociatedUsernameLength = channelAssociatedUsername.length();
                }
                else {
                    channelAssociatedUsernameLength = 0;
                }
                // intgUuid follows the same rule and decides whether clVendor shows.
                if (channelIntgUuid != null) {
                    // read channel.intgUuid.length()
                    channelIntgUuidLength = channelIntgUuid.length();
                }
                else {
                    channelIntgUuidLength = 0;
                }
                // read channel.associatedUsername.length() > 0
                channelAssociatedUsernameLengthGreaterThan0 = (channelAssociatedUsernameLength) > (0);
                // read channel.intgUuid.length() > 0
                channelIntgUuidLengthGreaterThan0 = (channelIntgUuidLength) > (0);
            // The outcome bits follow the flag mapping at the end of the class and are set on the
            // local copy only.
            if((dirtyFlags & 0x6L) != 0) {
                if(channelAssociatedUsernameLengthGreaterThan0) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(channelIntgUuidLengthGreaterThan0) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read channel.associatedUsername.length() > 0 ? View.VISIBLE : View.GONE
                tvContactSecondaryVisibility = ((channelAssociatedUsernameLengthGreaterThan0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read channel.intgUuid.length() > 0 ? View.VISIBLE : View.GONE
                clVendorVisibility = ((channelIntgUuidLengthGreaterThan0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {

            // Listeners are attached only when bit 0x4 is set, which happens from the
            // constructor's invalidateAll. The callback objects never change, so they need no
            // reattaching.
            this.clInvitationItem.setOnClickListener(mCallback1);
            this.tvContactCount.setOnClickListener(mCallback3);
            this.tvContactSecondary.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // clVendor is GONE for a null or empty intgUuid and VISIBLE otherwise.
            this.clVendor.setVisibility(clVendorVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactCount, channelActiveContactCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactInitials, channelContentInitials);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactSecondary, channelAssociatedUsername);
            this.tvContactSecondary.setVisibility(tvContactSecondaryVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFirstName, channelContentFirstName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLastName, channelContentLastName);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // All three sources behave alike: at click time they read the listener and the channel,
        // and call onClick with the clicked view and the channel only when a listener is set. The
        // view argument is what tells the receiver whether clInvitationItem, tvContactSecondary or
        // tvContactCount was tapped. With no listener, a click does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // customItemClickListener
                com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener customItemClickListener = mCustomItemClickListener;
                // customItemClickListener != null
                boolean customItemClickListenerJavaLangObjectNull = false;
                // channel
                com.allafen.mystory.oneday.sales.model.Channel channel = mChannel;



                customItemClickListenerJavaLangObjectNull = (customItemClickListener) != (null);
                if (customItemClickListenerJavaLangObjectNull) {


                    // The channel passed here may be null if none has been set.
                    customItemClickListener.onClick(callbackArg_0, channel);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // customItemClickListener
                com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener customItemClickListener = mCustomItemClickListener;
                // customItemClickListener != null
                boolean customItemClickListenerJavaLangObjectNull = false;
                // channel
                com.allafen.mystory.oneday.sales.model.Channel channel = mChannel;



                customItemClickListenerJavaLangObjectNull = (customItemClickListener) != (null);
                if (customItemClickListenerJavaLangObjectNull) {


                    customItemClickListener.onClick(callbackArg_0, channel);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // customItemClickListener
                com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener customItemClickListener = mCustomItemClickListener;
                // customItemClickListener != null
                boolean customItemClickListenerJavaLangObjectNull = false;
                // channel
                com.allafen.mystory.oneday.sales.model.Channel channel = mChannel;



                customItemClickListenerJavaLangObjectNull = (customItemClickListener) != (null);
                if (customItemClickListenerJavaLangObjectNull) {


                    customItemClickListener.onClick(callbackArg_0, channel);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): customItemClickListener
        flag 1 (0x2L): channel
        flag 2 (0x4L): invalidate all
        flag 3 (0x8L): channel.intgUuid.length() > 0 is false
        flag 4 (0x10L): channel.intgUuid.length() > 0 is true
        flag 5 (0x20L): channel.associatedUsername.length() > 0 is false
        flag 6 (0x40L): channel.associatedUsername.length() > 0 is true
    flag mapping end*/
}
