/*
 * Declares the typed view holder for the prospect selection layout. It exposes the app bar, an
 * empty-state text view, the list and the search view as non-null fields, plus one bindable click
 * listener. Instances come only from the static inflate and bind factories, which delegate to
 * ViewDataBinding. ViewDataBinding selects the concrete subclass for activity_select_prospect and
 * feeds the located views into the protected constructor.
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

import com.google.android.material.appbar.AppBarLayout;
import com.allafen.mystory.R;
import com.allafen.mystory.oneday.util.CustomClickListener;
import com.allafen.mystory.oneday.util.custom_view.CesRecyclerView;
import com.allafen.mystory.oneday.util.custom_view.CesSearchView;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public abstract class ActivitySelectProspectBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarEditContact;

  @NonNull
  public final CesTextView emptyView;

  @NonNull
  public final CesRecyclerView rvProspect;

  @NonNull
  public final CesSearchView searchViewContact;

  /**
   * Read by getClickListener and written only through the subclass's setClickListener, so it is
   * null until that setter is called.
   */
  @Bindable
  protected CustomClickListener mClickListener;

  /**
   * Stores the views the subclass pulled from its bindings array. _localFieldCount counts observed
   * fields and is zero for this layout.
   */
  protected ActivitySelectProspectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBarEditContact, CesTextView emptyView,
      CesRecyclerView rvProspect, CesSearchView searchViewContact) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarEditContact = appBarEditContact;
    this.emptyView = emptyView;
    this.rvProspect = rvProspect;
    this.searchViewContact = searchViewContact;
  }

  public abstract void setClickListener(@Nullable CustomClickListener clickListener);

  @Nullable
  public CustomClickListener getClickListener() {
    return mClickListener;
  }

  /**
   * Uses the default binding component. attachToRoot decides whether the inflated tree is added to
   * root immediately, and in both cases the binding wraps the inflated layout.
   */
  @NonNull
  public static ActivitySelectProspectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectProspectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySelectProspectBinding>inflateInternal(inflater, R.layout.activity_select_prospect, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and without attaching, so the caller is responsible for placing
   * getRoot().
   */
  @NonNull
  public static ActivitySelectProspectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectProspectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySelectProspectBinding>inflateInternal(inflater, R.layout.activity_select_prospect, null, false, component);
  }

  /**
   * Attaches to a view tree already inflated from activity_select_prospect instead of inflating a
   * new one.
   */
  public static ActivitySelectProspectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the result of ViewDataBinding.bind to this type, with component passed through as the
   * binding component.
   */
  @Deprecated
  public static ActivitySelectProspectBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySelectProspectBinding)bind(component, view, R.layout.activity_select_prospect);
  }
}
