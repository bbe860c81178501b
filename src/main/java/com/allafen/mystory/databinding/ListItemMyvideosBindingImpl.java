/*
 * Binds one video row. Each setter records in mDirtyFlags which variable changed and requests a
 * rebind, and executeBindings later pushes counts, texts, visibilities and icon tints from the
 * item into the views. Four click listeners are created once in the constructor and attached on
 * the first pass; each one routes through _internalCallbackOnClick to the current listener,
 * passing the current item and position. Setters and executeBindings share the dirty flags under
 * the object lock. A local item takes its title, duration, description and save state from its
 * preview model, while a remote item takes them from itself.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition;
import com.allafen.mystory.oneday.sales.model.Preview;
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem;

/**
 * Implements the callback listener interface so that the four click listeners can call
 * _internalCallbackOnClick with their source ids.
 */
public class ListItemMyvideosBindingImpl extends ListItemMyvideosBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with these ids are looked up by id and stored in slots 19 to 24 of the bindings
        // array. Slots 0 to 18 come from views that the layout tags for binding.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cv_video_item, 19);
        sViewsWithIds.put(R.id.iv_video_item, 20);
        sViewsWithIds.put(R.id.ib_play, 21);
        sViewsWithIds.put(R.id.view, 22);
        sViewsWithIds.put(R.id.iv_share, 23);
        sViewsWithIds.put(R.id.tvShare, 24);
    }
    /**
     * The same listener instances are kept for the binding's whole life. Each carries a source id
     * for _internalCallbackOnClick: clMyVideo 1, ivShareOverflow 2, clMid 3, clShare 4.
     */
    @NonNull
    private final android.view.View.OnClickListener mCallback30;
    @NonNull
    private final android.view.View.OnClickListener mCallback28;
    @NonNull
    private final android.view.View.OnClickListener mCallback31;
    @NonNull
    private final android.view.View.OnClickListener mCallback29;

    /**
     * 25 is the number of slots mapBindings fills, covering the indices 0 to 24 that the private
     * constructor reads.
     */
    public ListItemMyvideosBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    /**
     * _localFieldCount is 0 because this binding registers no observable objects, which matches
     * onFieldChange always returning false.
     */
    private ListItemMyvideosBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (androidx.cardview.widget.CardView) bindings[19]
            , (android.widget.ImageButton) bindings[16]
            , (android.widget.ImageButton) bindings[10]
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.ImageButton) bindings[21]
            , (android.widget.ImageButton) bindings[14]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[20]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[17]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[11]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[13]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[15]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[24]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[7]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[8]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[6]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[5]
            , (android.view.View) bindings[22]
            );
        // Only views that were located through layout tags get their tags cleared here; views
        // looked up by id are left as they are.
        this.clIcons.setTag(null);
        this.clInvitationItem.setTag(null);
        this.clMid.setTag(null);
        this.clMyVideo.setTag(null);
        this.clShare.setTag(null);
        this.ibComment.setTag(null);
        this.ibDelivered.setTag(null);
        this.ibOpened.setTag(null);
        this.ibPlayed.setTag(null);
        this.ivShareOverflow.setTag(null);
        this.tvComment.setTag(null);
        this.tvDelivered.setTag(null);
        this.tvOpened.setTag(null);
        this.tvPlayed.setTag(null);
        this.tvVideoLength.setTag(null);
        this.tvVideoProcessing.setTag(null);
        this.tvVideoSaved.setTag(null);
        this.tvVideoSenttime.setTag(null);
        this.tvVideoTitle.setTag(null);
        // Stores this binding on the root view so that it can later be retrieved from that view.
        setRootTag(root);
        // listeners
        mCallback30 = new com.allafen.mystory.generated.callback.OnClickListener(this, 3);
        mCallback28 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        mCallback31 = new com.allafen.mystory.generated.callback.OnClickListener(this, 4);
        mCallback29 = new com.allafen.mystory.generated.callback.OnClickListener(this, 2);
        // Sets the initial-pass bit and schedules the first executeBindings, which attaches the
        // click listeners and fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, so both the all-ones starting value and any pending
                // variable bits are replaced by 0x8. No item update is lost, because every item
                // branch in executeBindings tests mask 0xa, which includes bit 3.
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
        if (21 == variableId) {
            setCustomItemClickListenerWithPos((com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition) variable);
        }
        else if (44 == variableId) {
            setMediaItem((com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem) variable);
        }
        else if (52 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1 and requests a rebind, but no branch of executeBindings tests that bit on its
     * own, so no view changes. Clicks pick up the new listener because the callbacks read this
     * field at click time.
     */
    public void setCustomItemClickListenerWithPos(@Nullable com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition CustomItemClickListenerWithPos) {
        this.mCustomItemClickListenerWithPos = CustomItemClickListenerWithPos;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    /**
     * Bit 0x2 falls inside mask 0xa, so the next pass recomputes every text, visibility and tint
     * from the new item.
     */
    public void setMediaItem(@Nullable com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem MediaItem) {
        this.mMediaItem = MediaItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    /**
     * Like the listener, the position matters only when a click happens; bit 0x4 triggers a pass
     * that updates no views.
     */
    public void setPosition(int Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags in one locked step means a setter that runs during this
        // pass sets fresh bits and schedules another pass, rather than having its change wiped
        // out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the variables once into locals so the whole pass works from one snapshot, even if
        // a setter changes a field midway.
        CustomItemClickListenerWithPosition customItemClickListenerWithPos = mCustomItemClickListenerWithPos;
        MyVideoResponseModelItem mediaItem = mMediaItem;
        int position = mPosition;

        boolean mediaItemIsLocal = false;
        boolean mediaItemIsLocal1 = false;
        int textDeliverCount = 0;
        boolean emailDelivered = false;
        int localVisibility = 0;
        int colorPlayed = 0;
        int colorComment = 0;
        int colorOpened = 0;
        int colorDelivered = 0;
        java.lang.String playedText = null;
        java.lang.String commentText = null;
        java.lang.String openedText = null;
        java.lang.String deliveredText = null;
        java.lang.String mediaItemDuration = null;
        java.lang.String mediaItemTitle = null;
        java.lang.String mediaItemDescription = null;
        Preview previewModel = null;
        java.lang.String previewModelDescription = null;
        java.lang.String previewModelDuration = null;
        java.lang.String previewModelTitle = null;
        boolean previewModelIsSaveForLater = false;
        boolean previewModelNotSaveForLater = false;
        java.lang.String videoTitle = null;
        int processingVisibility = 0;
        int savedVisibility = 0;

        // Mask 0xa covers a new media item (0x2) and the initial pass (0x8), so this block is
        // skipped when only the listener or the position changed.
        if ((dirtyFlags & 0xaL) != 0) {
                java.lang.Integer mediaItemVideoPlayed = null;
                java.lang.Integer mediaItemTextDeliver = null;
                java.lang.Integer mediaItemComment = null;
                java.lang.Integer mediaItemEmailOpen = null;
                java.lang.Integer mediaItemTextOpened = null;
                java.lang.Integer mediaItemEmailDeliver = null;

                // With a null item every count stays null and unboxes to 0, and isLocal stays
                // false. The row then shows remote styling with zeros and gray icons.
                if (mediaItem != null) {
                    mediaItemIsLocal = mediaItem.isLocal();
                    mediaItemIsLocal1 = mediaItem.isLocal();
                    mediaItemVideoPlayed = mediaItem.getVideoPlayed();
                    mediaItemTextDeliver = mediaItem.getTextDeliver();
                    mediaItemComment = mediaItem.getComment();
                    mediaItemEmailOpen = mediaItem.getEmailOpen();
                    mediaItemTextOpened = mediaItem.getTextOpened();
                    mediaItemEmailDeliver = mediaItem.getEmailDeliver();
                }
            // The bits set here decide which later lookups run. A local item sets 0x80, 0x800 and
            // 0x200000, which read the preview title and save state; a remote item sets 0x40,
            // which reads the item's own title.
            if ((dirtyFlags & 0xaL) != 0) {
                if(mediaItemIsLocal) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x100000L;
                }
            }
            // The second copy of the local flag controls duration and description. Bits 0x20000
            // and 0x80000 read them from the preview model, while 0x10000 and 0x40000 read them
            // from the item.
            if ((dirtyFlags & 0xaL) != 0) {
                if(mediaItemIsLocal1) {
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x40000L;
                }
            }

                // 8 is View.GONE and 0 is View.VISIBLE, so a local item hides both the stats icons
                // and the share overflow button.
                localVisibility = ((mediaItemIsLocal) ? (8) : (0));

                // safeUnbox turns a null count into 0, so a missing count displays as "0" and
                // counts as no activity.
                int videoPlayedCount = ViewDataBinding.safeUnbox(mediaItemVideoPlayed);
                textDeliverCount = ViewDataBinding.safeUnbox(mediaItemTextDeliver);
                int commentCount = ViewDataBinding.safeUnbox(mediaItemComment);
                int emailOpenCount = ViewDataBinding.safeUnbox(mediaItemEmailOpen);
                int textOpenedCount = ViewDataBinding.safeUnbox(mediaItemTextOpened);
                int emailDeliverCount = ViewDataBinding.safeUnbox(mediaItemEmailDeliver);

                playedText = java.lang.String.valueOf(videoPlayedCount);
                // Each of these flags picks an icon tint further down: a positive count gives the
                // matching action color, while zero or a negative count gives sales_button_gray.
                boolean played = videoPlayedCount > 0;
                boolean commented = commentCount > 0;
                commentText = java.lang.String.valueOf(commentCount);
                boolean opened = emailOpenCount > 0;
                // The opened and delivered numbers shown are email plus text totals; for example,
                // emailOpen 2 and textOpened 3 display "5". The opened tint depends only on email
                // opens, so emailOpen 0 and textOpened 3 shows "3" next to a gray icon.
                int openedTotal = emailOpenCount + textOpenedCount;
                int deliveredTotal = emailDeliverCount + textDeliverCount;
                emailDelivered = emailDeliverCount > 0;
            if((dirtyFlags & 0xaL) != 0) {
                if(played) {
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                }
            }
            if((dirtyFlags & 0xaL) != 0) {
                if(commented) {
                        dirtyFlags |= 0x20000000L;
                }
                else {
                        dirtyFlags |= 0x10000000L;
                }
            }
            if((dirtyFlags & 0xaL) != 0) {
                if(opened) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0xaL) != 0) {
                if(emailDelivered) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }

                if(played) {
                    colorPlayed = getColorFromResource(ibPlayed, R.color.color_played_action);
                }
                else {
                    colorPlayed = getColorFromResource(ibPlayed, R.color.sales_button_gray);
                }
                if(commented) {
                    colorComment = getColorFromResource(ibComment, R.color.color_commented_action);
                }
                else {
                    colorComment = getColorFromResource(ibComment, R.color.sales_button_gray);
                }
                if(opened) {
                    colorOpened = getColorFromResource(ibOpened, R.color.color_opened_action);
                }
                else {
                    colorOpened = getColorFromResource(ibOpened, R.color.sales_button_gray);
                }
                openedText = java.lang.String.valueOf(openedTotal);
                deliveredText = java.lang.String.valueOf(deliveredTotal);
        }
        // Bit 0x10000 is set only for a remote item; for a local item the preview's duration is
        // used instead further down.
        if ((dirtyFlags & 0x10000L) != 0) {
                if (mediaItem != null) {
                    mediaItemDuration = mediaItem.getDuration();
                }
        }
        boolean delivered = false;
        // Bit 0x400000 means there are no email deliveries, so delivery then depends on text
        // deliveries alone. When email deliveries exist, delivered is forced true further down.
        if ((dirtyFlags & 0x400000L) != 0) {
                delivered = textDeliverCount > 0;
        }
        if ((dirtyFlags & 0x40L) != 0) {
                if (mediaItem != null) {
                    mediaItemTitle = mediaItem.getTitle();
                }
        }
        // Reads the item's own description only for a remote item; a local item uses its preview's
        // description.
        if ((dirtyFlags & 0x40000L) != 0) {
                if (mediaItem != null) {
                    mediaItemDescription = mediaItem.getDescription();
                }
        }
        // 0x2a0880 is the union of all the local-item bits, so the preview model is fetched only
        // for local items. A null preview leaves the title, duration and description null.
        if ((dirtyFlags & 0x2a0880L) != 0) {
                if (mediaItem != null) {
                    previewModel = mediaItem.getPreviewModel();
                }
            if ((dirtyFlags & 0x80000L) != 0) {
                    if (previewModel != null) {
                        previewModelDescription = previewModel.getDescription();
                    }
            }
            if ((dirtyFlags & 0x20000L) != 0) {
                    if (previewModel != null) {
                        previewModelDuration = previewModel.getDuration();
                    }
            }
            if ((dirtyFlags & 0x200800L) != 0) {
                    // A missing preview, or a null save value, unboxes to false, so the item
                    // counts as not saved and shows the processing label.
                    previewModelIsSaveForLater = ViewDataBinding.safeUnbox(previewModel != null ? previewModel.isSaveForLater() : null);
                if ((dirtyFlags & 0x800L) != 0) {
                        // Bit 0x800 is set only for local items, so remote items keep
                        // previewModelNotSaveForLater false from its initial value.
                        previewModelNotSaveForLater = !previewModelIsSaveForLater;
                }
            }
            if ((dirtyFlags & 0x80L) != 0) {
                    if (previewModel != null) {
                        previewModelTitle = previewModel.getTitle();
                    }
            }
        }
        // Picks each displayed value by its source: a local item shows the preview's title,
        // duration and description, and a remote item shows its own.
        if ((dirtyFlags & 0xaL) != 0) {
            if(mediaItemIsLocal) {
                    videoTitle = previewModelTitle;
            }
            else {
                    videoTitle = mediaItemTitle;
            }
            // The save-state labels apply only to local items. Forcing both save flags false for a
            // remote item hides both the processing and saved labels below.
            if(!mediaItemIsLocal) {
                    previewModelNotSaveForLater = false;
            }
            if(mediaItemIsLocal1) {
                    mediaItemDuration = previewModelDuration;
            }
            if(mediaItemIsLocal1) {
                    mediaItemDescription = previewModelDescription;
            }
            if(!mediaItemIsLocal) {
                    previewModelIsSaveForLater = false;
            }
            // A row counts as delivered when either email or text deliveries are positive; for
            // example, emailDeliver 0 and textDeliver 1 still gives the deliver color.
            if(emailDelivered) {
                    delivered = true;
            }
            if((dirtyFlags & 0xaL) != 0) {
                if(previewModelNotSaveForLater) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0xaL) != 0) {
                if(previewModelIsSaveForLater) {
                        dirtyFlags |= 0x8000000L;
                }
                else {
                        dirtyFlags |= 0x4000000L;
                }
            }
            if((dirtyFlags & 0xaL) != 0) {
                if(delivered) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }

                // For a local item exactly one of the processing and saved labels is visible,
                // chosen by the save flag; a remote item hides both.
                processingVisibility = ((previewModelNotSaveForLater) ? (0) : (8));
                savedVisibility = ((previewModelIsSaveForLater) ? (0) : (8));
                // A zero delivery total in both channels leaves the delivered icon gray.
                if(delivered) {
                    colorDelivered = getColorFromResource(this.ibDelivered, R.color.color_deliver_action);
                }
                else {
                    colorDelivered = getColorFromResource(this.ibDelivered, R.color.sales_button_gray);
                }
        }
        // Listeners are attached only when bit 3 is set (the first pass or invalidateAll). They
        // never need replacing, because they read the current variables when clicked.
        if ((dirtyFlags & 0x8L) != 0) {
            this.clMid.setOnClickListener(mCallback30);
            this.clMyVideo.setOnClickListener(mCallback28);
            this.clShare.setOnClickListener(mCallback31);
            this.ivShareOverflow.setOnClickListener(mCallback29);
        }
        // All item-dependent view writes happen together here, after every value has been resolved
        // above.
        if ((dirtyFlags & 0xaL) != 0) {
            this.clIcons.setVisibility(localVisibility);
            this.ivShareOverflow.setVisibility(localVisibility);
            TextViewBindingAdapter.setText(this.tvComment, commentText);
            TextViewBindingAdapter.setText(this.tvDelivered, deliveredText);
            TextViewBindingAdapter.setText(this.tvOpened, openedText);
            TextViewBindingAdapter.setText(this.tvPlayed, playedText);
            TextViewBindingAdapter.setText(this.tvVideoLength, mediaItemDuration);
            this.tvVideoProcessing.setVisibility(processingVisibility);
            this.tvVideoSaved.setVisibility(savedVisibility);
            TextViewBindingAdapter.setText(this.tvVideoSenttime, mediaItemDescription);
            TextViewBindingAdapter.setText(this.tvVideoTitle, videoTitle);
            // setImageTintList exists only from API 21, so on older builds this pass leaves the
            // four count icons untinted.
            if (getBuildSdkInt() >= 21) {
                this.ibComment.setImageTintList(Converters.convertColorToColorStateList(colorComment));
                this.ibDelivered.setImageTintList(Converters.convertColorToColorStateList(colorDelivered));
                this.ibOpened.setImageTintList(Converters.convertColorToColorStateList(colorOpened));
                this.ibPlayed.setImageTintList(Converters.convertColorToColorStateList(colorPlayed));
            }
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 3: {
                int position = mPosition;
                MyVideoResponseModelItem mediaItem = mMediaItem;
                CustomItemClickListenerWithPosition customItemClickListenerWithPos = mCustomItemClickListenerWithPos;
                if (customItemClickListenerWithPos != null) {
                    customItemClickListenerWithPos.onClick(callbackArg_0, mediaItem, position);
                }
                break;
            }
            case 4: {
                int position = mPosition;
                MyVideoResponseModelItem mediaItem = mMediaItem;
                CustomItemClickListenerWithPosition customItemClickListenerWithPos = mCustomItemClickListenerWithPos;
                if (customItemClickListenerWithPos != null) {
                    customItemClickListenerWithPos.onClick(callbackArg_0, mediaItem, position);
                }
                break;
            }
            case 2: {
                int position = mPosition;
                MyVideoResponseModelItem mediaItem = mMediaItem;
                CustomItemClickListenerWithPosition customItemClickListenerWithPos = mCustomItemClickListenerWithPos;
                if (customItemClickListenerWithPos != null) {
                    customItemClickListenerWithPos.onClick(callbackArg_0, mediaItem, position);
                }
                break;
            }
            case 1: {
                int position = mPosition;
                MyVideoResponseModelItem mediaItem = mMediaItem;
                CustomItemClickListenerWithPosition customItemClickListenerWithPos = mCustomItemClickListenerWithPos;
                if (customItemClickListenerWithPos != null) {
                    customItemClickListenerWithPos.onClick(callbackArg_0, mediaItem, position);
                }
                break;
            }
        }
    }
    // bits 0-2: listener, media item, position; bit 3: initial binding
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
