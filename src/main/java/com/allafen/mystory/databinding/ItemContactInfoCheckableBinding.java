/*
 * Typed binding for the item_contact_info_checkable row layout. It exposes the row's radio button
 * and address text as final fields and holds two bindable variables, a SherpaContactAddress and a
 * CustomItemClickListener. The static inflate and bind factories all reach ViewDataBinding's
 * inflateInternal or bind with that layout id. The concrete subclass implements both setters and
 * wires the values into the views.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener;
import com.allafen.mystory.oneday.sales.model.SherpaContactAddress;

public abstract class ItemContactInfoCheckableBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatRadioButton checkContact;

  @NonNull
  public final TextView tvAddress;

  /**
   * Supplies tvAddress's text and is the second argument handed to the click listener. Change it
   * through setContactAddress so a rebind is scheduled.
   */
  @Bindable
  protected SherpaContactAddress mContactAddress;

  /**
   * Invoked when checkContact is clicked. While it is null, clicks do nothing.
   */
  @Bindable
  protected CustomItemClickListener mClickListener;

  /**
   * The subclass passes the radio button and text view in this order. Both are found in the
   * inflated row before any binding runs.
   */
  protected ItemContactInfoCheckableBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatRadioButton checkContact, TextView tvAddress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkContact = checkContact;
    this.tvAddress = tvAddress;
  }

  /**
   * The subclass stores the address and requests a rebind. A null address clears the text.
   */
  public abstract void setContactAddress(@Nullable SherpaContactAddress contactAddress);

  @Nullable
  public SherpaContactAddress getContactAddress() {
    return mContactAddress;
  }

  public abstract void setClickListener(@Nullable CustomItemClickListener clickListener);

  @Nullable
  public CustomItemClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static ItemContactInfoCheckableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemContactInfoCheckableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root is still used to resolve the row's layout params; the row
    // is just not added to it.
    return ViewDataBinding.<ItemContactInfoCheckableBinding>inflateInternal(inflater, R.layout.item_contact_info_checkable, root, attachToRoot, component);
  }

  @NonNull
  public static ItemContactInfoCheckableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemContactInfoCheckableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the row's layout_ attributes are not resolved against any container.
    return ViewDataBinding.<ItemContactInfoCheckableBinding>inflateInternal(inflater, R.layout.item_contact_info_checkable, null, false, component);
  }

  @NonNull
  public static ItemContactInfoCheckableBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemContactInfoCheckableBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of an item_contact_info_checkable layout.
    return (ItemContactInfoCheckableBinding)bind(component, view, R.layout.item_contact_info_checkable);
  }
}
