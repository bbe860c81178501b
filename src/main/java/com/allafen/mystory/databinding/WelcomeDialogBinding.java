/*
 * Base binding for the welcome dialog layout, holding the dismiss button and a bindable click
 * listener that a subclass stores through setClickListener. The static inflate and bind methods
 * turn a LayoutInflater or an already inflated view into a concrete binding. The non-deprecated
 * overloads pass DataBindingUtil's default component to their deprecated partners, which do the
 * work with the welcome_dialog layout id.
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
import com.allafen.mystory.oneday.util.CustomClickListener;
import com.allafen.mystory.oneday.util.custom_view.CesButton;

/**
 * Holds the dismiss button of R.layout.welcome_dialog and the listener its clicks go to.
 */
public abstract class WelcomeDialogBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from the view the subclass found in the layout.
   */
  @NonNull
  public final CesButton btnDismiss;

  /**
   * Read by the subclass when a click arrives. getClickListener returns it as stored, or null when
   * none was set.
   */
  @Bindable
  protected CustomClickListener mClickListener;

  protected WelcomeDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CesButton btnDismiss) {
    // _localFieldCount is the number of observable fields the subclass tracks.
    // WelcomeDialogBindingImpl passes 0 because nothing in this layout is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDismiss = btnDismiss;
  }

  public abstract void setClickListener(@Nullable CustomClickListener clickListener);

  @Nullable
  public CustomClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static WelcomeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WelcomeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WelcomeDialogBinding>inflateInternal(inflater, R.layout.welcome_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static WelcomeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WelcomeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller adds the root view itself.
    return ViewDataBinding.<WelcomeDialogBinding>inflateInternal(inflater, R.layout.welcome_dialog, null, false, component);
  }

  public static WelcomeDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WelcomeDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the binding lookup which binding class to create for the view.
    return (WelcomeDialogBinding)bind(component, view, R.layout.welcome_dialog);
  }
}
