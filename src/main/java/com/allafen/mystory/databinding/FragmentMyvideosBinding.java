/*
 * Exposes the recycler view, the empty-state text and the video count text of the
 * fragment_myvideos layout, plus one bindable input, a MyVideosAdapter. inflate builds the layout
 * and bind wraps an existing view; both go through ViewDataBinding with the layout id. The
 * subclass implements setMyvideosAdapter, and the getter returns the last value stored.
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
import com.allafen.mystory.oneday.sales.adapter.MyVideosAdapter;
import com.allafen.mystory.oneday.util.custom_view.CesRecyclerView;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public abstract class FragmentMyvideosBinding extends ViewDataBinding {
  @NonNull
  public final CesRecyclerView rvMyvideosList;

  /**
   * No binding pass writes to tvEmptyView or tvNumVideos, so callers set their content themselves.
   */
  @NonNull
  public final CesTextView tvEmptyView;

  @NonNull
  public final CesTextView tvNumVideos;

  /**
   * The subclass's binding pass installs this on rvMyvideosList, and null leaves the list with no
   * adapter.
   */
  @Bindable
  protected MyVideosAdapter mMyvideosAdapter;

  protected FragmentMyvideosBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CesRecyclerView rvMyvideosList, CesTextView tvEmptyView, CesTextView tvNumVideos) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvMyvideosList = rvMyvideosList;
    this.tvEmptyView = tvEmptyView;
    this.tvNumVideos = tvNumVideos;
  }

  public abstract void setMyvideosAdapter(@Nullable MyVideosAdapter myvideosAdapter);

  @Nullable
  public MyVideosAdapter getMyvideosAdapter() {
    return mMyvideosAdapter;
  }

  /**
   * Attaches the view to root only when attachToRoot is true; otherwise root just supplies the
   * layout params.
   */
  @NonNull
  public static FragmentMyvideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMyvideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMyvideosBinding>inflateInternal(inflater, R.layout.fragment_myvideos, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMyvideosBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent container and without attaching the view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMyvideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMyvideosBinding>inflateInternal(inflater, R.layout.fragment_myvideos, null, false, component);
  }

  /**
   * The cast in the two-argument form assumes the view was inflated from fragment_myvideos.
   */
  public static FragmentMyvideosBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMyvideosBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMyvideosBinding)bind(component, view, R.layout.fragment_myvideos);
  }
}
