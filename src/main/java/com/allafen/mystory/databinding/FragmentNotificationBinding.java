/*
 * Exposes the recycler view and the empty-state text of the fragment_notification layout, plus one
 * bindable input, a NotificationAdapter. inflate builds the layout from its resource id and bind
 * wraps a view that already holds it; both defer to ViewDataBinding. The setter is abstract and
 * implemented by a subclass, and the getter returns the last stored value.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.sales.adapter.NotificationAdapter;
import com.allafen.mystory.oneday.util.custom_view.CesRecyclerView;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public abstract class FragmentNotificationBinding extends ViewDataBinding {
  @NonNull
  public final CesRecyclerView rvNotificationList;

  @NonNull
  public final CesTextView tvEmptyView;

  /**
   * Holds the last adapter passed to setNotificationAdapter. The getter returns it even before a
   * binding pass has applied it.
   */
  @Bindable
  protected NotificationAdapter mNotificationAdapter;

  /**
   * Both views arrive already resolved from the inflated hierarchy. Their fields are final, so the
   * views cannot be swapped after construction.
   */
  protected FragmentNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CesRecyclerView rvNotificationList, CesTextView tvEmptyView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvNotificationList = rvNotificationList;
    this.tvEmptyView = tvEmptyView;
  }

  public abstract void setNotificationAdapter(@Nullable NotificationAdapter notificationAdapter);

  @Nullable
  public NotificationAdapter getNotificationAdapter() {
    return mNotificationAdapter;
  }

  /**
   * When attachToRoot is false, root only supplies the layout params for the inflated root view.
   */
  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentNotificationBinding>inflateInternal(inflater, R.layout.fragment_notification, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root view is not attached and gets no layout params from a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentNotificationBinding>inflateInternal(inflater, R.layout.fragment_notification, null, false, component);
  }

  /**
   * The cast in the two-argument form assumes the view was inflated from fragment_notification.
   */
  public static FragmentNotificationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNotificationBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentNotificationBinding)bind(component, view, R.layout.fragment_notification);
  }
}
