/*
 * Declares the views of the contact input dialog, which are three edit fields, a LinearLayout
 * container and three text views, plus six string variables for hints and labels. The getters
 * return the protected fields directly, and the abstract setters are left to the subclass, which
 * marks each change dirty and rebinds. The inflate and bind overloads load or attach
 * R.layout.contact_input_dialog, and those without a component use
 * DataBindingUtil.getDefaultComponent().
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

public abstract class ContactInputDialogBinding extends ViewDataBinding {
  /**
   * View references are final and assigned once in the constructor from the mapped layout.
   */
  @NonNull
  public final CesEditText etAddressContactDialog;

  @NonNull
  public final CesEditText etFirstnameContactDialog;

  @NonNull
  public final CesEditText etLastnameContactDialog;

  @NonNull
  public final LinearLayout llContactDialog;

  @NonNull
  public final CesTextView tvNegativeMd;

  @NonNull
  public final CesTextView tvPositiveMd;

  @NonNull
  public final CesTextView tvTitleContactDialog;

  @Bindable
  protected String mHintAddress;

  @Bindable
  protected String mHintFirstName;

  @Bindable
  protected String mHintLastName;

  @Bindable
  protected String mNegativeString;

  @Bindable
  protected String mPositiveString;

  @Bindable
  protected String mTitleContact;

  /**
   * Parameters are in alphabetical name order, not view index order. The subclass maps indexes 4,
   * 2, 3, 0, 5, 6 and 1 onto them, so swapping two parameters of the same type would bind the
   * wrong view without any error.
   */
  protected ContactInputDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CesEditText etAddressContactDialog, CesEditText etFirstnameContactDialog,
      CesEditText etLastnameContactDialog, LinearLayout llContactDialog,
      CesTextView tvNegativeMd, CesTextView tvPositiveMd, CesTextView tvTitleContactDialog) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etAddressContactDialog = etAddressContactDialog;
    this.etFirstnameContactDialog = etFirstnameContactDialog;
    this.etLastnameContactDialog = etLastnameContactDialog;
    this.llContactDialog = llContactDialog;
    this.tvNegativeMd = tvNegativeMd;
    this.tvPositiveMd = tvPositiveMd;
    this.tvTitleContactDialog = tvTitleContactDialog;
  }

  /**
   * Each concrete setter must also raise its own dirty bit, or the view keeps its old value.
   */
  public abstract void setHintAddress(@Nullable String hintAddress);

  @Nullable
  public String getHintAddress() {
    return mHintAddress;
  }

  public abstract void setHintFirstName(@Nullable String hintFirstName);

  @Nullable
  public String getHintFirstName() {
    return mHintFirstName;
  }

  public abstract void setHintLastName(@Nullable String hintLastName);

  @Nullable
  public String getHintLastName() {
    return mHintLastName;
  }

  public abstract void setNegativeString(@Nullable String negativeString);

  @Nullable
  public String getNegativeString() {
    return mNegativeString;
  }

  public abstract void setPositiveString(@Nullable String positiveString);

  @Nullable
  public String getPositiveString() {
    return mPositiveString;
  }

  public abstract void setTitleContact(@Nullable String titleContact);

  @Nullable
  public String getTitleContact() {
    return mTitleContact;
  }

  @NonNull
  public static ContactInputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContactInputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContactInputDialogBinding>inflateInternal(inflater, R.layout.contact_input_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static ContactInputDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContactInputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must place the root view
    // itself.
    return ViewDataBinding.<ContactInputDialogBinding>inflateInternal(inflater, R.layout.contact_input_dialog, null, false, component);
  }

  @NonNull
  public static ContactInputDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContactInputDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated contact_input_dialog view and casts the result to this type.
    return (ContactInputDialogBinding)bind(component, view, R.layout.contact_input_dialog);
  }
}
