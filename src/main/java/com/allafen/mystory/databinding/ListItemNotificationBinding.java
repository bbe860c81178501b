/*
 * Declares the binding type for the notification list row: it holds six view references taken from
 * that layout and two bindable variables, a NotificationModel and a click listener. The static
 * inflate and bind factories pass R.layout.list_item_notification to ViewDataBinding and cast the
 * result to this type. The concrete subclasses in this package implement the setters, which store
 * the value and schedule a rebind. The getters return the stored fields, so they show the last
 * value set even while a rebind is still pending.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener;
import com.allafen.mystory.oneday.sales.model.NotificationModel;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public abstract class ListItemNotificationBinding extends ViewDataBinding {

    /**
     * Model read by the subclass when it rebinds the icon and description, and read again when the
     * row is clicked. It may be null, in which case the views receive an icon resource of 0 and a
     * null description.
     */
    @Bindable
    protected NotificationModel mEvent;

    /**
     * The subclass reads this listener only when a click happens, so it can be set before or after
     * the views are bound.
     */
    @Bindable
    protected CustomItemClickListener mCustomItemClickListener;

    @NonNull
    public final ConstraintLayout clInvitationItem;

    @NonNull
    public final CardView cvNotificationItem;

    @NonNull
    public final ImageView ivNotificationItem;

    @NonNull
    public final ImageView ivType;

    @NonNull
    public final CesTextView tvPrimaryNotification;

    @NonNull
    public final CesTextView tvSecondaryNotification;

    /**
     * _localFieldCount is the number of observable fields the binding watches, and the subclasses
     * pass 0. Each view arrives already cast by the subclass from its mapped binding array.
     */
    protected ListItemNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount   ,
        @NonNull ConstraintLayout clInvitationItem ,
        @NonNull CardView cvNotificationItem ,
        @NonNull ImageView ivNotificationItem ,
        @NonNull ImageView ivType ,
        @NonNull CesTextView tvPrimaryNotification ,
        @NonNull CesTextView tvSecondaryNotification   ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clInvitationItem = clInvitationItem ;
        this.cvNotificationItem = cvNotificationItem ;
        this.ivNotificationItem = ivNotificationItem ;
        this.ivType = ivType ;
        this.tvPrimaryNotification = tvPrimaryNotification ;
        this.tvSecondaryNotification = tvSecondaryNotification ;
    }

    /**
     * Implementations store the value and request a rebind, so the views change on the next
     * binding pass and not during this call.
     */
    public abstract void setEvent(@Nullable NotificationModel event);

    @Nullable
    public NotificationModel getEvent() {
        return mEvent;
    }

    public abstract void setCustomItemClickListener(@Nullable CustomItemClickListener customItemClickListener);

    @Nullable
    public CustomItemClickListener getCustomItemClickListener() {
        return mCustomItemClickListener;
    }

    /**
     * Inflates with no parent, so the returned view is detached. It delegates to the two-argument
     * overload with the default binding component.
     */
    @NonNull
    public static ListItemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Suited to list rows: passing the parent with attachToRoot false lets LayoutInflater build
     * the root's layout params from the parent without adding the view to it.
     */
    @NonNull
    public static ListItemNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListItemNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ListItemNotificationBinding)ViewDataBinding.inflateInternal(inflater, R.layout.list_item_notification, root, attachToRoot, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static ListItemNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ListItemNotificationBinding)ViewDataBinding.inflateInternal(inflater, R.layout.list_item_notification, null, false, bindingComponent);
    }

    /**
     * Wraps a view that is already inflated from list_item_notification, using the default
     * component. The cast assumes the view came from this layout.
     */
    @NonNull
    public static ListItemNotificationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListItemNotificationBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ListItemNotificationBinding)bind(bindingComponent, view, R.layout.list_item_notification);
    }
}
