/*
 * Gives typed access to the story list, the empty-view and count text views and the progress bar
 * of the resident stories layout, plus a bindable MyVideosAdapter slot. Static factories inflate
 * R.layout.fragment_resident_stories or attach to a view already inflated from it, passing
 * DataBindingUtil's default component when none is given. setMyvideosAdapter is left to the
 * implementing class, which writes mMyvideosAdapter; getMyvideosAdapter reads it back.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.sales.adapter.MyVideosAdapter;
import com.allafen.mystory.oneday.util.custom_view.CesRecyclerView;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

/**
 * Holds the views of R.layout.fragment_resident_stories and the adapter bound to its list.
 */
public abstract class FragmentResidentStoriesBinding extends ViewDataBinding {
  @NonNull
  public final CesRecyclerView rvMyvideosList;

  @NonNull
  public final CesTextView tvEmptyView;

  @NonNull
  public final CesTextView tvNumVideos;

  @NonNull
  public final ProgressBar videosProgressBar;

  /**
   * Null until setMyvideosAdapter runs; the getter never creates one.
   */
  @Bindable
  protected MyVideosAdapter mMyvideosAdapter;

  protected FragmentResidentStoriesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CesRecyclerView rvMyvideosList, CesTextView tvEmptyView,
      CesTextView tvNumVideos, ProgressBar videosProgressBar) {
    // tvEmptyView and tvNumVideos share one type, so a change in the subclass's argument order
    // would compile and assign each text view to the other field.
    super(_bindingComponent, _root, _localFieldCount);
    this.rvMyvideosList = rvMyvideosList;
    this.tvEmptyView = tvEmptyView;
    this.tvNumVideos = tvNumVideos;
    this.videosProgressBar = videosProgressBar;
  }

  public abstract void setMyvideosAdapter(@Nullable MyVideosAdapter myvideosAdapter);

  @Nullable
  public MyVideosAdapter getMyvideosAdapter() {
    return mMyvideosAdapter;
  }

  @NonNull
  public static FragmentResidentStoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentResidentStoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the caller adds the view.
    return ViewDataBinding.<FragmentResidentStoriesBinding>inflateInternal(inflater, R.layout.fragment_resident_stories, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentResidentStoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentResidentStoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root has no parent layout parameters yet.
    return ViewDataBinding.<FragmentResidentStoriesBinding>inflateInternal(inflater, R.layout.fragment_resident_stories, null, false, component);
  }

  public static FragmentResidentStoriesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentResidentStoriesBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_resident_stories.
    return (FragmentResidentStoriesBinding)bind(component, view, R.layout.fragment_resident_stories);
  }
}
