/*
 * Declares the binding for the review layout. It holds final references to the app bar, publish
 * controls, save control, list and a plain view. It has two bindable variables: a reshare flag and
 * a click listener. Static factories inflate R.layout.activity_review or attach to an existing
 * view through ViewDataBinding. In ActivityReviewBindingImpl the setters store their value and
 * request a rebind.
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

public abstract class ActivityReviewBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarReview;

  @NonNull
  public final LinearLayout llPublishBtn;

  @NonNull
  public final RelativeLayout rlPublish;

  @NonNull
  public final RelativeLayout rlSaveToMyvideo;

  @NonNull
  public final RecyclerView rvReview;

  @NonNull
  public final View view;

  /**
   * This is a boxed Boolean that may be null. ActivityReviewBindingImpl unboxes null as false,
   * which keeps the save control visible.
   */
  @Bindable
  protected Boolean mIsReshare;

  /**
   * ActivityReviewBindingImpl reads this field at click time, so swapping the listener needs no
   * rebind.
   */
  @Bindable
  protected CustomClickListener mClickListener;

  /**
   * The views arrive in the order of the mapped slot array, and ActivityReviewBindingImpl passes a
   * local field count of zero.
   */
  protected ActivityReviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarReview, LinearLayout llPublishBtn, RelativeLayout rlPublish,
      RelativeLayout rlSaveToMyvideo, RecyclerView rvReview, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarReview = appBarReview;
    this.llPublishBtn = llPublishBtn;
    this.rlPublish = rlPublish;
    this.rlSaveToMyvideo = rlSaveToMyvideo;
    this.rvReview = rvReview;
    this.view = view;
  }

  /**
   * Implementations must store the value in mIsReshare, the field that getIsReshare and the
   * binding pass both read.
   */
  public abstract void setIsReshare(@Nullable Boolean isReshare);

  @Nullable
  public Boolean getIsReshare() {
    return mIsReshare;
  }

  public abstract void setClickListener(@Nullable CustomClickListener clickListener);

  @Nullable
  public CustomClickListener getClickListener() {
    return mClickListener;
  }

  /**
   * Uses the default component and inflates under root, attaching to it only if attachToRoot is
   * true.
   */
  @NonNull
  public static ActivityReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityReviewBinding>inflateInternal(inflater, R.layout.activity_review, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching.
   */
  @NonNull
  public static ActivityReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityReviewBinding>inflateInternal(inflater, R.layout.activity_review, null, false, component);
  }

  /**
   * The view must be the root of an inflated activity_review layout, because the overload below
   * casts the result to this type.
   */
  public static ActivityReviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityReviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityReviewBinding)bind(component, view, R.layout.activity_review);
  }
}
