/*
 * Declares the typed view holder for the story selection layout. It exposes seven views, including
 * the tab strip, the pager, a no-template area and an empty-state text, as non-null fields. Two
 * bindable Boolean flags drive view visibility, and the subclass applies them in its
 * executeBindings. Static inflate and bind factories delegate to ViewDataBinding, which builds the
 * concrete subclass for activity_select_story and passes the located views to the protected
 * constructor. Callers set the flags after obtaining an instance.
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.allafen.mystory.R;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;
import com.allafen.mystory.oneday.util.custom_view.CustomViewPager;

public abstract class ActivitySelectStoryBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarStory;

  @NonNull
  public final CesTextView emptyView;

  @NonNull
  public final LinearLayout llNoTemplateBtn;

  @NonNull
  public final RelativeLayout rlNoTemplate;

  @NonNull
  public final RelativeLayout rlTabs;

  @NonNull
  public final TabLayout tabsStory;

  @NonNull
  public final CustomViewPager viewpagerStory;

  /**
   * Nullable on purpose: the subclass unboxes it with safeUnbox, so null hides the tabs and pager
   * just as false does.
   */
  @Bindable
  protected Boolean mHasCategories;

  /**
   * Null is treated like false by the subclass, so the empty view stays GONE until true is set.
   */
  @Bindable
  protected Boolean mShowEmptyView;

  /**
   * Takes the seven views in the order the subclass reads them from its bindings array.
   * _localFieldCount is zero because no observable fields are watched.
   */
  protected ActivitySelectStoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarStory, CesTextView emptyView, LinearLayout llNoTemplateBtn,
      RelativeLayout rlNoTemplate, RelativeLayout rlTabs, TabLayout tabsStory,
      CustomViewPager viewpagerStory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarStory = appBarStory;
    this.emptyView = emptyView;
    this.llNoTemplateBtn = llNoTemplateBtn;
    this.rlNoTemplate = rlNoTemplate;
    this.rlTabs = rlTabs;
    this.tabsStory = tabsStory;
    this.viewpagerStory = viewpagerStory;
  }

  /**
   * The subclass stores the value and schedules a rebind that updates the visibility of rlTabs and
   * viewpagerStory.
   */
  public abstract void setHasCategories(@Nullable Boolean hasCategories);

  @Nullable
  public Boolean getHasCategories() {
    return mHasCategories;
  }

  /**
   * The subclass stores the value and schedules a rebind that updates the visibility of emptyView.
   */
  public abstract void setShowEmptyView(@Nullable Boolean showEmptyView);

  @Nullable
  public Boolean getShowEmptyView() {
    return mShowEmptyView;
  }

  /**
   * Uses the default binding component. attachToRoot controls whether the new tree is added to
   * root straight away.
   */
  @NonNull
  public static ActivitySelectStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySelectStoryBinding>inflateInternal(inflater, R.layout.activity_select_story, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and without attaching, leaving the caller to place getRoot().
   */
  @NonNull
  public static ActivitySelectStoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySelectStoryBinding>inflateInternal(inflater, R.layout.activity_select_story, null, false, component);
  }

  /**
   * Binds an existing view tree from activity_select_story instead of inflating a new one.
   */
  public static ActivitySelectStoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySelectStoryBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySelectStoryBinding)bind(component, view, R.layout.activity_select_story);
  }
}
