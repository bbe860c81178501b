/*
 * Holds the views of the custom_input_dialog layout (an edit field, the root linear layout and
 * three text views) together with four nullable strings for the title, the field hint and the
 * positive and negative labels. Callers obtain it through inflate or bind, which defer to
 * ViewDataBinding with this layout's resource id. The abstract setters are implemented by a
 * subclass that moves the strings into the views on a binding pass. Getters return the stored
 * value, so they report what was set even before that pass runs.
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

public abstract class CustomInputDialogBinding extends ViewDataBinding {
  @NonNull
  public final CesEditText etContentMd;

  @NonNull
  public final LinearLayout llCustomDialog;

  @NonNull
  public final CesTextView tvNegativeMd;

  @NonNull
  public final CesTextView tvPositiveMd;

  @NonNull
  public final CesTextView tvTitleMd;

  /**
   * These stay null until their setter runs and are read back directly by the getters below.
   */
  @Bindable
  protected String mTitle;

  @Bindable
  protected String mHint;

  @Bindable
  protected String mPositiveString;

  @Bindable
  protected String mNegativeString;

  /**
   * The subclass supplies the views it found in the inflated tree; they are stored once and never
   * reassigned.
   */
  protected CustomInputDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CesEditText etContentMd, LinearLayout llCustomDialog, CesTextView tvNegativeMd,
      CesTextView tvPositiveMd, CesTextView tvTitleMd) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etContentMd = etContentMd;
    this.llCustomDialog = llCustomDialog;
    this.tvNegativeMd = tvNegativeMd;
    this.tvPositiveMd = tvPositiveMd;
    this.tvTitleMd = tvTitleMd;
  }

  /**
   * The change is scheduled rather than applied, so read tvTitleMd's text only after pending
   * bindings have executed.
   */
  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  /**
   * The hint is shown on etContentMd, not on a text view.
   */
  public abstract void setHint(@Nullable String hint);

  @Nullable
  public String getHint() {
    return mHint;
  }

  public abstract void setPositiveString(@Nullable String positiveString);

  @Nullable
  public String getPositiveString() {
    return mPositiveString;
  }

  public abstract void setNegativeString(@Nullable String negativeString);

  @Nullable
  public String getNegativeString() {
    return mNegativeString;
  }

  @NonNull
  public static CustomInputDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout params and the inflated tree is not added
   * to it.
   */
  @NonNull
  public static CustomInputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomInputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CustomInputDialogBinding>inflateInternal(inflater, R.layout.custom_input_dialog, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static CustomInputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent.
    return ViewDataBinding.<CustomInputDialogBinding>inflateInternal(inflater, R.layout.custom_input_dialog, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component.
   */
  public static CustomInputDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomInputDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (CustomInputDialogBinding)bind(component, view, R.layout.custom_input_dialog);
  }
}
