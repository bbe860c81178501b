/*
 * Declares the add-contact button handle and two bindable inputs for a contact list header: a
 * nullable Boolean vendor flag and a click listener. The setters are abstract, so the concrete
 * binding implements them with change tracking; the getters return the stored values. The inflate
 * and bind factories all go through ViewDataBinding with the list_item_contact_header layout and
 * use DataBindingUtil's default component when none is given.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.util.CustomClickListener;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public abstract class ListItemContactHeaderBinding extends ViewDataBinding {
  @NonNull
  public final CesTextView btnAddContact;

  /**
   * This is a boxed Boolean and can be null; ListItemContactHeaderBindingImpl treats null as
   * false.
   */
  @Bindable
  protected Boolean mIsCrmVendor;

  @Bindable
  protected CustomClickListener mClickListener;

  protected ListItemContactHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CesTextView btnAddContact) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddContact = btnAddContact;
  }

  public abstract void setIsCrmVendor(@Nullable Boolean isCrmVendor);

  @Nullable
  public Boolean getIsCrmVendor() {
    return mIsCrmVendor;
  }

  public abstract void setClickListener(@Nullable CustomClickListener clickListener);

  @Nullable
  public CustomClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static ListItemContactHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemContactHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The view attaches to parent only when attachToParent is true; otherwise parent serves only
    // to resolve layout parameters.
    return ViewDataBinding.<ListItemContactHeaderBinding>inflateInternal(inflater, R.layout.list_item_contact_header, parent, attachToParent, component);
  }

  @NonNull
  public static ListItemContactHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemContactHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the view is inflated detached, and its root layout parameters are not
    // resolved against a container.
    return ViewDataBinding.<ListItemContactHeaderBinding>inflateInternal(inflater, R.layout.list_item_contact_header, null, false, component);
  }

  public static ListItemContactHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemContactHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from list_item_contact_header instead of inflating a new one.
    return (ListItemContactHeaderBinding)bind(component, view, R.layout.list_item_contact_header);
  }
}
