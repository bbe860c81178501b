/*
 * Declares the five view references of the item_theme layout and one bindable Boolean, plus static
 * factories that inflate that layout or bind it to an existing view. A subclass implements
 * setIsShow, and getIsShow returns the last value stored in mIsShow. Overloads without a component
 * forward DataBindingUtil.getDefaultComponent() to the overloads that take one, so every path uses
 * R.layout.item_theme.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

/**
 * Binding for the item_theme layout.
 */
@SuppressWarnings("unchecked")
public abstract class ItemThemeBinding extends ViewDataBinding {

  /**
   * These fields are final and non-null, set once by the constructor from the mapped layout.
   */
  @NonNull
  public final ConstraintLayout clRight;

  @NonNull
  public final ConstraintLayout itemThemeContainer;

  @NonNull
  public final ImageView ivThemeSelection;

  @NonNull
  public final CesTextView tvThemeName;

  @NonNull
  public final CesTextView tvThemeStatus;

  /**
   * A boxed Boolean, so it can be null as well as true or false; code reading getIsShow must
   * handle null before unboxing.
   */
  @Bindable
  protected Boolean mIsShow;

  protected ItemThemeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clRight, ConstraintLayout itemThemeContainer, ImageView ivThemeSelection,
      CesTextView tvThemeName, CesTextView tvThemeStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRight = clRight;
    this.itemThemeContainer = itemThemeContainer;
    this.ivThemeSelection = ivThemeSelection;
    this.tvThemeName = tvThemeName;
    this.tvThemeStatus = tvThemeStatus;
  }

  /**
   * The subclass is expected to store the value in mIsShow so that getIsShow can return it.
   */
  public abstract void setIsShow(@Nullable Boolean isShow);

  @Nullable
  public Boolean getIsShow() {
    return mIsShow;
  }

  @NonNull
  public static ItemThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemThemeBinding>inflateInternal(inflater, R.layout.item_theme, root, attachToRoot, component);
  }

  /**
   * No parent is given here, so the inflated root is not attached and gets no layout params from a
   * parent.
   */
  @NonNull
  public static ItemThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemThemeBinding>inflateInternal(inflater, R.layout.item_theme, null, false, component);
  }

  /**
   * Binds an existing view as the item_theme layout and casts the result to this type.
   */
  @NonNull
  public static ItemThemeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemThemeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemThemeBinding)bind(component, view, R.layout.item_theme);
  }
}
