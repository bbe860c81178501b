/*
 * Binds one prospect list row to a Channel and a click listener. Each setter stores its value,
 * sets one bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears those
 * bits and pushes only the affected values into the views: initials from the channel's content,
 * the title as primary text, and the secondary text's visibility from the associated username. Two
 * OnClickListener callbacks, created once in the constructor, send clicks on the row and on the
 * options icon into _internalCallbackOnClick, which forwards the view and the current channel.
 * Changes to mDirtyFlags happen while synchronized on this, so a setter running during a bind pass
 * does not lose its bit.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;
import com.allafen.mystory.generated.callback.OnClickListener;
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener;
import com.allafen.mystory.oneday.sales.model.Channel;

public class ListItemProspectBindingImpl extends ListItemProspectBinding implements OnClickListener.Listener {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These are views that have an id but no binding expression; 5 and 6 are their slots in the
     * seven-entry bindings array that the constructor casts into the superclass fields.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_image_contact, 5);
        sViewsWithIds.put(com.allafen.business.R.id.iv_contact_type, 6);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback31;
    /**
     * mCallback31 (row, source id 1) and mCallback32 (options icon, source id 2) both carry this
     * as their Listener, so a click arrives in _internalCallbackOnClick with its source id.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback32;

    // Invalidate flag - Each bit in mDirtyFlags indicates if the ViewDataBinding field with that index changed.
    private long mDirtyFlags = -1;

    /**
     * mapBindings walks the inflated root and collects the seven views into an array indexed by
     * slot, then hands it to the private constructor.
     */
    public ListItemProspectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    /**
     * The casts must follow slot order: 0 is the row layout, 6 the contact-type icon, 4 the
     * options icon, 5 the image container, and 1 to 3 the three text views. A mismatch throws
     * ClassCastException at inflation.
     */
    private ListItemProspectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[3]
            );
        // Clears the tags used to locate these views once they are held in fields.
        this.clProspectItem.setTag(null);
        this.ivDotOptionsInvitations.setTag(null);
        this.tvContactInitials.setTag(null);
        this.tvContactPrimary.setTag(null);
        this.tvContactSecondary.setTag(null);
        setRootTag(root);
        // listeners
        mCallback31 = new OnClickListener(this, 1);
        mCallback32 = new OnClickListener(this, 2);
        // Schedules the first full bind; without it the views keep their layout defaults until a
        // setter runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-pass bit: executeBindings tests 0x4 alone for the click
                // listeners and 0x6 for the channel views, so this value makes both run even if no
                // variable was set.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including 0x1 for the listener, even though no
            // view depends on that bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets a variable by numeric id. 20 goes to the listener and 6 to the channel; any other id
     * returns false so the caller knows it was not applied. A value of the wrong type throws
     * ClassCastException.
     */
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
     * Sets bit 0x1. The bind pass refreshes no view for this bit alone, because the listener is
     * read when a click happens, so a new listener takes effect on the next click.
     */
    public void setCustomItemClickListener(@Nullable CustomItemClickListener CustomItemClickListener) {
        this.mCustomItemClickListener = CustomItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    /**
     * Sets bit 0x2, which lies inside the 0x6 mask, so the next pass refreshes the initials, the
     * title and the secondary text's visibility.
     */
    public void setChannel(@Nullable Channel Channel) {
        this.mChannel = Channel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * No observable fields are tracked (local field count 0), so field change notifications do not
     * mark this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a setter that runs after this point
        // sets a fresh bit and gets its own pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // channel
        com.allafen.mystory.oneday.sales.model.Channel channel = mChannel;
        // com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener customItemClickListener
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener customItemClickListener = mCustomItemClickListener;
        // com.allafen.mystory.oneday.sales.model.ChannelContent channel.content
        com.allafen.mystory.oneday.sales.model.ChannelContent channelContent = null;
        // channel.title
        java.lang.String channelTitle = null;
        // channel.associatedUsername
        java.lang.String channelAssociatedUsername = null;
        // channel.content.initials
        java.lang.String channelContentInitials = null;
        // channel.associatedUsername.length()
        int channelAssociatedUsernameLength = 0;
        // channel.content != null
        boolean channelContentInitialsJavaLangObjectNull = false;
        // channel != null
        boolean channelJavaLangObjectNull = false;
        // channel.associatedUsername.length() > 0
        boolean channelAssociatedUsernameLengthGt0 = false;
        // channel.associatedUsername.length() > 0 ? View.GONE : View.VISIBLE
        int channelAssociatedUsernameLength0ViewGONEViewVISIBLE = 0;

        // Example: after setChannel only, dirtyFlags is 0x2, and 0x2 & 0x6 = 0x2, so this block
        // runs. After setCustomItemClickListener only, it is 0x1, and 0x1 & 0x6 = 0, so nothing is
        // recomputed.
        if ((dirtyFlags & 0x6L) != 0) {



                // channel != null
                channelJavaLangObjectNull = (channel) != (null);
            // A null channel leaves content, username and title null, which the later steps turn
            // into null text and a visible secondary view.
            if (channelJavaLangObjectNull) {




                    // channel.content
                    channelContent = channel.getContent();
                    // channel.associatedUsername
                    channelAssociatedUsername = channel.getAssociatedUsername();
                    // channel.title
                    channelTitle = channel.getTitle();
            }


            if((dirtyFlags & 0x6L) != 0) {
                    // channel.content != null
                    channelContentInitialsJavaLangObjectNull = ((channelContent) != (null));
                // Missing content leaves the initials null instead of throwing.
                if (channelContentInitialsJavaLangObjectNull) {




                        // channel.content.initials
                        channelContentInitials = channelContent.getInitials();
                }
            }
            // A null username is treated as length 0.
            if((dirtyFlags & 0x6L) != 0) {
                    // channel.associatedUsername.length(), 0 when there is no username
                    channelAssociatedUsernameLength = channelAssociatedUsername != null ? channelAssociatedUsername.length() : 0;
            }
            if((dirtyFlags & 0x6L) != 0) {
                    // channel.associatedUsername.length() > 0
                    channelAssociatedUsernameLengthGt0 = (channelAssociatedUsernameLength) > (0);
                if((dirtyFlags & 0x6L) != 0) {
                    // Example: username "ab" has length 2 > 0, so the secondary view becomes GONE;
                    // a null or empty username gives length 0 and VISIBLE.
                    if(channelAssociatedUsernameLengthGt0) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                    // channel.associatedUsername.length() > 0 ? View.GONE : View.VISIBLE
                    channelAssociatedUsernameLength0ViewGONEViewVISIBLE = ((channelAssociatedUsernameLengthGt0) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // The listeners are attached only on a full pass (the first bind or after invalidateAll),
        // since the callback fields are final.
        if ((dirtyFlags & 0x4L) != 0) {

            this.clProspectItem.setOnClickListener(mCallback31);
            this.ivDotOptionsInvitations.setOnClickListener(mCallback32);
        }
        // Channel-derived values are written only when the channel bit or the full-pass bit is
        // set, so a listener-only change leaves the views untouched.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactInitials, channelContentInitials);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactPrimary, channelTitle);
            this.tvContactSecondary.setVisibility(channelAssociatedUsernameLength0ViewGONEViewVISIBLE);
        }
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // channel
        com.allafen.mystory.oneday.sales.model.Channel channel = mChannel;
        // com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener customItemClickListener
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener customItemClickListener = mCustomItemClickListener;
        // customItemClickListener != null
        boolean customItemClickListenerJavaLangObjectNull = false;



        // Both source ids pass the same arguments, so the receiver tells a row click from an
        // options-icon click only by the view it gets.
        switch(sourceId) {
            case 1: {
                // customItemClickListener != null
                customItemClickListenerJavaLangObjectNull = (customItemClickListener) != (null);
                // With no listener set, the click is dropped.
                if (customItemClickListenerJavaLangObjectNull) {



                    // The channel is read at click time, so the listener gets the last channel
                    // assigned even if no bind pass has run since; that channel may be null.
                    customItemClickListener.onClick(callbackArg_0, channel);
                }
                break;
            }
            case 2: {
                // customItemClickListener != null
                customItemClickListenerJavaLangObjectNull = (customItemClickListener) != (null);
                if (customItemClickListenerJavaLangObjectNull) {



                    customItemClickListener.onClick(callbackArg_0, channel);
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): customItemClickListener
        flag 1 (0x2L): channel
        flag 2 (0x4L): null
        flag 3 (0x8L): channel.associatedUsername.length() > 0 ? View.GONE : View.VISIBLE
        flag 4 (0x10L): channel.associatedUsername.length() > 0 ? View.GONE : View.VISIBLE
    flag mapping end*/
}
