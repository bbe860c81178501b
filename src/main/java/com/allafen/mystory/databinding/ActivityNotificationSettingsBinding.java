/*
 * Declares typed handles to the views of the notification settings screen and two bindable
 * variables for a data-binding layout: a settings view model and a checked-change listener. The
 * concrete subclass supplies the setters and does the view updates, while this abstract type holds
 * the view references passed once to its constructor and exposes static factories. Callers either
 * inflate the layout through one of the inflate overloads or wrap an already inflated view with
 * bind. The overloads without a component argument fill in DataBindingUtil.getDefaultComponent()
 * and then fall through to the deprecated forms that name the layout.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.allafen.mystory.R;
import com.allafen.mystory.oneday.controllers.listeners.OnCheckedChangedListener;
import com.allafen.mystory.oneday.sales.ui.notification.settings.NotificationSettingsViewModel;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public abstract class ActivityNotificationSettingsBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarSettings;

  @NonNull
  public final CheckBox checkboxComment;

  @NonNull
  public final CheckBox checkboxEmail;

  @NonNull
  public final CheckBox checkboxVideo;

  @NonNull
  public final SwitchCompat switchPauseAll;

  @NonNull
  public final CesTextView tvComment;

  @NonNull
  public final CesTextView tvCommentDesc;

  @NonNull
  public final CesTextView tvEmail;

  @NonNull
  public final CesTextView tvEmailDesc;

  @NonNull
  public final CesTextView tvPauseAllNotification;

  @NonNull
  public final CesTextView tvPauseAllNotificationDesc;

  @NonNull
  public final CesTextView tvVideo;

  @NonNull
  public final CesTextView tvVideoDesc;

  @NonNull
  public final View view;

  /**
   * Read by the concrete binding when it refreshes the checkboxes and switch; null is allowed and
   * leaves every toggle unchecked.
   */
  @Bindable
  protected NotificationSettingsViewModel mNotificationViewModel;

  /**
   * Not copied into any view; the subclass reads this field each time a checked change fires, so
   * replacing it takes effect on the next toggle without any rebind.
   */
  @Bindable
  protected OnCheckedChangedListener mCheckedChangeListener;

  /**
   * Receives views already located by the subclass in the inflated layout; the fields are final,
   * so they stay fixed for the binding's lifetime, and the subclass passes 0 for _localFieldCount
   * because it observes no fields.
   */
  protected ActivityNotificationSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBarSettings, CheckBox checkboxComment,
      CheckBox checkboxEmail, CheckBox checkboxVideo, SwitchCompat switchPauseAll,
      CesTextView tvComment, CesTextView tvCommentDesc, CesTextView tvEmail,
      CesTextView tvEmailDesc, CesTextView tvPauseAllNotification,
      CesTextView tvPauseAllNotificationDesc, CesTextView tvVideo, CesTextView tvVideoDesc,
      View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarSettings = appBarSettings;
    this.checkboxComment = checkboxComment;
    this.checkboxEmail = checkboxEmail;
    this.checkboxVideo = checkboxVideo;
    this.switchPauseAll = switchPauseAll;
    this.tvComment = tvComment;
    this.tvCommentDesc = tvCommentDesc;
    this.tvEmail = tvEmail;
    this.tvEmailDesc = tvEmailDesc;
    this.tvPauseAllNotification = tvPauseAllNotification;
    this.tvPauseAllNotificationDesc = tvPauseAllNotificationDesc;
    this.tvVideo = tvVideo;
    this.tvVideoDesc = tvVideoDesc;
    this.view = view;
  }

  /**
   * Implementations must store the value and schedule a rebind; the getter below only returns the
   * stored field.
   */
  public abstract void setNotificationViewModel(
      @Nullable NotificationSettingsViewModel notificationViewModel);

  @Nullable
  public NotificationSettingsViewModel getNotificationViewModel() {
    return mNotificationViewModel;
  }

  public abstract void setCheckedChangeListener(
      @Nullable OnCheckedChangedListener checkedChangeListener);

  @Nullable
  public OnCheckedChangedListener getCheckedChangeListener() {
    return mCheckedChangeListener;
  }

  /**
   * Inflates with no parent and without attaching, so no parent layout params are applied to the
   * root.
   */
  @NonNull
  public static ActivityNotificationSettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityNotificationSettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNotificationSettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // The layout id fixes which XML this binding type inflates; the typed result relies on that
    // layout being bound to this class.
    return ViewDataBinding.<ActivityNotificationSettingsBinding>inflateInternal(inflater, R.layout.activity_notification_settings, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityNotificationSettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityNotificationSettingsBinding>inflateInternal(inflater, R.layout.activity_notification_settings, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_notification_settings instead of inflating a new
   * one.
   */
  public static ActivityNotificationSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNotificationSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from this layout; a view from another layout would carry a
    // different binding type.
    return (ActivityNotificationSettingsBinding)bind(component, view, R.layout.activity_notification_settings);
  }
}
