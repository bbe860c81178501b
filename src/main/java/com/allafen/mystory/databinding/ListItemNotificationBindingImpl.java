/*
 * Concrete binding for the notification row. It maps the layout's views into a six-slot array and
 * keeps one click callback for the root container. It copies the NotificationModel's icon resource
 * into ivType and its description into tvSecondaryNotification. Each setter sets a bit in
 * mDirtyFlags under the object lock and requests a rebind. executeBindings later takes and clears
 * those bits and touches only the views whose inputs changed. The click path reads the listener
 * and the event again at click time, so it uses their current values without waiting for a rebind.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;

public class ListItemNotificationBindingImpl extends ListItemNotificationBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression go to slots 3 to 5. Slots 0 to 2 are
        // filled by locating the bound views through their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cv_notification_item, 3);
        sViewsWithIds.put(R.id.iv_notification_item, 4);
        sViewsWithIds.put(R.id.tv_primary_notification, 5);
    }
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback90;

    /**
     * Six slots: the root, the two bound views, and the three id-only views registered above.
     */
    public ListItemNotificationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    /**
     * Slot 0 is the root ConstraintLayout, slot 1 the description text and slot 2 the type icon.
     * If a view in the layout has a different type, the cast throws ClassCastException.
     */
    private ListItemNotificationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.cardview.widget.CardView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[5]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1]
            );
        // The tags that located the bound views are cleared once the views are mapped.
        this.clInvitationItem.setTag(null);
        this.ivType.setTag(null);
        this.tvSecondaryNotification.setTag(null);
        // Stores this binding on the root view, so a later bind call on the same view can find it.
        setRootTag(root);
        // listeners
        mCallback90 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        // Starts the first binding pass. The all-ones initial value of mDirtyFlags is replaced
        // here by 0x4.
        invalidateAll();
    }

    /**
     * Setting only bit 0x4 is still a full refresh: executeBindings tests 0x6 for the event views
     * and 0x4 for the listener. Bit 0x1 drives no view, because the listener is read only at click
     * time.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * A value of the wrong type throws ClassCastException on the cast. An unknown id returns
     * false, so the caller can tell that the variable does not belong to this layout.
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
     * Steps run in this order: store the field, set bit 0x1 under the lock, notify observers of
     * property 20, then request a rebind.
     */
    public void setCustomItemClickListener(@Nullable com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener CustomItemClickListener) {
        this.mCustomItemClickListener = CustomItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    public void setEvent(@Nullable com.allafen.mystory.oneday.sales.model.NotificationModel Event) {
        this.mEvent = Event;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    /**
     * Always returns false, because no observable fields are registered (the local field count is
     * 0).
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Reading and clearing the flags inside the lock means a setter that runs during this pass
     * sets a fresh bit and triggers another pass, so its change is not lost.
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

        // When event is null, the defaults stay: icon resource 0 and description null.
        if ((dirtyFlags & 0x6L) != 0) {



                if (event != null) {
                    // read event.typeImageResource
                    eventTypeImageResource = event.getTypeImageResource();
                    // read event.description
                    eventDescription = event.getDescription();
                }
        }
        // Example: after only setEvent, the flags are 0x2. Since 0x2 & 0x4 is 0, the listener is
        // not attached again. Since 0x2 & 0x6 is 2, both event views update.
        if ((dirtyFlags & 0x4L) != 0) {

            this.clInvitationItem.setOnClickListener(mCallback90);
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



        // The listener and event are read at click time. A null listener makes the click do
        // nothing, and the event passed on may be null if none was set.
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
