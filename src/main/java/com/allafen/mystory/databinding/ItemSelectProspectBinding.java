/*
 * Typed binding for the item_select_prospect row layout. It exposes eleven views of that layout as
 * final fields: three containers, three images and five text views. It also holds two bindable
 * variables, a Channel and a CustomItemClickListener, whose setters are left abstract for a
 * concrete subclass to implement. Instances come from the static inflate and bind factories, which
 * all end in ViewDataBinding's inflateInternal or bind with that layout id.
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
import com.allafen.mystory.oneday.sales.model.Channel;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public abstract class ItemSelectProspectBinding extends ViewDataBinding {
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
  public final CesTextView tvContactCount;

  @NonNull
  public final CesTextView tvContactInitials;

  @NonNull
  public final CesTextView tvContactSecondary;

  @NonNull
  public final CesTextView tvFirstName;

  @NonNull
  public final CesTextView tvLastName;

  @Bindable
  protected Channel mChannel;

  @Bindable
  protected CustomItemClickListener mCustomItemClickListener;

  /**
   * A subclass passes the views in this fixed order. Swapping two arguments of the same type, such
   * as the two ConstraintLayouts or any of the five CesTextViews, would still compile but would
   * attach the wrong view to a field.
   */
  protected ItemSelectProspectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clInvitationItem, ConstraintLayout clVendor, ImageView ivContactType,
      ImageView ivEnquireLogo, ImageView ivSherpaLogo, RelativeLayout rlImageContact,
      CesTextView tvContactCount, CesTextView tvContactInitials, CesTextView tvContactSecondary,
      CesTextView tvFirstName, CesTextView tvLastName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clInvitationItem = clInvitationItem;
    this.clVendor = clVendor;
    this.ivContactType = ivContactType;
    this.ivEnquireLogo = ivEnquireLogo;
    this.ivSherpaLogo = ivSherpaLogo;
    this.rlImageContact = rlImageContact;
    this.tvContactCount = tvContactCount;
    this.tvContactInitials = tvContactInitials;
    this.tvContactSecondary = tvContactSecondary;
    this.tvFirstName = tvFirstName;
    this.tvLastName = tvLastName;
  }

  /**
   * Abstract: the subclass decides how the channel is stored and reaches the views. getChannel
   * only reads the field.
   */
  public abstract void setChannel(@Nullable Channel channel);

  @Nullable
  public Channel getChannel() {
    return mChannel;
  }

  /**
   * Abstract like setChannel. Any listener set here is read back through
   * getCustomItemClickListener only if the subclass writes the field.
   */
  public abstract void setCustomItemClickListener(
      @Nullable CustomItemClickListener customItemClickListener);

  @Nullable
  public CustomItemClickListener getCustomItemClickListener() {
    return mCustomItemClickListener;
  }

  @NonNull
  public static ItemSelectProspectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, so the deprecated overload does the work.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSelectProspectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root is still used to resolve the row's layout params without
    // adding the row to it.
    return ViewDataBinding.<ItemSelectProspectBinding>inflateInternal(inflater, R.layout.item_select_prospect, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSelectProspectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSelectProspectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the row's layout_ attributes are not resolved against any container.
    return ViewDataBinding.<ItemSelectProspectBinding>inflateInternal(inflater, R.layout.item_select_prospect, null, false, component);
  }

  @NonNull
  public static ItemSelectProspectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSelectProspectBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of an item_select_prospect layout.
    return (ItemSelectProspectBinding)bind(component, view, R.layout.item_select_prospect);
  }
}
