/*
 * Gives typed access to the app bar, the edit container, the contact edit text and the contact
 * text view of the user contact layout, plus a slot for a UserContactViewModel. Every static
 * factory ends in ViewDataBinding.inflateInternal or bind with R.layout.activity_user_contact, and
 * the library resolves that layout id to the implementing subclass. The forms without a component
 * pass DataBindingUtil.getDefaultComponent(). A subclass supplies setViewModel, which must store
 * into mViewModel so that getViewModel sees the new value.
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
import com.allafen.mystory.oneday.sales.ui.accounts.UserContactViewModel;
import com.allafen.mystory.oneday.util.custom_view.CesEditText;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

/**
 * Holds the views of R.layout.activity_user_contact and its one variable, viewModel.
 */
public abstract class ActivityUserContactBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarUserContact;

  @NonNull
  public final ConstraintLayout clEditContact;

  @NonNull
  public final CesEditText etContact;

  @NonNull
  public final CesTextView tvContact;

  /**
   * Protected so the implementing setViewModel can write it; it stays null until a model is set,
   * and getViewModel then returns null.
   */
  @Bindable
  protected UserContactViewModel mViewModel;

  protected ActivityUserContactBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarUserContact, ConstraintLayout clEditContact, CesEditText etContact,
      CesTextView tvContact) {
    // The views arrive already looked up and cast by the implementing class; this constructor only
    // keeps the references.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarUserContact = appBarUserContact;
    this.clEditContact = clEditContact;
    this.etContact = etContact;
    this.tvContact = tvContact;
  }

  public abstract void setViewModel(@Nullable UserContactViewModel viewModel);

  @Nullable
  public UserContactViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityUserContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters, and the caller must add the
    // returned root view itself.
    return ViewDataBinding.<ActivityUserContactBinding>inflateInternal(inflater, R.layout.activity_user_contact, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUserContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the root view has no parent layout parameters
    // until it is added somewhere.
    return ViewDataBinding.<ActivityUserContactBinding>inflateInternal(inflater, R.layout.activity_user_contact, null, false, component);
  }

  public static ActivityUserContactBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUserContactBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a tree inflated from activity_user_contact.
    return (ActivityUserContactBinding)bind(component, view, R.layout.activity_user_contact);
  }
}
