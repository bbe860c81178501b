/*
 * Gives typed access to the views of the activity_edit_contact layout: the first- and last-name
 * fields, the address row with its label, the contact initial and image, and the remove action.
 * Three bindable variables sit beside them: an InvitationModel whose data fills the views, a
 * CustomClickListener that receives taps, and an EditContactViewModel. The setters are abstract
 * and the concrete subclass implements them. The getters just return the protected fields. inflate
 * builds the tree from the layout and bind wraps one already inflated, with the short overloads
 * supplying DataBindingUtil.getDefaultComponent().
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
import com.allafen.mystory.oneday.sales.model.InvitationModel;
import com.allafen.mystory.oneday.sales.ui.editcontact.EditContactViewModel;
import com.allafen.mystory.oneday.util.CustomClickListener;
import com.allafen.mystory.oneday.util.custom_view.CesEditText;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public abstract class ActivityEditContactBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarEditContact;

  @NonNull
  public final ConstraintLayout clAddressEditContact;

  @NonNull
  public final ConstraintLayout clContactImage;

  @NonNull
  public final ConstraintLayout clFirstnameEditContact;

  @NonNull
  public final ConstraintLayout clLastnameEditContact;

  @NonNull
  public final CesEditText etFirstNameEditContact;

  @NonNull
  public final CesEditText etLastNameEditContact;

  @NonNull
  public final ImageView ivEditAddress;

  @NonNull
  public final ImageView ivUserEditContact;

  @NonNull
  public final CesTextView tvAddressEditContact;

  @NonNull
  public final CesTextView tvAddressLabel;

  @NonNull
  public final CesTextView tvFirstNameLabel;

  @NonNull
  public final CesTextView tvInitialEditContact;

  @NonNull
  public final CesTextView tvLastNameLabel;

  @NonNull
  public final CesTextView tvRemoveContact;

  /**
   * Source of the names, address, initial and enabled states shown in the form; null is accepted
   * and leaves those text fields empty once bound.
   */
  @Bindable
  protected InvitationModel mInvitationModel;

  @Bindable
  protected CustomClickListener mClickListener;

  /**
   * Returned by getEditContactViewModel for callers; the subclass stores it without scheduling a
   * rebind.
   */
  @Bindable
  protected EditContactViewModel mEditContactViewModel;

  /**
   * Stores views the subclass has already located and cast. Several arguments share a type (two
   * CesEditText, six CesTextView, four ConstraintLayout), so a swapped pair would still compile;
   * the order must match what the subclass passes.
   */
  protected ActivityEditContactBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarEditContact, ConstraintLayout clAddressEditContact,
      ConstraintLayout clContactImage, ConstraintLayout clFirstnameEditContact,
      ConstraintLayout clLastnameEditContact, CesEditText etFirstNameEditContact,
      CesEditText etLastNameEditContact, ImageView ivEditAddress, ImageView ivUserEditContact,
      CesTextView tvAddressEditContact, CesTextView tvAddressLabel, CesTextView tvFirstNameLabel,
      CesTextView tvInitialEditContact, CesTextView tvLastNameLabel, CesTextView tvRemoveContact) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarEditContact = appBarEditContact;
    this.clAddressEditContact = clAddressEditContact;
    this.clContactImage = clContactImage;
    this.clFirstnameEditContact = clFirstnameEditContact;
    this.clLastnameEditContact = clLastnameEditContact;
    this.etFirstNameEditContact = etFirstNameEditContact;
    this.etLastNameEditContact = etLastNameEditContact;
    this.ivEditAddress = ivEditAddress;
    this.ivUserEditContact = ivUserEditContact;
    this.tvAddressEditContact = tvAddressEditContact;
    this.tvAddressLabel = tvAddressLabel;
    this.tvFirstNameLabel = tvFirstNameLabel;
    this.tvInitialEditContact = tvInitialEditContact;
    this.tvLastNameLabel = tvLastNameLabel;
    this.tvRemoveContact = tvRemoveContact;
  }

  /**
   * Implemented by the subclass, which also marks the model-driven views for the next binding
   * pass.
   */
  public abstract void setInvitationModel(@Nullable InvitationModel invitationModel);

  @Nullable
  public InvitationModel getInvitationModel() {
    return mInvitationModel;
  }

  public abstract void setClickListener(@Nullable CustomClickListener clickListener);

  @Nullable
  public CustomClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setEditContactViewModel(@Nullable EditContactViewModel editContactViewModel);

  @Nullable
  public EditContactViewModel getEditContactViewModel() {
    return mEditContactViewModel;
  }

  /**
   * With attachToRoot true the new tree is added to root; with false, root only lends its layout
   * parameters.
   */
  @NonNull
  public static ActivityEditContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEditContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityEditContactBinding>inflateInternal(inflater, R.layout.activity_edit_contact, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEditContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates detached, with a null root and attachToRoot false, so the caller adds the root view
   * itself, for example via setContentView.
   */
  @Deprecated
  @NonNull
  public static ActivityEditContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityEditContactBinding>inflateInternal(inflater, R.layout.activity_edit_contact, null, false, component);
  }

  public static ActivityEditContactBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps an existing tree inflated from activity_edit_contact, taking the concrete binding type
   * from the layout id.
   */
  @Deprecated
  public static ActivityEditContactBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityEditContactBinding)bind(component, view, R.layout.activity_edit_contact);
  }
}
