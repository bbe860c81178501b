/*
 * Binds one video feed list row: it maps the row's views, holds four variables (a comments
 * adapter, a VideoFeedModel, an int position and a click listener with position), and pushes their
 * values into the views. Each setter stores its value, sets one bit in mDirtyFlags and requests a
 * rebind. executeBindings takes and clears those bits under the lock, then updates only the views
 * whose inputs changed. Five click wrappers are built once in the constructor and all route to
 * _internalCallbackOnClick, which reads the current video, position and listener at click time.
 * The constructor's final invalidateAll call is what makes the first pass set every view, listener
 * and the adapter.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allafen.mystory.R;

/**
 * Implements the click Listener interface so the five per-view click wrappers can hand clicks back
 * to this object, tagged with a numeric source ID from 1 to 5.
 */
public class ListItemVideoFeedBindingImpl extends ListItemVideoFeedBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    /**
     * Null because the row has no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps views that have an id but no bound expression to fixed slots 17 to 21, after the
        // slots 0 to 16 used by views that take bound values.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cl_invitation_item, 17);
        sViewsWithIds.put(R.id.view, 18);
        sViewsWithIds.put(R.id.layout_reply, 19);
        sViewsWithIds.put(R.id.tv_reply_to_video, 20);
        sViewsWithIds.put(R.id.et_reply_to_video, 21);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback6;
    /**
     * mCallback4 to mCallback8 wrap source IDs 1 to 5 in that order; the constructor shows which
     * view each one serves.
     */
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback8;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback7;

    /**
     * mapBindings walks the root and fills a 22-slot array, indexes 0 to 21, which the private
     * constructor then casts into the typed view fields.
     */
    public ListItemVideoFeedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ListItemVideoFeedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable fields, which matches onFieldChange always returning
        // false. The array slots must be passed in the exact order of the superclass constructor's
        // view parameters, or the casts fail or views are swapped.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[21]
            , (android.widget.ImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[11]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[13]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[16]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[20]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[15]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[5]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[4]
            , (android.view.View) bindings[18]
            );
        // Clears the layout tags that mapBindings used to find each bound view, so those tags are
        // free for other use.
        this.clReplyInputField.setTag(null);
        this.clVideoItem.setTag(null);
        this.cvVideoItem.setTag(null);
        this.ivThumbnail.setTag(null);
        this.ivType1.setTag(null);
        this.ivType2.setTag(null);
        this.ivType3.setTag(null);
        this.ivType4.setTag(null);
        this.layoutMoreReply.setTag(null);
        // Slot 0 is the row's root LinearLayout; it is kept only here because the superclass has
        // no field for it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvComments.setTag(null);
        this.tvMoreReply.setTag(null);
        this.tvReply.setTag(null);
        this.tvReplyPost.setTag(null);
        this.tvReplyVideoTitle.setTag(null);
        this.tvTimestamp.setTag(null);
        this.tvVideoTitle.setTag(null);
        // Links the root view to this binding so library lookups from the root view return this
        // object.
        setRootTag(root);
        // listeners
        mCallback6 = new com.allafen.mystory.generated.callback.OnClickListener(this, 3);
        // Source IDs: 1 is clVideoItem, 2 is cvVideoItem, 3 is layoutMoreReply, 4 is tvReply, 5 is
        // tvReplyPost, as wired in executeBindings.
        mCallback5 = new com.allafen.mystory.generated.callback.OnClickListener(this, 2);
        mCallback8 = new com.allafen.mystory.generated.callback.OnClickListener(this, 5);
        mCallback4 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        mCallback7 = new com.allafen.mystory.generated.callback.OnClickListener(this, 4);
        // Replaces the all-ones starting value of mDirtyFlags with 0x10 and schedules the first
        // binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, dropping any pending bits. Nothing is lost, because
                // every branch in executeBindings tests a mask that includes 0x10 (0x12, 0x10 and
                // 0x11).
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock the setters use; with no included bindings, only
        // this object's own bits decide the answer.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any variable ID it does not know, so the caller can tell the variable
        // was not applied here.
        boolean variableSet = true;
        if (11 == variableId) {
            setCommentsAdapter((com.allafen.mystory.oneday.sales.adapter.CommentsAdapter) variable);
        }
        else if (71 == variableId) {
            setVideo((com.allafen.mystory.oneday.sales.model.VideoFeedModel) variable);
        }
        else if (52 == variableId) {
            // The cast unboxes an Integer, so a null or non-Integer value throws here instead of
            // being ignored.
            setPosition((int) variable);
        }
        else if (20 == variableId) {
            setCustomItemClickListener((com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 only reaches the rvComments.setAdapter step; no other view is touched when the
     * adapter alone changes.
     */
    public void setCommentsAdapter(@Nullable com.allafen.mystory.oneday.sales.adapter.CommentsAdapter CommentsAdapter) {
        this.mCommentsAdapter = CommentsAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    /**
     * Bit 0x2 makes executeBindings recompute every text, visibility, thumbnail and tint in the
     * row from the new model.
     */
    public void setVideo(@Nullable com.allafen.mystory.oneday.sales.model.VideoFeedModel Video) {
        this.mVideo = Video;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }
    /**
     * Bit 0x4 selects no view update in executeBindings; the position is read only when a click
     * arrives, so changing it affects the next click and nothing else.
     */
    public void setPosition(int Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }
    /**
     * Like position, bit 0x8 drives no view update; the click handler reads this field at click
     * time.
     */
    public void setCustomItemClickListener(@Nullable com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition CustomItemClickListener) {
        this.mCustomItemClickListener = CustomItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags in one locked step, so a setter called during this pass
            // marks its bit for the next pass instead of being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.sales.adapter.CommentsAdapter commentsAdapter = mCommentsAdapter;
        com.allafen.mystory.oneday.sales.model.VideoFeedModel video = mVideo;
        int position = mPosition;
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition customItemClickListener = mCustomItemClickListener;
        // Defaults used when video is null: all texts and the URL stay null and every flag is
        // false, which hides the reply field and the more-replies layout and tints all four icons
        // gray.
        java.lang.Boolean videoIsOpened = null;
        boolean videoEnableReplyTextField = false;
        java.lang.String videoViewMoreRepliesCount = null;
        boolean videoShouldShowViewMoreReplies = false;
        java.lang.Boolean videoIsDelivered = null;
        java.lang.String videoTitle = null;
        java.lang.String videoThumbnailUrl = null;
        java.lang.Boolean videoIsCommented = null;
        java.lang.String videoTime = null;
        int videoEnableReplyTextFieldViewVISIBLEViewGONE = 0;
        java.lang.String videoVideoTitle = null;
        java.lang.Boolean videoIsPlayed = null;
        boolean videoIsOpenedBoolean = false;
        boolean videoIsCommentedBoolean = false;
        boolean videoIsDeliveredBoolean = false;
        boolean videoIsPlayedBoolean = false;
        int videoShouldShowViewMoreRepliesViewVISIBLEViewGONE = 0;
        int videoIsDeliveredColorDeliver_actionColorSales_button_gray = 0;
        int videoIsCommentedColorCommented_actionColorSales_button_gray = 0;
        int videoIsOpenedColorOpened_actionColorSales_button_gray = 0;
        int videoIsPlayedColorPlayed_actionColorSales_button_gray = 0;

        // 0x12 is the video bit (0x2) or the invalidate-all bit (0x10), so a changed model or a
        // full refresh both recompute the row.
        if ((dirtyFlags & 0x12L) != 0) {



                if (video != null) {
                    // read video.isOpened()
                    videoIsOpened = video.isOpened();
                    // read video.title
                    videoTitle = video.getTitle();
                    // read video.isCommented()
                    videoIsCommented = video.isCommented();
                    // read video.thumbnailUrl
                    videoThumbnailUrl = video.getThumbnailUrl();
                    // read video.time
                    videoTime = video.getTime();
                    // read video.enableReplyTextField
                    videoEnableReplyTextField = video.getEnableReplyTextField();
                    // read video.viewMoreRepliesCount()
                    videoViewMoreRepliesCount = video.viewMoreRepliesCount();
                    // read video.isDelivered()
                    videoIsDelivered = video.isDelivered();
                    // read video.isPlayed()
                    videoIsPlayed = video.isPlayed();
                    // read video.videoTitle
                    videoVideoTitle = video.videoTitle();
                    // read video.shouldShowViewMoreReplies()
                    videoShouldShowViewMoreReplies = video.shouldShowViewMoreReplies();
                }
            if((dirtyFlags & 0x12L) != 0) {
                if(videoEnableReplyTextField) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x12L) != 0) {
                if(videoShouldShowViewMoreReplies) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(video.isOpened())
                videoIsOpenedBoolean = androidx.databinding.ViewDataBinding.safeUnbox(videoIsOpened);
                // read androidx.databinding.ViewDataBinding.safeUnbox(video.isCommented())
                videoIsCommentedBoolean = androidx.databinding.ViewDataBinding.safeUnbox(videoIsCommented);
            // safeUnbox has turned any null Boolean into false. A true enableReplyTextField gives
            // VISIBLE; false gives GONE, which also removes the field from the layout.
            videoEnableReplyTextFieldViewVISIBLEViewGONE = ((videoEnableReplyTextField) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read androidx.databinding.ViewDataBinding.safeUnbox(video.isDelivered())
                videoIsDeliveredBoolean = androidx.databinding.ViewDataBinding.safeUnbox(videoIsDelivered);
                // read androidx.databinding.ViewDataBinding.safeUnbox(video.isPlayed())
                videoIsPlayedBoolean = androidx.databinding.ViewDataBinding.safeUnbox(videoIsPlayed);
            videoShouldShowViewMoreRepliesViewVISIBLEViewGONE = ((videoShouldShowViewMoreReplies) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            if((dirtyFlags & 0x12L) != 0) {
                if(videoIsOpenedBoolean) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x12L) != 0) {
                if(videoIsCommentedBoolean) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x12L) != 0) {
                if(videoIsDeliveredBoolean) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if((dirtyFlags & 0x12L) != 0) {
                if(videoIsPlayedBoolean) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }


            // Each status icon picks its action color when its flag is true, otherwise
            // sales_button_gray. For example, isOpened() returning null unboxes to false, so
            // ivType2 is tinted gray. Each color is resolved through the view it will tint.
            videoIsOpenedColorOpened_actionColorSales_button_gray = ((videoIsOpenedBoolean) ? (getColorFromResource(ivType2, R.color.color_opened_action)) : (getColorFromResource(ivType2, R.color.sales_button_gray)));
            videoIsCommentedColorCommented_actionColorSales_button_gray = ((videoIsCommentedBoolean) ? (getColorFromResource(ivType4, R.color.color_commented_action)) : (getColorFromResource(ivType4, R.color.sales_button_gray)));
            videoIsDeliveredColorDeliver_actionColorSales_button_gray = ((videoIsDeliveredBoolean) ? (getColorFromResource(ivType1, R.color.color_deliver_action)) : (getColorFromResource(ivType1, R.color.sales_button_gray)));
            videoIsPlayedColorPlayed_actionColorSales_button_gray = ((videoIsPlayedBoolean) ? (getColorFromResource(ivType3, R.color.color_played_action)) : (getColorFromResource(ivType3, R.color.sales_button_gray)));
        }
        // Applies the values computed under the same 0x12 mask, so views change only when the
        // video or a full refresh requires it.
        if ((dirtyFlags & 0x12L) != 0) {

            this.clReplyInputField.setVisibility(videoEnableReplyTextFieldViewVISIBLEViewGONE);
            com.allafen.mystory.oneday.util.DataBindingAdapterUtil.setImageUrl(this.ivThumbnail, videoThumbnailUrl);
            this.layoutMoreReply.setVisibility(videoShouldShowViewMoreRepliesViewVISIBLEViewGONE);
            // TextViewBindingAdapter.setText skips the call when the new text equals the current
            // text, which avoids needless resets during rebinds.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMoreReply, videoViewMoreRepliesCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvReplyVideoTitle, videoVideoTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTimestamp, videoTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvVideoTitle, videoTitle);
        // image tint lists need API 21
        if (getBuildSdkInt() >= 21) {

            // Tints are applied only on API 21 and above; on older devices the four icons keep
            // their drawable colors. Each single color is wrapped as a ColorStateList because
            // setImageTintList needs one.
            this.ivType1.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(videoIsDeliveredColorDeliver_actionColorSales_button_gray));
            this.ivType2.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(videoIsOpenedColorOpened_actionColorSales_button_gray));
            this.ivType3.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(videoIsPlayedColorPlayed_actionColorSales_button_gray));
            this.ivType4.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(videoIsCommentedColorCommented_actionColorSales_button_gray));
        }
        }
        // Listeners are attached only on a full refresh, because the wrappers never change and
        // read the current model, position and listener when clicked.
        if ((dirtyFlags & 0x10L) != 0) {

            this.clVideoItem.setOnClickListener(mCallback4);
            this.cvVideoItem.setOnClickListener(mCallback5);
            this.layoutMoreReply.setOnClickListener(mCallback6);
            this.tvReply.setOnClickListener(mCallback7);
            this.tvReplyPost.setOnClickListener(mCallback8);
        }
        // 0x11 is the adapter bit or a full refresh; a null adapter detaches any adapter the
        // RecyclerView had.
        if ((dirtyFlags & 0x11L) != 0) {

            this.rvComments.setAdapter(commentsAdapter);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Every case makes the same call, so the listener can tell which view was tapped only from
        // callbackArg_0. A null listener makes the click a no-op, and the video passed on may be
        // null.
        switch(sourceId) {
            // Source 1: a tap on clVideoItem, the inner row layout.
            case 1: {
                // localize variables for thread safety
                int position = mPosition;
                com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition customItemClickListener = mCustomItemClickListener;
                com.allafen.mystory.oneday.sales.model.VideoFeedModel video = mVideo;
                if (customItemClickListener != null) {
                    customItemClickListener.onClick(callbackArg_0, video, position);
                }
                break;
            }
            // Source 2: a tap on the cvVideoItem card.
            case 2: {
                // localize variables for thread safety
                int position = mPosition;
                com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition customItemClickListener = mCustomItemClickListener;
                com.allafen.mystory.oneday.sales.model.VideoFeedModel video = mVideo;
                if (customItemClickListener != null) {
                    customItemClickListener.onClick(callbackArg_0, video, position);
                }
                break;
            }
            // Source 3: a tap on layoutMoreReply, which is only visible when the model asks for
            // the more-replies row.
            case 3: {
                // localize variables for thread safety
                int position = mPosition;
                com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition customItemClickListener = mCustomItemClickListener;
                com.allafen.mystory.oneday.sales.model.VideoFeedModel video = mVideo;
                if (customItemClickListener != null) {
                    customItemClickListener.onClick(callbackArg_0, video, position);
                }
                break;
            }
            // Source 4: a tap on tvReply.
            case 4: {
                // localize variables for thread safety
                int position = mPosition;
                com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition customItemClickListener = mCustomItemClickListener;
                com.allafen.mystory.oneday.sales.model.VideoFeedModel video = mVideo;
                if (customItemClickListener != null) {
                    customItemClickListener.onClick(callbackArg_0, video, position);
                }
                break;
            }
            // Source 5: a tap on tvReplyPost, inside the reply area that is shown only when
            // enableReplyTextField is true.
            case 5: {
                // localize variables for thread safety
                int position = mPosition;
                com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition customItemClickListener = mCustomItemClickListener;
                com.allafen.mystory.oneday.sales.model.VideoFeedModel video = mVideo;
                if (customItemClickListener != null) {
                    customItemClickListener.onClick(callbackArg_0, video, position);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): commentsAdapter
        flag 1 (0x2L): video
        flag 2 (0x4L): position
        flag 3 (0x8L): customItemClickListener
        flag 4 (0x10L): invalidate all
    flag mapping end*/
}
