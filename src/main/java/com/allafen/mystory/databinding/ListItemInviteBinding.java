/*
 * Declares the binding for an invitation row built from list_item_invite. It holds nine of its
 * views as final fields and five bindable values with getters, and leaves their setters to a
 * subclass such as ListItemInviteBindingImpl. Callers get an instance in one of two ways. The
 * inflate overloads create the views from the layout, and the bind overloads attach to a view
 * already inflated from it. Every route ends in ViewDataBinding's inflateInternal or bind with the
 * layout id. The default component is used unless the caller passes one.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.allafen.mystory.oneday.controllers.listeners.OnCheckedChangedListener;
import com.allafen.mystory.oneday.sales.adapter.ReviewVideoAdapter;
import com.allafen.mystory.oneday.sales.model.InvitationModel;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public abstract class ListItemInviteBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkboxContact;

  @NonNull
  public final ConstraintLayout clInvitationItem;

  @NonNull
  public final ImageView ivContactType;

  @NonNull
  public final ImageView ivDotOptionsInvitations;

  @NonNull
  public final RelativeLayout rlImageContact;

  @NonNull
  public final CesTextView tvContactInitials;

  @NonNull
  public final CesTextView tvContactPrimary;

  @NonNull
  public final CesTextView tvContactSecondary;

  @NonNull
  public final CesTextView tvContactUnsubscribedTag;

  @Bindable
  protected ReviewVideoAdapter mReviewVideoAdapter;

  @Bindable
  protected int mPosition;

  @Bindable
  protected InvitationModel mInvitationModel;

  @Bindable
  protected CustomItemClickListener mCustomItemClickListener;

  @Bindable
  protected OnCheckedChangedListener mCheckedChangeListener;

  /**
   * Receives views the subclass has already located. _localFieldCount is the number of observed
   * fields the base class tracks, and ListItemInviteBindingImpl passes 0.
   */
  protected ListItemInviteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkboxContact, ConstraintLayout clInvitationItem, ImageView ivContactType,
      ImageView ivDotOptionsInvitations, RelativeLayout rlImageContact,
      CesTextView tvContactInitials, CesTextView tvContactPrimary, CesTextView tvContactSecondary,
      CesTextView tvContactUnsubscribedTag) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkboxContact = checkboxContact;
    this.clInvitationItem = clInvitationItem;
    this.ivContactType = ivContactType;
    this.ivDotOptionsInvitations = ivDotOptionsInvitations;
    this.rlImageContact = rlImageContact;
    this.tvContactInitials = tvContactInitials;
    this.tvContactPrimary = tvContactPrimary;
    this.tvContactSecondary = tvContactSecondary;
    this.tvContactUnsubscribedTag = tvContactUnsubscribedTag;
  }

  /**
   * Abstract, so the subclass decides whether storing the value also schedules a rebind. The
   * getter just returns the last stored value.
   */
  public abstract void setReviewVideoAdapter(@Nullable ReviewVideoAdapter reviewVideoAdapter);

  @Nullable
  public ReviewVideoAdapter getReviewVideoAdapter() {
    return mReviewVideoAdapter;
  }

  public abstract void setPosition(int position);

  public int getPosition() {
    return mPosition;
  }

  public abstract void setInvitationModel(@Nullable InvitationModel invitationModel);

  @Nullable
  public InvitationModel getInvitationModel() {
    return mInvitationModel;
  }

  public abstract void setCustomItemClickListener(
      @Nullable CustomItemClickListener customItemClickListener);

  @Nullable
  public CustomItemClickListener getCustomItemClickListener() {
    return mCustomItemClickListener;
  }

  public abstract void setCheckedChangeListener(
      @Nullable OnCheckedChangedListener checkedChangeListener);

  @Nullable
  public OnCheckedChangedListener getCheckedChangeListener() {
    return mCheckedChangeListener;
  }

  /**
   * With attachToRoot true the row is added to root. With false, root only supplies layout
   * parameters and the caller attaches the row itself.
   */
  @NonNull
  public static ListItemInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set through DataBindingUtil, which is null when none was
    // installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates list_item_invite and returns the binding made for it, cast to this
    // type.
    return ViewDataBinding.<ListItemInviteBinding>inflateInternal(inflater, R.layout.list_item_invite, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with false gives a detached row without parent layout parameters.
    return ViewDataBinding.<ListItemInviteBinding>inflateInternal(inflater, R.layout.list_item_invite, null, false, component);
  }

  /**
   * The view must have been inflated from list_item_invite, because that layout id is what is
   * passed through to bind.
   */
  public static ListItemInviteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemInviteBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding returned for this view belongs to list_item_invite.
    return (ListItemInviteBinding)bind(component, view, R.layout.list_item_invite);
  }
}
