/*
 * Typed binding for the fragment_videos_feed layout. It exposes the layout's empty-state text,
 * list and progress views as final fields and holds one bindable variable, the VideoFeedAdapter.
 * Callers get an instance from one of the static inflate or bind factories. Each factory ends in
 * ViewDataBinding's inflateInternal or bind with that layout id. The concrete subclass implements
 * setVideoFeedAdapter and decides how the adapter reaches the views.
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
import androidx.recyclerview.widget.RecyclerView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.sales.adapter.VideoFeedAdapter;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public abstract class FragmentVideosFeedBinding extends ViewDataBinding {
  @NonNull
  public final CesTextView emptyTextView;

  @NonNull
  public final RecyclerView rvVideosList;

  @NonNull
  public final ProgressBar videosProgressBar;

  /**
   * Read by the subclass when it rebinds. Change it through setVideoFeedAdapter so the change is
   * flagged and a rebind is requested; writing the field directly does neither.
   */
  @Bindable
  protected VideoFeedAdapter mVideoFeedAdapter;

  /**
   * The three views are located by the subclass in the inflated hierarchy and passed in here, so
   * the final fields are set before any binding runs.
   */
  protected FragmentVideosFeedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CesTextView emptyTextView, RecyclerView rvVideosList, ProgressBar videosProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyTextView = emptyTextView;
    this.rvVideosList = rvVideosList;
    this.videosProgressBar = videosProgressBar;
  }

  /**
   * The subclass stores the adapter and requests a rebind. Null is accepted and ends up as the
   * list's adapter on the next pass.
   */
  public abstract void setVideoFeedAdapter(@Nullable VideoFeedAdapter videoFeedAdapter);

  @Nullable
  public VideoFeedAdapter getVideoFeedAdapter() {
    return mVideoFeedAdapter;
  }

  @NonNull
  public static FragmentVideosFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, so the deprecated four-argument overload does
    // the actual work.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVideosFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentVideosFeedBinding>inflateInternal(inflater, R.layout.fragment_videos_feed, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVideosFeedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root's layout params are not resolved
    // against any container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVideosFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentVideosFeedBinding>inflateInternal(inflater, R.layout.fragment_videos_feed, null, false, component);
  }

  @NonNull
  public static FragmentVideosFeedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVideosFeedBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a fragment_videos_feed layout, since bind picks
    // the binding class by that layout id.
    return (FragmentVideosFeedBinding)bind(component, view, R.layout.fragment_videos_feed);
  }
}
