/*
 * Gives typed access to the single CesRecyclerView of the story category layout and a bindable
 * StoryCategoryAdapter slot. Static factories inflate R.layout.fragment_story_category, or wrap a
 * view inflated from it, through ViewDataBinding, using DataBindingUtil's default component unless
 * one is supplied. The implementing class provides setStoryCategoryAdapter, which fills
 * mStoryCategoryAdapter for getStoryCategoryAdapter to return.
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

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.sales.adapter.StoryCategoryAdapter;
import com.allafen.mystory.oneday.util.custom_view.CesRecyclerView;

/**
 * Holds the list of R.layout.fragment_story_category and the adapter bound to it.
 */
public abstract class FragmentStoryCategoryBinding extends ViewDataBinding {
  @NonNull
  public final CesRecyclerView rvStoryCategory;

  /**
   * Written only by the implementing setter; null until then.
   */
  @Bindable
  protected StoryCategoryAdapter mStoryCategoryAdapter;

  protected FragmentStoryCategoryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CesRecyclerView rvStoryCategory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvStoryCategory = rvStoryCategory;
  }

  public abstract void setStoryCategoryAdapter(@Nullable StoryCategoryAdapter storyCategoryAdapter);

  @Nullable
  public StoryCategoryAdapter getStoryCategoryAdapter() {
    return mStoryCategoryAdapter;
  }

  @NonNull
  public static FragmentStoryCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStoryCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only shapes the layout parameters.
    return ViewDataBinding.<FragmentStoryCategoryBinding>inflateInternal(inflater, R.layout.fragment_story_category, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentStoryCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStoryCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment: the caller adds the returned view.
    return ViewDataBinding.<FragmentStoryCategoryBinding>inflateInternal(inflater, R.layout.fragment_story_category, null, false, component);
  }

  public static FragmentStoryCategoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentStoryCategoryBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when view was inflated from fragment_story_category.
    return (FragmentStoryCategoryBinding)bind(component, view, R.layout.fragment_story_category);
  }
}
