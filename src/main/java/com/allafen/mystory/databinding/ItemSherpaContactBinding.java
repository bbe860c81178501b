/*
 * Declares the view references and the two bindable values of the item_sherpa_contact row, plus
 * static factories that inflate that layout or bind it to an existing view. A subclass supplies
 * the two setters, and each getter returns whatever its setter last stored. Every factory overload
 * without a component argument forwards DataBindingUtil.getDefaultComponent() to the overload that
 * takes one. All paths therefore end in ViewDataBinding.inflateInternal or bind with the same
 * layout id.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener;
import com.allafen.mystory.oneday.sales.model.SherpaContact;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

/**
 * Binding for the item_sherpa_contact layout.
 */
@SuppressWarnings("unchecked")
public abstract class ItemSherpaContactBinding extends ViewDataBinding {

  /**
   * View fields are final and non-null and are set once by the constructor from the mapped layout,
   * so callers can use them directly after inflate or bind.
   */
  @NonNull
  public final ConstraintLayout clInvitationItem;

  @NonNull
  public final ConstraintLayout clVendor;

  @NonNull
  public final ImageView ivContactType;

  @NonNull
  public final ImageView ivEnquireLogo;

  @NonNull
  public final ImageView ivSherpaLogo;

  @NonNull
  public final RelativeLayout rlImageContact;

  @NonNull
  public final CesTextView tvActive;

  @NonNull
  public final CesTextView tvContactCount;

  @NonNull
  public final CesTextView tvContactInitials;

  @NonNull
  public final CesTextView tvContactSecondary;

  @NonNull
  public final CesTextView tvFirstName;

  @NonNull
  public final CesTextView tvLastName;

  /**
   * Protected so the subclass setter can store it; while it is null, clicks are not reported to
   * anyone.
   */
  @Bindable
  protected CustomItemClickListener mCustomItemClickListener;

  /**
   * May be null, in which case the subclass binds empty values.
   */
  @Bindable
  protected SherpaContact mSherpaContact;

  /**
   * The argument order must match the casts in the subclass constructor, which map each bindings
   * slot to one of these parameters.
   */
  protected ItemSherpaContactBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clInvitationItem, ConstraintLayout clVendor, ImageView ivContactType,
      ImageView ivEnquireLogo, ImageView ivSherpaLogo, RelativeLayout rlImageContact,
      CesTextView tvActive, CesTextView tvContactCount, CesTextView tvContactInitials,
      CesTextView tvContactSecondary, CesTextView tvFirstName, CesTextView tvLastName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clInvitationItem = clInvitationItem;
    this.clVendor = clVendor;
    this.ivContactType = ivContactType;
    this.ivEnquireLogo = ivEnquireLogo;
    this.ivSherpaLogo = ivSherpaLogo;
    this.rlImageContact = rlImageContact;
    this.tvActive = tvActive;
    this.tvContactCount = tvContactCount;
    this.tvContactInitials = tvContactInitials;
    this.tvContactSecondary = tvContactSecondary;
    this.tvFirstName = tvFirstName;
    this.tvLastName = tvLastName;
  }

  public abstract void setCustomItemClickListener(@Nullable CustomItemClickListener customItemClickListener);

  @Nullable
  public CustomItemClickListener getCustomItemClickListener() {
    return mCustomItemClickListener;
  }

  public abstract void setSherpaContact(@Nullable SherpaContact sherpaContact);

  @Nullable
  public SherpaContact getSherpaContact() {
    return mSherpaContact;
  }

  /**
   * This overload takes a parent. With attachToRoot false, root only supplies layout params and
   * the caller adds the view later.
   */
  @NonNull
  public static ItemSherpaContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSherpaContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSherpaContactBinding>inflateInternal(inflater, R.layout.item_sherpa_contact, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the inflated root is not attached and receives no layout params from a
   * parent.
   */
  @NonNull
  public static ItemSherpaContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSherpaContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSherpaContactBinding>inflateInternal(inflater, R.layout.item_sherpa_contact, null, false, component);
  }

  /**
   * Wraps a view that is already inflated, treating it as the item_sherpa_contact layout.
   */
  @NonNull
  public static ItemSherpaContactBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSherpaContactBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSherpaContactBinding)bind(component, view, R.layout.item_sherpa_contact);
  }
}
