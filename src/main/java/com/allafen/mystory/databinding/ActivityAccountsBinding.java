/*
 * Typed handle for the activity_accounts layout: it keeps final references to sixteen of its views
 * and two bindable variables, a click listener and an accounts view model. Callers get an instance
 * from inflate or bind, then assign the variables through the abstract setters, which
 * ActivityAccountsBindingImpl implements by flagging what changed and scheduling a rebind. Every
 * factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.activity_accounts, so the layout id is fixed here.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.allafen.mystory.R;
import com.allafen.mystory.oneday.sales.ui.accounts.AccountsViewModel;
import com.allafen.mystory.oneday.util.CustomClickListener;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ActivityAccountsBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarAccounts;

  @NonNull
  public final ConstraintLayout clEmail;

  @NonNull
  public final ConstraintLayout clMobile;

  @NonNull
  public final ConstraintLayout clName;

  @NonNull
  public final ConstraintLayout clProspectImage;

  @NonNull
  public final CesTextView etNameEditProspect;

  @NonNull
  public final ImageView ivEditName;

  @NonNull
  public final CircleImageView ivUserImage;

  @NonNull
  public final CesTextView tvChangePassword;

  @NonNull
  public final CesTextView tvEditProfilePicture;

  @NonNull
  public final CesTextView tvEmail;

  @NonNull
  public final CesTextView tvEmailLabel;

  @NonNull
  public final CesTextView tvInitialUser;

  @NonNull
  public final CesTextView tvMobile;

  @NonNull
  public final CesTextView tvMobileLabel;

  @NonNull
  public final CesTextView tvNameLabel;

  /**
   * Read by the click callbacks at the moment of a click, so replacing it takes effect on the next
   * tap without rebinding any view.
   */
  @Bindable
  protected CustomClickListener mClickListener;

  /**
   * Supplies the name, email, mobile and initials strings shown in the layout; when null, those
   * text views are given null text on the next binding pass.
   */
  @Bindable
  protected AccountsViewModel mAccountViewModel;

  /**
   * The view arguments arrive already resolved from the layout by the subclass; they are stored as
   * they are and never reassigned, since the fields are final.
   */
  protected ActivityAccountsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarAccounts, ConstraintLayout clEmail, ConstraintLayout clMobile,
      ConstraintLayout clName, ConstraintLayout clProspectImage, CesTextView etNameEditProspect,
      ImageView ivEditName, CircleImageView ivUserImage, CesTextView tvChangePassword,
      CesTextView tvEditProfilePicture, CesTextView tvEmail, CesTextView tvEmailLabel,
      CesTextView tvInitialUser, CesTextView tvMobile, CesTextView tvMobileLabel,
      CesTextView tvNameLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarAccounts = appBarAccounts;
    this.clEmail = clEmail;
    this.clMobile = clMobile;
    this.clName = clName;
    this.clProspectImage = clProspectImage;
    this.etNameEditProspect = etNameEditProspect;
    this.ivEditName = ivEditName;
    this.ivUserImage = ivUserImage;
    this.tvChangePassword = tvChangePassword;
    this.tvEditProfilePicture = tvEditProfilePicture;
    this.tvEmail = tvEmail;
    this.tvEmailLabel = tvEmailLabel;
    this.tvInitialUser = tvInitialUser;
    this.tvMobile = tvMobile;
    this.tvMobileLabel = tvMobileLabel;
    this.tvNameLabel = tvNameLabel;
  }

  /**
   * Abstract so the concrete binding can record which variable changed before requesting a rebind.
   */
  public abstract void setClickListener(@Nullable CustomClickListener clickListener);

  @Nullable
  public CustomClickListener getClickListener() {
    // Plain read of the stored field; it does not run pending bindings.
    return mClickListener;
  }

  public abstract void setAccountViewModel(@Nullable AccountsViewModel accountViewModel);

  @Nullable
  public AccountsViewModel getAccountViewModel() {
    return mAccountViewModel;
  }

  @NonNull
  public static ActivityAccountsBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the two-argument form, so the view is inflated with a null parent and
    // attachToRoot false, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAccountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAccountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both inflating paths that take a component end in inflateInternal with the fixed layout id;
    // the non-deprecated overloads reach them by passing DataBindingUtil.getDefaultComponent().
    return ViewDataBinding.<ActivityAccountsBinding>inflateInternal(inflater, R.layout.activity_accounts, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityAccountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAccountsBinding>inflateInternal(inflater, R.layout.activity_accounts, null, false, component);
  }

  @NonNull
  public static ActivityAccountsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAccountsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_accounts; ViewDataBinding.bind is
    // handed that layout id to choose the binding class.
    return (ActivityAccountsBinding)bind(component, view, R.layout.activity_accounts);
  }
}
