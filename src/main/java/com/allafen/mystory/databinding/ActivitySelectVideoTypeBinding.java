/*
 * Declares the typed view holder for the video type selection layout, holding its app bar and list
 * as non-null fields. It has no bindable variables, so it only gives direct access to views. The
 * static inflate and bind factories delegate to ViewDataBinding, which picks the concrete subclass
 * for activity_select_video_type and hands the located views to the protected constructor.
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

public abstract class ActivitySelectVideoTypeBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarVideo;

  @NonNull
  public final RecyclerView rvSelectVideo;

  /**
   * Stores the two views supplied by the subclass. _localFieldCount is the number of observable
   * fields the layout watches.
   */
  protected ActivitySelectVideoTypeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBarVideo, RecyclerView rvSelectVideo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarVideo = appBarVideo;
    this.rvSelectVideo = rvSelectVideo;
  }

  /**
   * Delegates with the default binding component. attachToRoot controls whether the tree is added
   * to root at once.
   */
  @NonNull
  public static ActivitySelectVideoTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectVideoTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySelectVideoTypeBinding>inflateInternal(inflater, R.layout.activity_select_video_type, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and without attaching, so the caller must place getRoot() itself.
   */
  @NonNull
  public static ActivitySelectVideoTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectVideoTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySelectVideoTypeBinding>inflateInternal(inflater, R.layout.activity_select_video_type, null, false, component);
  }

  /**
   * Wraps a view tree already inflated from activity_select_video_type instead of inflating anew.
   */
  public static ActivitySelectVideoTypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the result of ViewDataBinding.bind, passing component through as the binding component.
   */
  @Deprecated
  public static ActivitySelectVideoTypeBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivitySelectVideoTypeBinding)bind(component, view, R.layout.activity_select_video_type);
  }
}
