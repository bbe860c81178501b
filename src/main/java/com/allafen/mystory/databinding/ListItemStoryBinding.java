/*
 * Declares the view fields and the one bindable story template for the list_item_story layout, and
 * leaves setStoryTemplate to the concrete binding. Every static inflate and bind method ends in
 * inflateInternal or ViewDataBinding.bind with that layout id and casts the result, so the view
 * tree must come from list_item_story. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.sales.model.response.StoryCategoryResponseModel;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public abstract class ListItemStoryBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clStoryItem;

  @NonNull
  public final CardView cvStoryItem;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivStoryItem;

  @NonNull
  public final CesTextView tvPrimaryStory;

  @NonNull
  public final CesTextView tvSecondaryStory;

  /**
   * Returned by getStoryTemplate and null until a setStoryTemplate implementation stores a
   * template.
   */
  @Bindable
  protected StoryCategoryResponseModel.Category.Templates mStoryTemplate;

  /**
   * Views are assigned in parameter order; the two CesTextView parameters share a type, so passing
   * them swapped would still compile but bind the wrong views.
   */
  protected ListItemStoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clStoryItem, CardView cvStoryItem, ImageView ivNext,
      ImageView ivStoryItem, CesTextView tvPrimaryStory, CesTextView tvSecondaryStory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clStoryItem = clStoryItem;
    this.cvStoryItem = cvStoryItem;
    this.ivNext = ivNext;
    this.ivStoryItem = ivStoryItem;
    this.tvPrimaryStory = tvPrimaryStory;
    this.tvSecondaryStory = tvSecondaryStory;
  }

  public abstract void setStoryTemplate(
      @Nullable StoryCategoryResponseModel.Category.Templates storyTemplate);

  @Nullable
  public StoryCategoryResponseModel.Category.Templates getStoryTemplate() {
    return mStoryTemplate;
  }

  @NonNull
  public static ListItemStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot is passed through: when true the inflated item is added to root, and when false
    // root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ListItemStoryBinding)inflateInternal(inflater, R.layout.list_item_story, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemStoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the item gets no parent layout parameters.
    return (ListItemStoryBinding)inflateInternal(inflater, R.layout.list_item_story, null, false, component);
  }

  @NonNull
  public static ListItemStoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemStoryBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a list_item_story layout, because the binding is looked up by that
    // layout id.
    return (ListItemStoryBinding)bind(component, view, R.layout.list_item_story);
  }
}
