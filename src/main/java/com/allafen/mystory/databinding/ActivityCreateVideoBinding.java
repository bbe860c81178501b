/*
 * Gives typed access to the views of the activity_create_video layout and to one bindable click
 * listener. The static inflate methods build the view tree from that layout through
 * ViewDataBinding.inflateInternal. The bind methods wrap a tree that already exists. Both return
 * the concrete subclass the data binding library chooses for the layout. Overloads without a
 * component argument supply DataBindingUtil.getDefaultComponent() and delegate to the deprecated
 * ones, which alone make the inflateInternal or bind call.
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

public abstract class ActivityCreateVideoBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarCreateVideo;

  @NonNull
  public final LinearLayout llNextBtn;

  @NonNull
  public final RelativeLayout rlCreateVideoNext;

  @NonNull
  public final RecyclerView rvCreateVideo;

  @NonNull
  public final View view;

  /**
   * Holds the listener for taps; subclasses assign it in setClickListener, and the getter returns
   * it as stored, null included.
   */
  @Bindable
  protected CustomClickListener mClickListener;

  /**
   * Receives the views the subclass has already located and cast, and keeps them in final fields
   * for the binding's lifetime; _localFieldCount goes straight to ViewDataBinding.
   */
  protected ActivityCreateVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarCreateVideo, LinearLayout llNextBtn, RelativeLayout rlCreateVideoNext,
      RecyclerView rvCreateVideo, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarCreateVideo = appBarCreateVideo;
    this.llNextBtn = llNextBtn;
    this.rlCreateVideoNext = rlCreateVideoNext;
    this.rvCreateVideo = rvCreateVideo;
    this.view = view;
  }

  public abstract void setClickListener(@Nullable CustomClickListener clickListener);

  @Nullable
  public CustomClickListener getClickListener() {
    return mClickListener;
  }

  /**
   * With attachToRoot true the new tree is added to root; with false, root only lends its layout
   * parameters.
   */
  @NonNull
  public static ActivityCreateVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCreateVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCreateVideoBinding>inflateInternal(inflater, R.layout.activity_create_video, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCreateVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCreateVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCreateVideoBinding>inflateInternal(inflater, R.layout.activity_create_video, null, false, component);
  }

  /**
   * Use for a tree already inflated from activity_create_video, such as one set with
   * setContentView, to wrap it without inflating again.
   */
  public static ActivityCreateVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCreateVideoBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCreateVideoBinding)bind(component, view, R.layout.activity_create_video);
  }
}
