/*
 * Fills a contact action row from a MediaActionsItem. Initials and name go into the two text
 * views, the row's alpha comes from isActive, and each of four icons is tinted from isDelivered,
 * isOpened, isPlayed or isCommented. Each setter stores its variable, ORs in its dirty bit and
 * requests a rebind. executeBindings takes a snapshot of the bits and clears them, recomputes
 * everything derived from the item when the item changed or a full rebind is pending, and sets the
 * click listener only on a full rebind. Clicks go through a callback with id 1 into
 * _internalCallbackOnClick, which reads the current listener and item at click time.
 */
package com.allafen.mystory.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;

import com.allafen.mystory.R;

public class ListItemActionsBindingImpl extends ListItemActionsBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These two views have no binding tags, so they are found by id into slots 7 and 8. The
        // iv_contact_type id comes from a separate R class.
        sViewsWithIds.put(R.id.rl_image_contact, 7);
        sViewsWithIds.put(com.allafen.business.R.id.iv_contact_type, 8);
    }
    /**
     * One listener object is reused for the life of the binding. It forwards every click to
     * _internalCallbackOnClick with source id 1.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback39;

    public ListItemActionsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: 0 is the row, 1 and 2 the texts, 3 to 6 the icons, and 7 and 8 the views
        // found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ListItemActionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (android.widget.RelativeLayout) bindings[7]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            );
        // Only the tagged views are cleared. Slots 7 and 8 were found by id and keep their tags.
        this.clActionItem.setTag(null);
        this.ivType1.setTag(null);
        this.ivType2.setTag(null);
        this.ivType3.setTag(null);
        this.ivType4.setTag(null);
        this.tvContactInitials.setTag(null);
        this.tvContactName.setTag(null);
        setRootTag(root);
        // Assigned before invalidateAll, so it already exists when the first bind sets it on
        // clActionItem.
        mCallback39 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 replaces any pending item or listener bits, because a full rebind covers
                // them.
                mDirtyFlags = 0x4L;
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
        // Id 20 sets the listener and id 43 sets the item. Any other id returns false. A value of
        // the wrong type throws ClassCastException.
        if (20 == variableId) {
            setCustomItemClickListener((com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener) variable);
        }
        else if (43 == variableId) {
            setMediaActionItem((com.allafen.mystory.oneday.sales.model.MediaActionsItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCustomItemClickListener(@Nullable com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener CustomItemClickListener) {
        this.mCustomItemClickListener = CustomItemClickListener;
        synchronized(this) {
            // Bit 0x1 is in neither mask that executeBindings tests, so a listener change alone
            // updates no view. The click callback picks up the new listener when the next click
            // happens.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setMediaActionItem(@Nullable com.allafen.mystory.oneday.sales.model.MediaActionsItem MediaActionItem) {
        this.mMediaActionItem = MediaActionItem;
        synchronized(this) {
            // Bit 0x2 falls inside mask 0x6, so the next bind redraws the texts, the alpha and all
            // four tints.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so changes inside the item appear only after
        // setMediaActionItem is called again or invalidateAll runs.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the bits under the lock keeps a concurrent setter's bit for the
            // next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener customItemClickListener = mCustomItemClickListener;
        float mediaActionItemIsActiveFloat0x3f800000InverseFloat0x3ecccccd = 0f;
        java.lang.String mediaActionItemInitials = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxMediaActionItemIsOpened = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxMediaActionItemIsDelivered = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxMediaActionItemIsPlayed = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxMediaActionItemIsCommented = false;
        boolean mediaActionItemIsActive = false;
        // Read once, so every expression in this pass uses the same item even if a setter replaces
        // it meanwhile.
        com.allafen.mystory.oneday.sales.model.MediaActionsItem mediaActionItem = mMediaActionItem;
        int androidxDatabindingViewDataBindingSafeUnboxMediaActionItemIsOpenedIvType2AndroidColorColorOpenedActionComOnedayappMystoryColorSalesButtonGrayJavaLangBooleanTrueInt0xa4aade40 = 0;
        int androidxDatabindingViewDataBindingSafeUnboxMediaActionItemIsCommentedIvType4AndroidColorColorCommentedActionIvType4AndroidColorSalesButtonGrayInt0xa4a5e52e = 0;
        int androidxDatabindingViewDataBindingSafeUnboxMediaActionItemIsPlayedIvType3AndroidColorColorPlayedActionIvType3AndroidColorSalesButtonGrayInt0xa49ec328 = 0;
        java.lang.String mediaActionItemName = null;
        java.lang.Boolean mediaActionItemIsOpened = null;
        java.lang.Boolean mediaActionItemIsCommented = null;
        java.lang.Boolean mediaActionItemIsPlayed = null;
        int androidxDatabindingViewDataBindingSafeUnboxMediaActionItemIsDeliveredIvType1AndroidColorColorDeliverActionIvType1AndroidColorSalesButtonGrayInt0xa4ab47f5 = 0;
        java.lang.Boolean mediaActionItemIsDelivered = null;

        // Mask 0x6 means the item changed (0x2) or a full rebind is pending (0x4).
        if ((dirtyFlags & 0x6L) != 0) {



            // With a null item, every read is skipped. The Boolean locals stay null and isActive
            // stays false. As a result the row gets alpha 0.4, every icon gets sales_button_gray
            // because safeUnbox(null) is false, and both texts become null.
            if (mediaActionItem != null) {
                // read mediaActionItem.initials
                mediaActionItemInitials = mediaActionItem.getInitials();
                // read mediaActionItem.isOpened
                mediaActionItemIsOpened = mediaActionItem.isOpened();
                // read mediaActionItem.isActive
                mediaActionItemIsActive = mediaActionItem.isActive;
                // read mediaActionItem.isPlayed
                mediaActionItemIsPlayed = mediaActionItem.isPlayed();
                // read mediaActionItem.isCommented
                mediaActionItemIsCommented = mediaActionItem.isCommented();
                // read mediaActionItem.isDelivered
                mediaActionItemIsDelivered = mediaActionItem.isDelivered();
                // read mediaActionItem.name
                mediaActionItemName = mediaActionItem.getName();
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (mediaActionItemIsActive) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


            // read androidx.databinding.ViewDataBinding.safeUnbox(mediaActionItemIsOpened)
            androidxDatabindingViewDataBindingSafeUnboxMediaActionItemIsOpened = androidx.databinding.ViewDataBinding.safeUnbox(mediaActionItemIsOpened);
            // read mediaActionItem.isActive ? 1.0f : 0.4f
            mediaActionItemIsActiveFloat0x3f800000InverseFloat0x3ecccccd = (mediaActionItemIsActive) ? 1.0f : 0.4f;
            // read androidx.databinding.ViewDataBinding.safeUnbox(mediaActionItemIsPlayed)
            androidxDatabindingViewDataBindingSafeUnboxMediaActionItemIsPlayed = androidx.databinding.ViewDataBinding.safeUnbox(mediaActionItemIsPlayed);
            // read androidx.databinding.ViewDataBinding.safeUnbox(mediaActionItemIsCommented)
            androidxDatabindingViewDataBindingSafeUnboxMediaActionItemIsCommented = androidx.databinding.ViewDataBinding.safeUnbox(mediaActionItemIsCommented);
            // read androidx.databinding.ViewDataBinding.safeUnbox(mediaActionItemIsDelivered)
            androidxDatabindingViewDataBindingSafeUnboxMediaActionItemIsDelivered = androidx.databinding.ViewDataBinding.safeUnbox(mediaActionItemIsDelivered);
            if((dirtyFlags & 0x6L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxMediaActionItemIsOpened) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxMediaActionItemIsPlayed) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxMediaActionItemIsCommented) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxMediaActionItemIsDelivered) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }


            // read androidx.databinding.ViewDataBinding.safeUnbox(mediaActionItemIsOpened) ? @color/color_opened_action : @color/sales_button_gray
            androidxDatabindingViewDataBindingSafeUnboxMediaActionItemIsOpenedIvType2AndroidColorColorOpenedActionComOnedayappMystoryColorSalesButtonGrayJavaLangBooleanTrueInt0xa4aade40 = ((androidxDatabindingViewDataBindingSafeUnboxMediaActionItemIsOpened) ? getColorFromResource(ivType2, R.color.color_opened_action) : getColorFromResource(ivType2, R.color.sales_button_gray));
            // read androidx.databinding.ViewDataBinding.safeUnbox(mediaActionItemIsPlayed) ? @color/color_played_action : @color/sales_button_gray
            androidxDatabindingViewDataBindingSafeUnboxMediaActionItemIsPlayedIvType3AndroidColorColorPlayedActionIvType3AndroidColorSalesButtonGrayInt0xa49ec328 = ((androidxDatabindingViewDataBindingSafeUnboxMediaActionItemIsPlayed) ? getColorFromResource(ivType3, R.color.color_played_action) : getColorFromResource(ivType3, R.color.sales_button_gray));
            // read androidx.databinding.ViewDataBinding.safeUnbox(mediaActionItemIsCommented) ? @color/color_commented_action : @color/sales_button_gray
            androidxDatabindingViewDataBindingSafeUnboxMediaActionItemIsCommentedIvType4AndroidColorColorCommentedActionIvType4AndroidColorSalesButtonGrayInt0xa4a5e52e = ((androidxDatabindingViewDataBindingSafeUnboxMediaActionItemIsCommented) ? getColorFromResource(ivType4, R.color.color_commented_action) : getColorFromResource(ivType4, R.color.sales_button_gray));
            // read androidx.databinding.ViewDataBinding.safeUnbox(mediaActionItemIsDelivered) ? @color/color_deliver_action : @color/sales_button_gray
            androidxDatabindingViewDataBindingSafeUnboxMediaActionItemIsDeliveredIvType1AndroidColorColorDeliverActionIvType1AndroidColorSalesButtonGrayInt0xa4ab47f5 = getColorFromResource(ivType1, (androidxDatabindingViewDataBindingSafeUnboxMediaActionItemIsDelivered) ? R.color.color_deliver_action : R.color.sales_button_gray);
        }
        // Applies the values computed above. When neither bit is set, these views keep their last
        // state.
        if ((dirtyFlags & 0x6L) != 0) {
            // setAlpha needs API 11. For example, an active item gives 1.0f and an inactive one
            // 0.4f.
            if (getBuildSdkInt() >= 11) {
                this.clActionItem.setAlpha(mediaActionItemIsActiveFloat0x3f800000InverseFloat0x3ecccccd);
            }
            // setImageTintList needs API 21; below that, the icons keep their drawable colors. The
            // mapping is ivType1 for delivered, ivType2 for opened, ivType3 for played and ivType4
            // for commented. Each icon gets its action color when the flag is true, and
            // sales_button_gray when it is false or null. Colors are resolved through each icon's
            // own context.
            if (getBuildSdkInt() >= 21) {
                this.ivType1.setImageTintList(Converters.convertColorToColorStateList(androidxDatabindingViewDataBindingSafeUnboxMediaActionItemIsDeliveredIvType1AndroidColorColorDeliverActionIvType1AndroidColorSalesButtonGrayInt0xa4ab47f5));
                this.ivType2.setImageTintList(Converters.convertColorToColorStateList(androidxDatabindingViewDataBindingSafeUnboxMediaActionItemIsOpenedIvType2AndroidColorColorOpenedActionComOnedayappMystoryColorSalesButtonGrayJavaLangBooleanTrueInt0xa4aade40));
                this.ivType3.setImageTintList(Converters.convertColorToColorStateList(androidxDatabindingViewDataBindingSafeUnboxMediaActionItemIsPlayedIvType3AndroidColorColorPlayedActionIvType3AndroidColorSalesButtonGrayInt0xa49ec328));
                this.ivType4.setImageTintList(Converters.convertColorToColorStateList(androidxDatabindingViewDataBindingSafeUnboxMediaActionItemIsCommentedIvType4AndroidColorColorCommentedActionIvType4AndroidColorSalesButtonGrayInt0xa4a5e52e));
            }
            // A null text, as from a null item, clears the view. TextViewBindingAdapter skips the
            // update when the text is unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactInitials, mediaActionItemInitials);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactName, mediaActionItemName);
        }
        // Set only on a full rebind. mCallback39 never changes, so later item or listener changes
        // do not need it set again.
        if ((dirtyFlags & 0x4L) != 0) {
            this.clActionItem.setOnClickListener(mCallback39);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener customItemClickListener = mCustomItemClickListener;
        com.allafen.mystory.oneday.sales.model.MediaActionsItem mediaActionItem = mMediaActionItem;
        // customItemClickListener != null
        boolean customItemClickListenerJavaLangObjectNull = false;

        // A null listener makes the click do nothing. The item is passed as is, so onClick
        // receives null if no item was ever set.
        customItemClickListenerJavaLangObjectNull = (customItemClickListener) != (null);
        if (customItemClickListenerJavaLangObjectNull) {

            customItemClickListener.onClick(callbackArg_0, mediaActionItem);
        }
    }
    // dirty flags: 0x1L customItemClickListener, 0x2L mediaActionItem, 0x4L full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
