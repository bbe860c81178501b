/*
 * Declares the binding for the list_item_actions layout. It holds final fields for the contact
 * views and four type icons, plus two bindable variables, a MediaActionsItem and a
 * CustomItemClickListener, whose setters a subclass implements. The short static inflate and bind
 * forms pass the default DataBindingComponent to the deprecated forms. Those forms ask
 * ViewDataBinding to create the binding for this layout id. Callers inflate or bind first, then
 * set the item and the listener.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener;
import com.allafen.mystory.oneday.sales.model.MediaActionsItem;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public abstract class ListItemActionsBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clActionItem;

  @NonNull
  public final ImageView ivContactType;

  @NonNull
  public final AppCompatImageView ivType1;

  @NonNull
  public final AppCompatImageView ivType2;

  @NonNull
  public final AppCompatImageView ivType3;

  @NonNull
  public final AppCompatImageView ivType4;

  @NonNull
  public final RelativeLayout rlImageContact;

  @NonNull
  public final CesTextView tvContactInitials;

  @NonNull
  public final CesTextView tvContactName;

  /**
   * Read through getMediaActionItem. Writes go through the abstract setter, so the implementation
   * can also flag a rebind.
   */
  @Bindable
  protected MediaActionsItem mMediaActionItem;

  @Bindable
  protected CustomItemClickListener mCustomItemClickListener;

  /**
   * Receives views that the implementation has already found in the inflated root.
   * _localFieldCount is the number of observable fields tracked; the implementation shown passes
   * 0.
   */
  protected ListItemActionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clActionItem, ImageView ivContactType, AppCompatImageView ivType1,
      AppCompatImageView ivType2, AppCompatImageView ivType3, AppCompatImageView ivType4,
      RelativeLayout rlImageContact, CesTextView tvContactInitials, CesTextView tvContactName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clActionItem = clActionItem;
    this.ivContactType = ivContactType;
    this.ivType1 = ivType1;
    this.ivType2 = ivType2;
    this.ivType3 = ivType3;
    this.ivType4 = ivType4;
    this.rlImageContact = rlImageContact;
    this.tvContactInitials = tvContactInitials;
    this.tvContactName = tvContactName;
  }

  /**
   * getMediaActionItem returns whatever was stored here last, or null before any call.
   */
  public abstract void setMediaActionItem(@Nullable MediaActionsItem mediaActionItem);

  @Nullable
  public MediaActionsItem getMediaActionItem() {
    return mMediaActionItem;
  }

  /**
   * getCustomItemClickListener returns the last value passed here, or null before any call.
   */
  public abstract void setCustomItemClickListener(@Nullable CustomItemClickListener customItemClickListener);

  @Nullable
  public CustomItemClickListener getCustomItemClickListener() {
    return mCustomItemClickListener;
  }

  @NonNull
  public static ListItemActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. Even when attachToRoot is false, root supplies the layout params
    // for the inflated row.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the concrete binding the library creates for list_item_actions.
    return ViewDataBinding.<ListItemActionsBinding>inflateInternal(inflater, R.layout.list_item_actions, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemActionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view gets no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemActionsBinding>inflateInternal(inflater, R.layout.list_item_actions, null, false, component);
  }

  @NonNull
  public static ListItemActionsBinding bind(@NonNull View view) {
    // Wraps a view already inflated from list_item_actions instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemActionsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view really came from list_item_actions.
    return (ListItemActionsBinding)bind(component, view, R.layout.list_item_actions);
  }
}
