/*
 * Connects a Channel and a click listener to the resident profile views. Each setter stores its
 * value, sets a dirty bit (0x1 for the listener, 0x2 for the channel) and requests a rebind.
 * invalidateAll sets bit 0x4, so the first pass also attaches the click wrappers. executeBindings
 * takes a snapshot of the dirty bits and clears them, derives texts and visibilities from the
 * channel, then writes them to the views. The two click wrappers, ids 1 and 2, call back into
 * _internalCallbackOnClick, which forwards to whichever listener is current at that moment.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;

public class ActivityResidentProfileBindingImpl extends ActivityResidentProfileBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots 8 to 18 hold views that have
        // an id but no bound expression. Slots 0 to 7 hold the root and the bound views, which
        // mapBindings finds through their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_resident_profile, 8);
        sViewsWithIds.put(R.id.app_bar_prospect_profile, 9);
        sViewsWithIds.put(R.id.iv_prospect_profile_image, 10);
        sViewsWithIds.put(R.id.iv_contact_type, 11);
        sViewsWithIds.put(R.id.ll_sherpa_prospect_detail, 12);
        sViewsWithIds.put(R.id.tv_sherpa_active, 13);
        sViewsWithIds.put(R.id.iv_sherpa_logo, 14);
        sViewsWithIds.put(R.id.iv_enquire_logo, 15);
        sViewsWithIds.put(R.id.barrier_secondary_info, 16);
        sViewsWithIds.put(R.id.tab_layout_Resident_profile, 17);
        sViewsWithIds.put(R.id.viewpager_resident_profile, 18);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback92;
    @Nullable
    private final android.view.View.OnClickListener mCallback93;

    public ActivityResidentProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills an array of 19 slots, which is the
        // highest slot, 18, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityResidentProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot index must match the parameter order of the base constructor. For example,
        // slot 7 is btnCreateVideo, slot 5 is rlIcon and slot 1 is ctbNotification.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[9]
            , (androidx.constraintlayout.widget.Barrier) bindings[16]
            , (com.allafen.mystory.oneday.util.custom_view.CesButton) bindings[7]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[1]
            , (android.widget.ImageView) bindings[11]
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
        // mapBindings has already used the tags on the bound views to find them, so they are
        // cleared here.
        this.btnCreateVideo.setTag(null);
        this.ctbNotification.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlIcon.setTag(null);
        this.tvArchived.setTag(null);
        this.tvContactInitials.setTag(null);
        this.tvProspectName.setTag(null);
        this.tvSherpaProspectUsername.setTag(null);
        // Stores this binding on the root view, so a later DataBindingUtil lookup on that view
        // returns this instance.
        setRootTag(root);
        // listeners
        mCallback92 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        mCallback93 = new com.allafen.mystory.generated.callback.OnClickListener(this, 2);
        // Schedules the first full bind, which also attaches the click wrappers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x4 rather than ORing it in, which replaces any pending bits. This loses
                // nothing, because the channel block tests mask 0x6 and the listener hookup tests
                // 0x4, and 0x4 satisfies both.
                mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 8 selects clickListener and id 6 selects channel, the same ids passed to
        // notifyPropertyChanged. Any other id changes nothing and returns false. A value of the
        // wrong type throws ClassCastException at the cast.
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
            // No mask in executeBindings contains 0x1, since the click wrappers read
            // mClickListener at click time. After this rebind, the bound views show the same
            // values as before.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setChannel(@Nullable com.allafen.mystory.oneday.sales.model.Channel Channel) {
        this.mChannel = Channel;
        synchronized(this) {
            // Bit 0x2 falls inside mask 0x6, so a new channel recomputes every text and visibility
            // that depends on the channel.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered, so no field change has
        // anything to update.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies the bits and clears them under the same lock the setters use. A setter that runs
        // during this pass marks the next pass, and its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are the values written when the channel or its content is null.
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

        if ((dirtyFlags & 0x6L) != 0) {



                // With a null channel, none of these reads happen and all four keep their
                // defaults.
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
            // The bits ORed in here and below record which branch was taken. Of them, only 0x100
            // and the pair 0x8/0x10 are tested later.
            if((dirtyFlags & 0x6L) != 0) {
                if(channelShouldShowUsername) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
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


                if (channelContent != null) {
                    // read channel.content.fullName
                    channelContentFullName = channelContent.getFullName();
                    // read channel.content.initials
                    channelContentInitials = channelContent.getInitials();
                }


                // read (channel.intgUuid.length()) > (0)
                boolean channelIntgUuidLengthJavaLangObjectNull = (channelIntgUuid) != (null);
                if (channelIntgUuidLengthJavaLangObjectNull) {
                    // read channel.intgUuid.length()
                    channelIntgUuidLength = channelIntgUuid.length();
                }
                // For example, intgUuid "abc" gives length 3, which shows rlIcon and sets 0x100. A
                // null or empty intgUuid gives 0, and rlIcon is set to GONE.
                channelIntgUuidLengthgreaterThanZero = (channelIntgUuidLength) > (0);
            if((dirtyFlags & 0x6L) != 0) {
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
        // Bit 0x100 is set only when intgUuid is non-empty, so associatedUsername is read here
        // only in that case.
        if ((dirtyFlags & 0x100L) != 0) {



                if (channel != null) {
                    // read channel.associatedUsername
                    channelAssociatedUsername = channel.getAssociatedUsername();
                }


                // read (channel.associatedUsername.length()) > (0)
                boolean channelAssociatedUsernameLengthJavaLangObjectNull = (channelAssociatedUsername) != (null);
                if (channelAssociatedUsernameLengthJavaLangObjectNull) {
                    // read channel.associatedUsername.length()
                    channelAssociatedUsernameLength = channelAssociatedUsername.length();
                }
                // A null or empty username both give false.
                channelAssociatedUsernameLengthgreaterThanZero = (channelAssociatedUsernameLength) > (0);
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // read (channel.intgUuid.length()) > (0) ? (channel.associatedUsername.length()) > (0) : false
                boolean channelContentSuggestionChannelContentAccountFullNameJavaLangObjectNull = false;

                // This is true only when intgUuid and associatedUsername are both non-empty. When
                // intgUuid is empty, the username is never checked.
                channelContentSuggestionChannelContentAccountFullNameJavaLangObjectNull = ((channelIntgUuidLengthgreaterThanZero) ? (channelAssociatedUsernameLengthgreaterThanZero) : (false));
            if((dirtyFlags & 0x6L) != 0) {
                // One of 0x10 and 0x8 is always set here, and either one satisfies mask 0x18
                // below. The username text is therefore rebuilt whenever the channel block runs.
                if(channelContentSuggestionChannelContentAccountFullNameJavaLangObjectNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {


                // The username is read again here because the read guarded by 0x100 is skipped
                // when intgUuid is empty.
                if (channel != null) {
                    // read channel.associatedUsername
                    channelAssociatedUsername = channel.getAssociatedUsername();
                }


                // read channel.associatedUsername + ' '
                channelAssociatedUsercomStringSpace = (channelAssociatedUsername) + (' ');
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // read channel.associatedUsername + ' '
                channelContentAccountFullName = channelAssociatedUsercomStringSpace;
        }
        // Only invalidateAll sets 0x4, so the wrappers are attached on the first bind and not
        // again each time the channel changes.
        if ((dirtyFlags & 0x4L) != 0) {

            this.btnCreateVideo.setOnClickListener(mCallback93);
            this.tvArchived.setOnClickListener(mCallback92);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The create video button and the archived label always show opposite visibilities,
            // because one uses isArchived and the other uses its negation.
            this.btnCreateVideo.setVisibility(channelIsArchivedVISIBLEGONE);
            this.rlIcon.setVisibility(channelContentSuggestionVISIBLEChannelContentVISIBLEGONE);
            this.tvArchived.setVisibility(channelIsArchivedVISIBLEVISIBLEGONE);
            // TextViewBindingAdapter.setText skips the write when the new text equals the current
            // text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactInitials, channelContentInitials);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvProspectName, channelContentFullName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSherpaProspectUsername, channelContentAccountFullName);
            this.tvSherpaProspectUsername.setVisibility(channelShouldShowUsernameVISIBLEGONE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given when the wrapper was created. Both cases read the listener at
        // click time, so clicks do nothing while the listener is null.
        switch(sourceId) {
            case 1: {
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;
                // clickListener
                com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;


                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {




                    // The click is forwarded with the view that was clicked, so one listener can
                    // tell the archived label apart from the create video button.
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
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
