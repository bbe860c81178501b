/*
 * Declares the typed view fields of the theme screen and the static factories that inflate or bind
 * its layout. Every factory ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.activity_theme, which picks the concrete binding for that layout. The overloads without
 * a component pass DataBindingUtil's default one. The view model is stored by the subclass's
 * setter and read back through the getter.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.allafen.mystory.R;
import com.allafen.mystory.oneday.sales.ui.theme.ThemeViewModel;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

/**
 * Holds the views of R.layout.activity_theme and its one variable, themeViewModel.
 */
public abstract class ActivityThemeBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarTheme;

  @NonNull
  public final FrameLayout flPreviewContainer;

  @NonNull
  public final ImageView ivPreviewImage;

  @NonNull
  public final LinearLayout llThemeNotDownloaded;

  @NonNull
  public final RecyclerView rvTheme;

  @NonNull
  public final CesTextView tvThemeSelect;

  /**
   * Written only by the subclass setter, and null until a view model is set.
   */
  @Bindable
  protected ThemeViewModel mThemeViewModel;

  /**
   * The views arrive already found and cast by the subclass; the local field count goes on to
   * ViewDataBinding.
   */
  protected ActivityThemeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarTheme, FrameLayout flPreviewContainer, ImageView ivPreviewImage,
      LinearLayout llThemeNotDownloaded, RecyclerView rvTheme, CesTextView tvThemeSelect) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarTheme = appBarTheme;
    this.flPreviewContainer = flPreviewContainer;
    this.ivPreviewImage = ivPreviewImage;
    this.llThemeNotDownloaded = llThemeNotDownloaded;
    this.rvTheme = rvTheme;
    this.tvThemeSelect = tvThemeSelect;
  }

  public abstract void setThemeViewModel(@Nullable ThemeViewModel themeViewModel);

  @Nullable
  public ThemeViewModel getThemeViewModel() {
    return mThemeViewModel;
  }

  /**
   * Inflates under the given parent. When attachToRoot is false, the parent only supplies layout
   * parameters.
   */
  @NonNull
  public static ActivityThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityThemeBinding>inflateInternal(inflater, R.layout.activity_theme, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the root view itself.
   */
  @NonNull
  public static ActivityThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityThemeBinding>inflateInternal(inflater, R.layout.activity_theme, null, false, component);
  }

  /**
   * Binds a view already inflated from activity_theme; the cast assumes the view came from that
   * layout.
   */
  public static ActivityThemeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityThemeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityThemeBinding)bind(component, view, R.layout.activity_theme);
  }
}
