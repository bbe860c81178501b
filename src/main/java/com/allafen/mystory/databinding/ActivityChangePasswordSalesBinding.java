/*
 * Declares the change-password screen's binding. It holds public handles to three password rows,
 * each made of a container, label, edit text and show/hide checkbox, plus the criteria text. It
 * also holds two bindable variables, a ChangePasswordViewModel and a CustomClickListener. A
 * subclass receives the resolved views through the constructor and implements both setters. Every
 * inflate and bind overload resolves to the activity_change_password_sales layout. They differ
 * only in whether a parent, attach flag or binding component is given, and the forms without a
 * component pass DataBindingUtil's default one.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.sales.ui.changepassword.ChangePasswordViewModel;
import com.allafen.mystory.oneday.util.CustomClickListener;
import com.allafen.mystory.oneday.util.custom_view.CesEditText;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public abstract class ActivityChangePasswordSalesBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbShowHideCurrent;

  @NonNull
  public final CheckBox cbShowHideNew;

  @NonNull
  public final CheckBox cbShowHideVerify;

  @NonNull
  public final ConstraintLayout clCurrentPassword;

  @NonNull
  public final ConstraintLayout clNewPassword;

  @NonNull
  public final ConstraintLayout clVerifyPassword;

  @NonNull
  public final CesEditText etCurrentPassword;

  @NonNull
  public final CesEditText etNewPassword;

  @NonNull
  public final CesEditText etVerifyPassword;

  @NonNull
  public final CesTextView tvCurrentPassword;

  @NonNull
  public final CesTextView tvNewPassword;

  @NonNull
  public final CesTextView tvPasswordCriteria;

  @NonNull
  public final CesTextView tvVerifyPassword;

  /**
   * Protected so the subclass setter can assign it; getViewModel returns it as is, null until set.
   */
  @Bindable
  protected ChangePasswordViewModel mViewModel;

  @Bindable
  protected CustomClickListener mClickListener;

  /**
   * Only assigns the views handed in; which slot each view came from is decided by the subclass's
   * casts, so argument order must match them.
   */
  protected ActivityChangePasswordSalesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbShowHideCurrent, CheckBox cbShowHideNew, CheckBox cbShowHideVerify,
      ConstraintLayout clCurrentPassword, ConstraintLayout clNewPassword,
      ConstraintLayout clVerifyPassword, CesEditText etCurrentPassword,
      CesEditText etNewPassword, CesEditText etVerifyPassword, CesTextView tvCurrentPassword,
      CesTextView tvNewPassword, CesTextView tvPasswordCriteria, CesTextView tvVerifyPassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbShowHideCurrent = cbShowHideCurrent;
    this.cbShowHideNew = cbShowHideNew;
    this.cbShowHideVerify = cbShowHideVerify;
    this.clCurrentPassword = clCurrentPassword;
    this.clNewPassword = clNewPassword;
    this.clVerifyPassword = clVerifyPassword;
    this.etCurrentPassword = etCurrentPassword;
    this.etNewPassword = etNewPassword;
    this.etVerifyPassword = etVerifyPassword;
    this.tvCurrentPassword = tvCurrentPassword;
    this.tvNewPassword = tvNewPassword;
    this.tvPasswordCriteria = tvPasswordCriteria;
    this.tvVerifyPassword = tvVerifyPassword;
  }

  public abstract void setViewModel(@Nullable ChangePasswordViewModel viewModel);

  @Nullable
  public ChangePasswordViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setClickListener(@Nullable CustomClickListener clickListener);

  @Nullable
  public CustomClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static ActivityChangePasswordSalesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which is null unless one was set with
    // setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChangePasswordSalesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false and a non-null root, the root only supplies layout parameters and
    // the inflated view is not added to it.
    return ViewDataBinding.<ActivityChangePasswordSalesBinding>inflateInternal(inflater, R.layout.activity_change_password_sales, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChangePasswordSalesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChangePasswordSalesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the caller must add the returned root to a
    // window or view itself.
    return ViewDataBinding.<ActivityChangePasswordSalesBinding>inflateInternal(inflater, R.layout.activity_change_password_sales, null, false, component);
  }

  @NonNull
  public static ActivityChangePasswordSalesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChangePasswordSalesBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already-inflated view, with the lookup keyed by the activity_change_password_sales
    // layout id before the result is cast.
    return (ActivityChangePasswordSalesBinding)bind(component, view, R.layout.activity_change_password_sales);
  }
}
