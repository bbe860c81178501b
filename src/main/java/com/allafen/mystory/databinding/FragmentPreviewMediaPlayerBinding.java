/*
 * Exposes the progress bar, the container frame and two PlayerView instances of the media preview
 * layout as final fields. Static factories either inflate R.layout.fragment_preview_media_player
 * or wrap a view already inflated from it. There is no bindable variable, so once created the
 * binding only hands out views. The factories without a component supply
 * DataBindingUtil.getDefaultComponent() and delegate to the forms that take one.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.allafen.mystory.R;

/**
 * Typed view holder for fragment_preview_media_player. The layout declares no variables.
 */
public abstract class FragmentPreviewMediaPlayerBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar exoProgressBar;

  @NonNull
  public final FrameLayout flExoContainer;

  @NonNull
  public final PlayerView previewAudioPlayer;

  @NonNull
  public final PlayerView previewPlayerView;

  protected FragmentPreviewMediaPlayerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar exoProgressBar, FrameLayout flExoContainer,
      PlayerView previewAudioPlayer, PlayerView previewPlayerView) {
    // The subclass passes the views in this parameter order: progress bar, container, audio
    // player, video player. Both players share one type, so swapping them compiles and silently
    // exchanges the fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.exoProgressBar = exoProgressBar;
    this.flExoContainer = flExoContainer;
    this.previewAudioPlayer = previewAudioPlayer;
    this.previewPlayerView = previewPlayerView;
  }

  @NonNull
  public static FragmentPreviewMediaPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPreviewMediaPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null; with attachToRoot true the inflated tree is added to it, otherwise root
    // only shapes the layout parameters.
    return ViewDataBinding.<FragmentPreviewMediaPlayerBinding>inflateInternal(inflater, R.layout.fragment_preview_media_player, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPreviewMediaPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPreviewMediaPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment: the caller places the returned root view.
    return ViewDataBinding.<FragmentPreviewMediaPlayerBinding>inflateInternal(inflater, R.layout.fragment_preview_media_player, null, false, component);
  }

  public static FragmentPreviewMediaPlayerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPreviewMediaPlayerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_preview_media_player.
    return (FragmentPreviewMediaPlayerBinding)bind(component, view, R.layout.fragment_preview_media_player);
  }
}
