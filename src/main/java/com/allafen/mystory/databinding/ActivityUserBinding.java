/*
 * Declares the typed views of the user screen, which are two name containers with their edit
 * fields, and the static factories that inflate or bind activity_user. Every factory ends in
 * ViewDataBinding.inflateInternal or bind with that layout id, so the concrete binding is chosen
 * for that layout. The overloads without a component use DataBindingUtil's default.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.allafen.mystory.R;
import com.allafen.mystory.oneday.sales.ui.accounts.UserViewModel;
import com.allafen.mystory.oneday.util.custom_view.CesEditText;

/**
 * Holds the views of R.layout.activity_user and its one variable, userViewModel, whose first and
 * last name fill the two name fields.
 */
public abstract class ActivityUserBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarUser;

  @NonNull
  public final ConstraintLayout clFirstnameEditContact;

  @NonNull
  public final ConstraintLayout clLastnameEditContact;

  @NonNull
  public final CesEditText etFirstNameEditContact;

  @NonNull
  public final CesEditText etLastNameEditContact;

  /**
   * Set by the subclass setter. It stays null until then, and the getter returns it as is.
   */
  @Bindable
  protected UserViewModel mUserViewModel;

  /**
   * The views come already found and cast by the subclass; the field count goes on to
   * ViewDataBinding.
   */
  protected ActivityUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarUser, ConstraintLayout clFirstnameEditContact,
      ConstraintLayout clLastnameEditContact, CesEditText etFirstNameEditContact,
      CesEditText etLastNameEditContact) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarUser = appBarUser;
    this.clFirstnameEditContact = clFirstnameEditContact;
    this.clLastnameEditContact = clLastnameEditContact;
    this.etFirstNameEditContact = etFirstNameEditContact;
    this.etLastNameEditContact = etLastNameEditContact;
  }

  public abstract void setUserViewModel(@Nullable UserViewModel userViewModel);

  @Nullable
  public UserViewModel getUserViewModel() {
    return mUserViewModel;
  }

  /**
   * With attachToRoot true, the inflated tree is added to root; with false, root is used only for
   * layout parameters.
   */
  @NonNull
  public static ActivityUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUserBinding>inflateInternal(inflater, R.layout.activity_user, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the caller attaches the root view.
   */
  @NonNull
  public static ActivityUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityUserBinding>inflateInternal(inflater, R.layout.activity_user, null, false, component);
  }

  /**
   * Expects a view inflated from activity_user; the returned binding is cast to this type.
   */
  public static ActivityUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUserBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityUserBinding)bind(component, view, R.layout.activity_user);
  }
}
