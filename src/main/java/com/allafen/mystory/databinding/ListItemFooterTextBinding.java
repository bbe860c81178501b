/*
 * Declares the footer text view and its bindable footer string for a list footer row.
 * setFooterText is left to the concrete binding, and getFooterText returns the stored value. The
 * factories inflate or bind list_item_footer_text through ViewDataBinding, using the default
 * component when none is passed.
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
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public abstract class ListItemFooterTextBinding extends ViewDataBinding {
  @NonNull
  public final CesTextView tvFooter;

  /**
   * The footer string is null until setFooterText is called.
   */
  @Bindable
  protected String mFooterText;

  protected ListItemFooterTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CesTextView tvFooter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvFooter = tvFooter;
  }

  public abstract void setFooterText(@Nullable String footerText);

  @Nullable
  public String getFooterText() {
    return mFooterText;
  }

  @NonNull
  public static ListItemFooterTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemFooterTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The view attaches to parent only when attachToParent is true.
    return ViewDataBinding.<ListItemFooterTextBinding>inflateInternal(inflater, R.layout.list_item_footer_text, parent, attachToParent, component);
  }

  @NonNull
  public static ListItemFooterTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemFooterTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the view is inflated detached from any container.
    return ViewDataBinding.<ListItemFooterTextBinding>inflateInternal(inflater, R.layout.list_item_footer_text, null, false, component);
  }

  public static ListItemFooterTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemFooterTextBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from list_item_footer_text instead of inflating a new one.
    return (ListItemFooterTextBinding)bind(component, view, R.layout.list_item_footer_text);
  }
}
