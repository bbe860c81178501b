/*
 * Abstract binding for activity_remote_player. It exposes one ExoPlayer PlayerView and has no
 * variables. The static inflate and bind overloads call inflateInternal or bind with this layout's
 * id. When no component is supplied, they use DataBindingUtil.getDefaultComponent().
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.allafen.mystory.R;

public abstract class ActivityRemotePlayerBinding extends ViewDataBinding {
  @NonNull
  public final PlayerView remotePlayerView;

  /**
   * The view is stored as given; the subclass passes the one it found for remote_player_view.
   */
  protected ActivityRemotePlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PlayerView remotePlayerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.remotePlayerView = remotePlayerView;
  }

  /**
   * With attachToRoot false, root only supplies layout params and the new root stays unattached.
   */
  @NonNull
  public static ActivityRemotePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRemotePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRemotePlayerBinding>inflateInternal(inflater, R.layout.activity_remote_player, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRemotePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the caller must add getRoot() to a hierarchy.
   */
  @NonNull
  @Deprecated
  public static ActivityRemotePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityRemotePlayerBinding>inflateInternal(inflater, R.layout.activity_remote_player, null, false, component);
  }

  public static ActivityRemotePlayerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRemotePlayerBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id makes bind pick this layout's binding for an already inflated view.
    return (ActivityRemotePlayerBinding)bind(component, view, R.layout.activity_remote_player);
  }
}
