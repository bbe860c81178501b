/*
 * Declares the binding for a contact row built from list_item_multiple_contacts. It holds five of
 * its views as final fields and three bindable values (holder, contact and click listener) with
 * getters, and leaves their setters to a subclass. The inflate overloads create the views from the
 * layout, and the bind overloads attach to a view already inflated from it. Each route goes
 * through ViewDataBinding with that layout id and uses the default component unless one is given.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener;
import com.allafen.mystory.oneday.sales.adapter.MultipleContactsAdapter;
import com.allafen.mystory.oneday.sales.model.ContactModel;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public abstract class ListItemMultipleContactsBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox btnSelect;

  @NonNull
  public final ConstraintLayout clVideoHomeItem;

  @NonNull
  public final CesTextView tvContactAddress;

  @NonNull
  public final CesTextView tvContactName;

  @NonNull
  public final View viewLine;

  @Bindable
  protected MultipleContactsAdapter.ContactHolder mHolder;

  @Bindable
  protected ContactModel mContact;

  @Bindable
  protected CustomItemClickListener mCustomItemClickListener;

  /**
   * Receives views already located by the subclass. _localFieldCount is the number of observed
   * fields the base class tracks, and ListItemMultipleContactsBindingImpl passes 0.
   */
  protected ListItemMultipleContactsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox btnSelect, ConstraintLayout clVideoHomeItem,
      CesTextView tvContactAddress, CesTextView tvContactName, View viewLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSelect = btnSelect;
    this.clVideoHomeItem = clVideoHomeItem;
    this.tvContactAddress = tvContactAddress;
    this.tvContactName = tvContactName;
    this.viewLine = viewLine;
  }

  /**
   * Abstract, so the subclass decides whether storing the value also schedules a rebind.
   */
  public abstract void setHolder(@Nullable MultipleContactsAdapter.ContactHolder holder);

  @Nullable
  public MultipleContactsAdapter.ContactHolder getHolder() {
    return mHolder;
  }

  public abstract void setContact(@Nullable ContactModel contact);

  @Nullable
  public ContactModel getContact() {
    return mContact;
  }

  public abstract void setCustomItemClickListener(
      @Nullable CustomItemClickListener customItemClickListener);

  @Nullable
  public CustomItemClickListener getCustomItemClickListener() {
    return mCustomItemClickListener;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters. With true, the row is also
   * added to root.
   */
  @NonNull
  public static ListItemMultipleContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set through DataBindingUtil, which is null when none was
    // installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemMultipleContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding, cast to this type.
    return ViewDataBinding.<ListItemMultipleContactsBinding>inflateInternal(inflater, R.layout.list_item_multiple_contacts, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemMultipleContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemMultipleContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with false gives a detached row with no parent layout parameters.
    return ViewDataBinding.<ListItemMultipleContactsBinding>inflateInternal(inflater, R.layout.list_item_multiple_contacts, null, false, component);
  }

  /**
   * The view must have been inflated from list_item_multiple_contacts, because that layout id is
   * passed through to bind.
   */
  public static ListItemMultipleContactsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemMultipleContactsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the binding returned for this view belongs to list_item_multiple_contacts.
    return (ListItemMultipleContactsBinding)bind(component, view, R.layout.list_item_multiple_contacts);
  }
}
