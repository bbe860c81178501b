/*
 * Abstract binding for activity_preview_media_player. It exposes the FrameLayout
 * previewFragmentContainer and a bindable CustomClickListener variable; the concrete class
 * supplies the setter. The static inflate and bind overloads all end in inflateInternal or bind
 * with this layout's id. When no component is given, they fill in
 * DataBindingUtil.getDefaultComponent().
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.util.CustomClickListener;

public abstract class ActivityPreviewMediaPlayerBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout previewFragmentContainer;

  /**
   * Holds the current listener so getClickListener can return it; only the concrete setter writes
   * it.
   */
  @Bindable
  protected CustomClickListener mClickListener;

  /**
   * The view is stored as given. A subclass must pass the one it mapped for
   * previewFragmentContainer.
   */
  protected ActivityPreviewMediaPlayerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout previewFragmentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.previewFragmentContainer = previewFragmentContainer;
  }

  /**
   * The subclass decides whether setting the listener also refreshes any views.
   */
  public abstract void setClickListener(@Nullable CustomClickListener clickListener);

  @Nullable
  public CustomClickListener getClickListener() {
    return mClickListener;
  }

  /**
   * With attachToRoot false, root only supplies layout params and the new root is not added to it.
   */
  @NonNull
  public static ActivityPreviewMediaPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPreviewMediaPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPreviewMediaPlayerBinding>inflateInternal(inflater, R.layout.activity_preview_media_player, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPreviewMediaPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates without a parent, so the caller must place getRoot() in a hierarchy.
   */
  @NonNull
  @Deprecated
  public static ActivityPreviewMediaPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPreviewMediaPlayerBinding>inflateInternal(inflater, R.layout.activity_preview_media_player, null, false, component);
  }

  public static ActivityPreviewMediaPlayerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passing the layout id makes bind pick this layout's binding for a view that is already
   * inflated.
   */
  @Deprecated
  public static ActivityPreviewMediaPlayerBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPreviewMediaPlayerBinding)bind(component, view, R.layout.activity_preview_media_player);
  }
}
