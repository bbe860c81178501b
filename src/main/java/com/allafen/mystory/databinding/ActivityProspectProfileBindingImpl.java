/*
 * Turns a Channel and a click listener into view state for the prospect profile screen. The
 * constructor maps the inflated tree into slots, hands the slot views to the base class, creates
 * two click callbacks and marks a full refresh. Setters record dirty bits and schedule a rebind.
 * executeBindings later takes and clears those bits under the lock, reads the channel once and
 * writes visibility and text to the views. Clicks come back through _internalCallbackOnClick,
 * which forwards them to whatever listener is current at click time.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;

/**
 * Binds activity_prospect_profile the same way as activity_resident_profile: the channel drives the
 * names, the archived label, the create-video button and the icon row, and both buttons report to
 * clickListener. Dirty bits: 0x1 clickListener, 0x2 channel, 0x4 full refresh.
 */
public class ActivityProspectProfileBindingImpl extends ActivityProspectProfileBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    /**
     * The layout has no included layouts, so mapBindings has no child bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slot numbers for the views that are found by id rather than by a binding
     * tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 7 are the views tagged binding_1 to binding_7; the views below have only an
        // id and follow them.
        sViewsWithIds.put(R.id.toolbar_prospect_profile, 8);
        sViewsWithIds.put(R.id.app_bar_prospect_profile, 9);
        sViewsWithIds.put(R.id.iv_prospect_profile_image, 10);
        sViewsWithIds.put(R.id.iv_contact_type, 11);
        sViewsWithIds.put(R.id.ll_sherpa_prospect_detail, 12);
        sViewsWithIds.put(R.id.tv_sherpa_active, 13);
        sViewsWithIds.put(R.id.iv_sherpa_logo, 14);
        sViewsWithIds.put(R.id.iv_enquire_logo, 15);
        sViewsWithIds.put(R.id.barrier_secondary_info, 16);
        sViewsWithIds.put(R.id.tab_layout_prospect_profile, 17);
        sViewsWithIds.put(R.id.viewpager_prospect_profile, 18);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    /**
     * Listener for btnCreateVideo with source id 2; mCallback9 above serves tvArchived with source
     * id 1. Both are attached to their views only during a full refresh.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback10;

    /**
     * Finds the views of the inflated tree and fills a 19-slot array before delegating: slot 0 is
     * the root and slot 18, the highest, is the view pager.
     */
    public ActivityProspectProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the slot array. Each cast below must match the view type at that slot, or
     * construction fails with a ClassCastException.
     */
    private ActivityProspectProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the base class that no observable fields are watched, which is why
        // onFieldChange has nothing to handle. The arguments follow the base constructor's
        // parameter order, not slot order; for example, the app bar from slot 9 comes first.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[9]
            , (androidx.constraintlayout.widget.Barrier) bindings[16]
            , (com.allafen.mystory.oneday.util.custom_view.CesButton) bindings[7]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[1]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[11]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.google.android.material.tabs.TabLayout) bindings[17]
            , (android.view.View) bindings[8]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[6]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[3]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[13]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[4]
            , (com.allafen.mystory.oneday.util.custom_view.CustomViewPager) bindings[18]
            );
        // Clearing the tags of the bound views removes the binding markers that mapBindings used
        // to find them.
        this.btnCreateVideo.setTag(null);
        this.ctbNotification.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlIcon.setTag(null);
        this.tvArchived.setTag(null);
        this.tvContactInitials.setTag(null);
        this.tvProspectName.setTag(null);
        this.tvSherpaProspectUsername.setTag(null);
        // Ties the root view to this binding, so DataBindingUtil can find the binding again from
        // the same root.
        setRootTag(root);
        // listeners
        mCallback9 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        mCallback10 = new com.allafen.mystory.generated.callback.OnClickListener(this, 2);
        // Replaces the all-ones start value with the full-refresh bit and schedules the first
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 4L;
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
        if (8 == variableId) {
            setClickListener((com.allafen.mystory.oneday.util.CustomClickListener) variable);
        }
        else if (6 == variableId) {
            setChannel((com.allafen.mystory.oneday.sales.model.Channel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setChannel(@Nullable com.allafen.mystory.oneday.sales.model.Channel Channel) {
        this.mChannel = Channel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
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
            mDirtyFlags = 0;
        }
        java.lang.String channelAssociatedUsername = null;
        int channelAssociatedUsernameLength = 0;
        int channelContentSuggestionVISIBLEChannelContentVISIBLEGONE = 0;
        boolean channelShouldShowUsername = false;
        boolean channelIsArchived = false;
        java.lang.String channelContentInitials = null;
        java.lang.String channelAssociatedUsercomStringSpace = null;
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
        com.allafen.mystory.oneday.sales.model.ChannelContent channelContent = null;
        java.lang.String channelContentFullName = null;
        com.allafen.mystory.oneday.sales.model.Channel channel = mChannel;
        java.lang.String channelIntgUuid = null;
        int channelIntgUuidLength = 0;
        boolean channelAssociatedUsernameLengthgreaterThanZero = false;
        int channelIsArchivedVISIBLEGONE = 0;
        int channelIsArchivedVISIBLEVISIBLEGONE = 0;
        java.lang.String channelContentAccountFullName = null;
        boolean channelIntgUuidLengthgreaterThanZero = false;
        int channelShouldShowUsernameVISIBLEGONE = 0;

        // A null channel leaves every flag false. Traced below, that gives: username GONE,
        // create-video button VISIBLE, archived label GONE, icon row GONE, and null names.
        if ((dirtyFlags & 0x6L) != 0) {



                if (channel != null) {
                    // read channel.shouldShowUsername
                    channelShouldShowUsername = channel.shouldShowUsername();
                    // read channel.isArchived
                    channelIsArchived = channel.isArchived();
                    // read channel.content
                    channelContent = channel.getContent();
                    // read channel.intgUuid
                    channelIntgUuid = channel.getIntgUuid();
                }
            // The bits set in these branches record which side of each condition was taken. Of all
            // the bits set from here on, only 0x100 and the pair 0x8/0x10 are tested later.
            if((dirtyFlags & 0x6L) != 0) {
                if(channelShouldShowUsername) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            // Archived picks GONE for the create-video button and VISIBLE for the archived label,
            // and the reverse otherwise, so exactly one of the two is shown.
            if((dirtyFlags & 0x6L) != 0) {
                if(channelIsArchived) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x800L;
                }
            }


            // read channel.shouldShowUsername ? View.VISIBLE : View.GONE
            channelShouldShowUsernameVISIBLEGONE = ((channelShouldShowUsername) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read channel.isArchived ? View.GONE : View.VISIBLE
            channelIsArchivedVISIBLEGONE = ((channelIsArchived) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read channel.isArchived ? View.VISIBLE : View.GONE
            channelIsArchivedVISIBLEVISIBLEGONE = ((channelIsArchived) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


                // A channel without content leaves both names null, which clears the initials and
                // name text.
                if (channelContent != null) {
                    // read channel.content.fullName
                    channelContentFullName = channelContent.getFullName();
                    // read channel.content.initials
                    channelContentInitials = channelContent.getInitials();
                }


                // read (channel.intgUuid.length()) > (0)
                boolean channelIntgUuidLengthJavaLangObjectNull = (channelIntgUuid) != (null);
                // A null intgUuid counts as length 0, so null and empty both hide the icon row.
                // For example, an id of length 3 gives VISIBLE.
                if (channelIntgUuidLengthJavaLangObjectNull) {
                    // read channel.intgUuid.length()
                    channelIntgUuidLength = channelIntgUuid.length();
                }
                channelIntgUuidLengthgreaterThanZero = (channelIntgUuidLength) > (0);
            if((dirtyFlags & 0x6L) != 0) {
                // Setting 0x100 here is what lets the next block read associatedUsername. When
                // intgUuid is empty, that read is skipped.
                if(channelIntgUuidLengthgreaterThanZero) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
            }


            // read (channel.intgUuid.length()) > (0) ? View.VISIBLE : View.GONE
            channelContentSuggestionVISIBLEChannelContentVISIBLEGONE = ((channelIntgUuidLengthgreaterThanZero) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Runs only when intgUuid is non-empty. The username length feeds the combined check
        // below.
        if ((dirtyFlags & 0x100L) != 0) {



                if (channel != null) {
                    // read channel.associatedUsername
                    channelAssociatedUsername = channel.getAssociatedUsername();
                }


                // read (channel.associatedUsername.length()) > (0)
                boolean channelAssociatedUsernameLengthJavaLangObjectNull = (channelAssociatedUsername) != (null);
                // A null username counts as length 0, as intgUuid does above.
                if (channelAssociatedUsernameLengthJavaLangObjectNull) {
                    // read channel.associatedUsername.length()
                    channelAssociatedUsernameLength = channelAssociatedUsername.length();
                }
                channelAssociatedUsernameLengthgreaterThanZero = (channelAssociatedUsernameLength) > (0);
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // read (channel.intgUuid.length()) > (0) ? (channel.associatedUsername.length()) > (0) : false
                boolean channelContentSuggestionChannelContentAccountFullNameJavaLangObjectNull = false;

                // True only when both intgUuid and associatedUsername are non-empty. For example,
                // a non-empty id with an empty username gives false.
                channelContentSuggestionChannelContentAccountFullNameJavaLangObjectNull = ((channelIntgUuidLengthgreaterThanZero) ? (channelAssociatedUsernameLengthgreaterThanZero) : (false));
            if((dirtyFlags & 0x6L) != 0) {
                // One of 0x10 or 0x8 is always set here, so the 0x18 test below passes on every
                // channel pass; this result only picks which bit is set.
                if(channelContentSuggestionChannelContentAccountFullNameJavaLangObjectNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }
        // Reads associatedUsername again, because the earlier read happens only when intgUuid is
        // non-empty, and appends a space. For example, sam becomes sam followed by a trailing
        // space.
        if ((dirtyFlags & 0x18L) != 0) {


                if (channel != null) {
                    // read channel.associatedUsername
                    channelAssociatedUsername = channel.getAssociatedUsername();
                }


                // read channel.associatedUsername + ' '
                channelAssociatedUsercomStringSpace = (channelAssociatedUsername) + (' ');
        }
        // The username text is that concatenation whatever the combined check decided. Its
        // visibility comes only from shouldShowUsername.
        if ((dirtyFlags & 0x6L) != 0) {

                // read channel.associatedUsername + ' '
                channelContentAccountFullName = channelAssociatedUsercomStringSpace;
        }
        // Listeners are attached only on a full refresh, because the callback objects never
        // change. The create-video button reports source id 2 and the archived label source id 1.
        if ((dirtyFlags & 0x4L) != 0) {

            this.btnCreateVideo.setOnClickListener(mCallback10);
            this.tvArchived.setOnClickListener(mCallback9);
        }
        // The channel was read once into a local at the start, so all these views reflect the same
        // channel even if setChannel runs during the pass.
        if ((dirtyFlags & 0x6L) != 0) {

            this.btnCreateVideo.setVisibility(channelIsArchivedVISIBLEGONE);
            this.rlIcon.setVisibility(channelContentSuggestionVISIBLEChannelContentVISIBLEGONE);
            this.tvArchived.setVisibility(channelIsArchivedVISIBLEVISIBLEGONE);
            // TextViewBindingAdapter.setText leaves a view alone when its text already equals the
            // new value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactInitials, channelContentInitials);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvProspectName, channelContentFullName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSherpaProspectUsername, channelContentAccountFullName);
            this.tvSherpaProspectUsername.setVisibility(channelShouldShowUsernameVISIBLEGONE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The source ids come from the callbacks built in the constructor: 1 for the archived
        // label and 2 for the create-video button. Both cases forward the clicked view unchanged.
        switch(sourceId) {
            case 1: {
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;
                // clickListener
                com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;


                // The listener is read at click time, so a click before any listener is set, or
                // after it is set to null, does nothing.
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {




                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            // Same handling as case 1. The listener can tell the two buttons apart only by the
            // view it receives.
            case 2: {
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;
                // clickListener
                com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;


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
}
