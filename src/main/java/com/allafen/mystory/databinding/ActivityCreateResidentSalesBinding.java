/*
 * Declares the create-resident screen's binding. It exposes the app bar, a list, the next-button
 * row and its container, a plain view, and one bindable CustomClickListener. A subclass supplies
 * the resolved views through the constructor and implements setClickListener. Every inflate and
 * bind overload targets the activity_create_resident_sales layout, and the shorter forms fill in
 * DataBindingUtil's default component.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.allafen.mystory.R;
import com.allafen.mystory.oneday.util.CustomClickListener;

public abstract class ActivityCreateResidentSalesBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarCreateResident;

  @NonNull
  public final LinearLayout llNextBtn;

  @NonNull
  public final RelativeLayout rlCreateResidentNext;

  @NonNull
  public final RecyclerView rvCreateResident;

  @NonNull
  public final View view;

  /**
   * Read back by getClickListener; null until the subclass setter assigns it.
   */
  @Bindable
  protected CustomClickListener mClickListener;

  /**
   * Only assigns; which slot feeds each parameter is decided by the subclass's casts.
   */
  protected ActivityCreateResidentSalesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBarCreateResident, LinearLayout llNextBtn,
      RelativeLayout rlCreateResidentNext, RecyclerView rvCreateResident, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarCreateResident = appBarCreateResident;
    this.llNextBtn = llNextBtn;
    this.rlCreateResidentNext = rlCreateResidentNext;
    this.rvCreateResident = rvCreateResident;
    this.view = view;
  }

  public abstract void setClickListener(@Nullable CustomClickListener clickListener);

  @Nullable
  public CustomClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static ActivityCreateResidentSalesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCreateResidentSalesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, a non-null root only supplies layout parameters and does not
    // receive the view.
    return ViewDataBinding.<ActivityCreateResidentSalesBinding>inflateInternal(inflater, R.layout.activity_create_resident_sales, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCreateResidentSalesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCreateResidentSalesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used, so the caller must attach the returned root itself.
    return ViewDataBinding.<ActivityCreateResidentSalesBinding>inflateInternal(inflater, R.layout.activity_create_resident_sales, null, false, component);
  }

  @NonNull
  public static ActivityCreateResidentSalesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCreateResidentSalesBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an already-inflated view, with the lookup keyed by the activity_create_resident_sales
    // layout id before the cast.
    return (ActivityCreateResidentSalesBinding)bind(component, view, R.layout.activity_create_resident_sales);
  }
}
