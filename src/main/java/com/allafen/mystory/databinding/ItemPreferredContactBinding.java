/*
 * Typed binding for the item_preferred_contact row layout. It exposes the row's root container and
 * name text as final fields and holds one bindable SherpaContactAddress. Each static inflate or
 * bind factory ends in ViewDataBinding's inflateInternal or bind with that layout id. The concrete
 * subclass implements setContactAddress and fills the name view from the address.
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

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.sales.model.SherpaContactAddress;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public abstract class ItemPreferredContactBinding extends ViewDataBinding {
  /**
   * This container is also the layout's root view: the subclass takes it from the root slot of the
   * mapped views.
   */
  @NonNull
  public final ConstraintLayout clInvitationItem;

  @NonNull
  public final CesTextView tvName;

  /**
   * Source of tvName's text. Change it through setContactAddress so the change is flagged and
   * rebound.
   */
  @Bindable
  protected SherpaContactAddress mContactAddress;

  protected ItemPreferredContactBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clInvitationItem, CesTextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clInvitationItem = clInvitationItem;
    this.tvName = tvName;
  }

  /**
   * The subclass stores the address and requests a rebind. A null address clears the name.
   */
  public abstract void setContactAddress(@Nullable SherpaContactAddress contactAddress);

  @Nullable
  public SherpaContactAddress getContactAddress() {
    return mContactAddress;
  }

  @NonNull
  public static ItemPreferredContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPreferredContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root is still used to resolve the row's layout params without
    // adding the row to it.
    return ViewDataBinding.<ItemPreferredContactBinding>inflateInternal(inflater, R.layout.item_preferred_contact, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPreferredContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPreferredContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the row's layout_ attributes are not resolved against any container.
    return ViewDataBinding.<ItemPreferredContactBinding>inflateInternal(inflater, R.layout.item_preferred_contact, null, false, component);
  }

  @NonNull
  public static ItemPreferredContactBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPreferredContactBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of an item_preferred_contact layout.
    return (ItemPreferredContactBinding)bind(component, view, R.layout.item_preferred_contact);
  }
}
