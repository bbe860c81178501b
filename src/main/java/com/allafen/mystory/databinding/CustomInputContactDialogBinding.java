/*
 * Exposes the views of the custom_input_contact_dialog layout (an email edit field, the root
 * linear layout and three text views) as final fields, and holds three nullable strings for the
 * dialog title and the positive and negative labels. Instances come from the static inflate and
 * bind methods, which pass this layout's resource id to the ViewDataBinding base class. The
 * setters are abstract, so a concrete subclass stores each string and pushes it into its view on a
 * later binding pass. The getters only return the last stored value, which stays null until a
 * setter runs.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.util.custom_view.CesEditText;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public abstract class CustomInputContactDialogBinding extends ViewDataBinding {
  @NonNull
  public final CesEditText etAlertEmail;

  @NonNull
  public final LinearLayout llCustomDialog;

  @NonNull
  public final CesTextView tvContactNegativeMd;

  @NonNull
  public final CesTextView tvContactPositiveMd;

  @NonNull
  public final CesTextView tvContactTitleMed;

  /**
   * These fields are written only through the subclass setters, and the getters read them back
   * without touching the views.
   */
  @Bindable
  protected String mContactTitle;

  @Bindable
  protected String mContactPositiveString;

  @Bindable
  protected String mContactNegativeString;

  /**
   * The views arrive already located by the subclass; _localFieldCount tells the base class how
   * many observable fields it must track.
   */
  protected CustomInputContactDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CesEditText etAlertEmail, LinearLayout llCustomDialog, CesTextView tvContactNegativeMd,
      CesTextView tvContactPositiveMd, CesTextView tvContactTitleMed) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etAlertEmail = etAlertEmail;
    this.llCustomDialog = llCustomDialog;
    this.tvContactNegativeMd = tvContactNegativeMd;
    this.tvContactPositiveMd = tvContactPositiveMd;
    this.tvContactTitleMed = tvContactTitleMed;
  }

  /**
   * An implementation records the change and schedules a rebind, so the title view shows the new
   * text on the next pass, not at once.
   */
  public abstract void setContactTitle(@Nullable String contactTitle);

  @Nullable
  public String getContactTitle() {
    return mContactTitle;
  }

  public abstract void setContactPositiveString(@Nullable String contactPositiveString);

  @Nullable
  public String getContactPositiveString() {
    return mContactPositiveString;
  }

  public abstract void setContactNegativeString(@Nullable String contactNegativeString);

  @Nullable
  public String getContactNegativeString() {
    return mContactNegativeString;
  }

  /**
   * Uses the default binding component and no parent view.
   */
  @NonNull
  public static CustomInputContactDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CustomInputContactDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Hands the parent and attach flag straight to inflateInternal; with attachToRoot true the
   * inflated tree is added to root, and the returned binding still wraps the layout's own root.
   */
  @NonNull
  @Deprecated
  public static CustomInputContactDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CustomInputContactDialogBinding>inflateInternal(inflater, R.layout.custom_input_contact_dialog, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static CustomInputContactDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent supplying layout params.
    return ViewDataBinding.<CustomInputContactDialogBinding>inflateInternal(inflater, R.layout.custom_input_contact_dialog, null, false, component);
  }

  /**
   * Wraps an already inflated view of this layout instead of inflating a new one.
   */
  public static CustomInputContactDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomInputContactDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (CustomInputContactDialogBinding)bind(component, view, R.layout.custom_input_contact_dialog);
  }
}
