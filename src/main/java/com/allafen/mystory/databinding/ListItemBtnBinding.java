/*
 * Declares the binding for the list_item_btn layout. It holds a CesTextView button and its
 * ConstraintLayout container, plus two bindable variables, the button text and a
 * CustomItemClickListener, set through abstract setters. The short static inflate and bind forms
 * use the default DataBindingComponent and delegate to the deprecated forms. Those forms ask
 * ViewDataBinding to create the binding for list_item_btn.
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
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public abstract class ListItemBtnBinding extends ViewDataBinding {
  @NonNull
  public final CesTextView btnAdd;

  @NonNull
  public final ConstraintLayout llInviteMoreContainer;

  /**
   * Read through getButtonText. Writes go through the abstract setter.
   */
  @Bindable
  protected String mButtonText;

  @Bindable
  protected CustomItemClickListener mCustomItemClickListener;

  /**
   * Takes the two views, already found in the inflated root, in the order the implementation
   * passes them.
   */
  protected ListItemBtnBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CesTextView btnAdd, ConstraintLayout llInviteMoreContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAdd = btnAdd;
    this.llInviteMoreContainer = llInviteMoreContainer;
  }

  /**
   * getButtonText returns the last value passed here, or null before any call.
   */
  public abstract void setButtonText(@Nullable String buttonText);

  @Nullable
  public String getButtonText() {
    return mButtonText;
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
  public static ListItemBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. root supplies the layout params even when attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemBtnBinding>inflateInternal(inflater, R.layout.list_item_btn, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemBtnBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view is neither attached nor given parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemBtnBinding>inflateInternal(inflater, R.layout.list_item_btn, null, false, component);
  }

  @NonNull
  public static ListItemBtnBinding bind(@NonNull View view) {
    // Wraps a view already inflated from list_item_btn instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemBtnBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view really came from list_item_btn.
    return (ListItemBtnBinding)bind(component, view, R.layout.list_item_btn);
  }
}
