/*
 * Concrete binding for the notification row in the sw600dp layout variant, with the same view
 * slots and behaviour as the default implementation. Setters record dirty bits under the object
 * lock and request a rebind. executeBindings then copies the model's icon resource and description
 * into ivType and tvSecondaryNotification. A single click callback on the root container looks up
 * the current listener and event each time it fires. The dirty bits are 0x1 for the listener, 0x2
 * for the event and 0x4 for bindings that depend on neither.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;

public class ListItemNotificationBindingSw600dpImpl extends ListItemNotificationBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 3, 4 and 5 hold the views that have only an id. The root, the description and the
        // icon take slots 0 to 2 through their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cv_notification_item, 3);
        sViewsWithIds.put(R.id.iv_notification_item, 4);
        sViewsWithIds.put(R.id.tv_primary_notification, 5);
    }
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback75;

    public ListItemNotificationBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and fills six slots, one for each view this binding
        // keeps.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ListItemNotificationBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast order must match the slot numbers. For example, slot 2 is ivType and slot 1 is
        // tvSecondaryNotification, even though the constructor takes them in a different order.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.cardview.widget.CardView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[5]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1]
            );
        // These views were found through their tags, and the tags are reset to null after mapping.
        this.clInvitationItem.setTag(null);
        this.ivType.setTag(null);
        this.tvSecondaryNotification.setTag(null);
        // Records the binding on the root so that binding the same view again reuses this object.
        setRootTag(root);
        // listeners
        mCallback75 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        // Runs after mCallback75 is assigned, so the first pass already has a callback to attach
        // to the root.
        invalidateAll();
    }

    /**
     * Bit 0x4 alone refreshes everything, because it falls inside both the 0x4 and the 0x6 masks
     * tested in executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Returns true from the moment of construction until the first executeBindings clears the
     * flags.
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
     * Returns false for any id other than 20 or 25 and leaves the state unchanged. A mismatched
     * type fails on the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 20: customItemClickListener, 25: event
        if (20 == variableId) {
            setCustomItemClickListener((com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener) variable);
        }
        else if (25 == variableId) {
            setEvent((com.allafen.mystory.oneday.sales.model.NotificationModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only bit 0x1 is set, and no branch of executeBindings tests it, so this setter changes what
     * the next click delivers but updates no view.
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
     * Bit 0x2 makes the next pass reread the icon resource and description from the new model.
     */
    public void setEvent(@Nullable com.allafen.mystory.oneday.sales.model.NotificationModel Event) {
        this.mEvent = Event;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    /**
     * Always false: there are no observable fields to track.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The flags are copied and reset under the same lock that the setters use, so no bit set at
     * the same time can be lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener customItemClickListener = mCustomItemClickListener;
        int eventTypeImageResource = 0;
        com.allafen.mystory.oneday.sales.model.NotificationModel event = mEvent;
        java.lang.String eventDescription = null;

        // A null event leaves eventTypeImageResource at 0 and eventDescription at null, and both
        // are still applied below.
        if ((dirtyFlags & 0x6L) != 0) {



                if (event != null) {
                    // read event.typeImageResource
                    eventTypeImageResource = event.getTypeImageResource();
                    // read event.description
                    eventDescription = event.getDescription();
                }
        }
        // Example: after invalidateAll, the flags are 0x4. This branch attaches the callback, and
        // 0x4 & 0x6 is 4, so the event views are set too.
        if ((dirtyFlags & 0x4L) != 0) {

            this.clInvitationItem.setOnClickListener(mCallback75);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.allafen.mystory.oneday.util.DataBindingAdapterUtil.setImageViewResource(this.ivType, eventTypeImageResource);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSecondaryNotification, eventDescription);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // customItemClickListener
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener customItemClickListener = mCustomItemClickListener;
        // event
        com.allafen.mystory.oneday.sales.model.NotificationModel event = mEvent;
        // customItemClickListener != null
        boolean customItemClickListenerJavaLangObjectNull = false;



        // The fields are copied into locals first, so the null check and the call use the same
        // listener reference.
        customItemClickListenerJavaLangObjectNull = (customItemClickListener) != (null);
        if (customItemClickListenerJavaLangObjectNull) {






            customItemClickListener.onClick(callbackArg_0, event);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): customItemClickListener
        flag 1 (0x2L): event
        flag 2 (0x4L): null
    flag mapping end*/
}
