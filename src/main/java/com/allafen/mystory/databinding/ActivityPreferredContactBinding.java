/*
 * Abstract binding for the activity_preferred_contact layout. It exposes the app bar, the
 * RecyclerView of contacts and the description text as public final views. Its static factories
 * inflate or bind that layout through ViewDataBinding. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads that take one, and those make
 * the real call. The layout has no variables, so there are no setters.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.allafen.mystory.R;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public abstract class ActivityPreferredContactBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarEditContact;

  @NonNull
  public final RecyclerView rvPreferredContacts;

  @NonNull
  public final CesTextView tvPreferredDescription;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. The views are stored
   * exactly as given, so a subclass must pass them in this parameter order.
   */
  protected ActivityPreferredContactBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBarEditContact, RecyclerView rvPreferredContacts,
      CesTextView tvPreferredDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarEditContact = appBarEditContact;
    this.rvPreferredContacts = rvPreferredContacts;
    this.tvPreferredDescription = tvPreferredDescription;
  }

  /**
   * With attachToRoot false, root only supplies layout params, and the returned root view is not
   * added to it.
   */
  @NonNull
  public static ActivityPreferredContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPreferredContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding for it, cast to this type.
    return ViewDataBinding.<ActivityPreferredContactBinding>inflateInternal(inflater, R.layout.activity_preferred_contact, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPreferredContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot() to a view
   * hierarchy.
   */
  @NonNull
  @Deprecated
  public static ActivityPreferredContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPreferredContactBinding>inflateInternal(inflater, R.layout.activity_preferred_contact, null, false, component);
  }

  public static ActivityPreferredContactBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPreferredContactBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the activity_preferred_contact binding for a view that is already
    // inflated.
    return (ActivityPreferredContactBinding)bind(component, view, R.layout.activity_preferred_contact);
  }
}
