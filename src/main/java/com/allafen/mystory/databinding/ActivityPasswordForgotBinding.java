/*
 * Holds typed references to the forgot-password screen's views and one bindable variable, the
 * forgot-password view model, for a data-binding layout. The subclass supplies the setter and
 * wires the input field and button, while this abstract type stores the views given once to its
 * constructor and offers static factories. The inflate overloads without a component fill in
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated forms, which inflate
 * activity_password_forgot; bind wraps a view already inflated from that layout.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ui.password.ForgotPasswordViewModel;
import com.allafen.mystory.oneday.util.custom_view.CesButton;
import com.allafen.mystory.oneday.util.custom_view.CesEditText;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public abstract class ActivityPasswordForgotBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarForgotPassword;

  /**
   * The subclass fills this from slot 0, so it is the layout's root view.
   */
  @NonNull
  public final NestedScrollView coordinator;

  @NonNull
  public final CesEditText etForgotPassword;

  @NonNull
  public final RelativeLayout flForgotPassword;

  @NonNull
  public final CesButton forgotPasswordBtn;

  @NonNull
  public final LinearLayout llPasswordForgot;

  @NonNull
  public final CesTextView tvForgotPasswordDesc;

  /**
   * The subclass reads this each time the button is clicked or the email field changes, not when
   * it is set, so it may be assigned after the views are wired.
   */
  @Bindable
  protected ForgotPasswordViewModel mForgotPasswordViewModel;

  /**
   * The subclass passes 0 for _localFieldCount because it observes no fields on the view model.
   */
  protected ActivityPasswordForgotBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBarForgotPassword, NestedScrollView coordinator,
      CesEditText etForgotPassword, RelativeLayout flForgotPassword, CesButton forgotPasswordBtn,
      LinearLayout llPasswordForgot, CesTextView tvForgotPasswordDesc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarForgotPassword = appBarForgotPassword;
    this.coordinator = coordinator;
    this.etForgotPassword = etForgotPassword;
    this.flForgotPassword = flForgotPassword;
    this.forgotPasswordBtn = forgotPasswordBtn;
    this.llPasswordForgot = llPasswordForgot;
    this.tvForgotPasswordDesc = tvForgotPasswordDesc;
  }

  /**
   * Implementations store the value and schedule a rebind; the getter only returns the field.
   */
  public abstract void setForgotPasswordViewModel(
      @Nullable ForgotPasswordViewModel forgotPasswordViewModel);

  @Nullable
  public ForgotPasswordViewModel getForgotPasswordViewModel() {
    return mForgotPasswordViewModel;
  }

  /**
   * Inflates with no parent, without attaching, through the default component.
   */
  @NonNull
  public static ActivityPasswordForgotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPasswordForgotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPasswordForgotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPasswordForgotBinding>inflateInternal(inflater, R.layout.activity_password_forgot, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityPasswordForgotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null root and attachToRoot set to false.
    return ViewDataBinding.<ActivityPasswordForgotBinding>inflateInternal(inflater, R.layout.activity_password_forgot, null, false, component);
  }

  public static ActivityPasswordForgotBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPasswordForgotBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast, so the view must come from activity_password_forgot.
    return (ActivityPasswordForgotBinding)bind(component, view, R.layout.activity_password_forgot);
  }
}
