/*
 * Declares the binding for the list_item_add_clips layout. It holds final fields for the row's
 * drag handle, thumbnail, name and duration texts, more-options icon and button, and a drop
 * notifier view, plus one bindable SalesClips variable with an abstract setter. The short static
 * inflate and bind forms use the default DataBindingComponent and delegate to the deprecated
 * forms. Those forms ask ViewDataBinding to create the binding for list_item_add_clips. The view
 * fields are final and set once in the constructor.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.sales.database.tables.SalesClips;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public abstract class ListItemAddClipsBinding extends ViewDataBinding {
  @NonNull
  public final Button btnMoreMemory;

  @NonNull
  public final ConstraintLayout clListItemAddMemory;

  @NonNull
  public final ImageView ivDragMenu;

  @NonNull
  public final ImageView ivMemoryThumbnail;

  @NonNull
  public final ImageView ivMoreMemory;

  @NonNull
  public final LinearLayout llMemoryName;

  @NonNull
  public final CesTextView tvMemoryDuration;

  @NonNull
  public final CesTextView tvMemoryName;

  @NonNull
  public final View viewDropNotifier;

  /**
   * Read through getClip. It changes only through the abstract setClip, so the implementation
   * decides what a new clip triggers.
   */
  @Bindable
  protected SalesClips mClip;

  /**
   * Takes nine views, already found in the inflated root, in a fixed order that the
   * implementation's casts must match.
   */
  protected ListItemAddClipsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnMoreMemory, ConstraintLayout clListItemAddMemory, ImageView ivDragMenu,
      ImageView ivMemoryThumbnail, ImageView ivMoreMemory, LinearLayout llMemoryName,
      CesTextView tvMemoryDuration, CesTextView tvMemoryName, View viewDropNotifier) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMoreMemory = btnMoreMemory;
    this.clListItemAddMemory = clListItemAddMemory;
    this.ivDragMenu = ivDragMenu;
    this.ivMemoryThumbnail = ivMemoryThumbnail;
    this.ivMoreMemory = ivMoreMemory;
    this.llMemoryName = llMemoryName;
    this.tvMemoryDuration = tvMemoryDuration;
    this.tvMemoryName = tvMemoryName;
    this.viewDropNotifier = viewDropNotifier;
  }

  /**
   * getClip returns the value last passed here, or null before any call.
   */
  public abstract void setClip(@Nullable SalesClips clip);

  @Nullable
  public SalesClips getClip() {
    return mClip;
  }

  @NonNull
  public static ListItemAddClipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. root supplies the layout params even when attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemAddClipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the concrete binding the library creates for list_item_add_clips.
    return ViewDataBinding.<ListItemAddClipsBinding>inflateInternal(inflater, R.layout.list_item_add_clips, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemAddClipsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row is neither attached nor given parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemAddClipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemAddClipsBinding>inflateInternal(inflater, R.layout.list_item_add_clips, null, false, component);
  }

  @NonNull
  public static ListItemAddClipsBinding bind(@NonNull View view) {
    // Wraps a view already inflated from list_item_add_clips instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemAddClipsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view really came from list_item_add_clips.
    return (ListItemAddClipsBinding)bind(component, view, R.layout.list_item_add_clips);
  }
}
