/*
 * Declares the typed view holder for the multiple-contact selection layout. It exposes four
 * non-null view references and one bindable click listener. Static factories either inflate the
 * layout or attach to a view tree that was already inflated. Every factory goes through
 * ViewDataBinding, which picks the concrete subclass for activity_select_multiple_contact and
 * passes the located views into the protected constructor. Callers therefore get instances only
 * through inflate or bind, and then supply a listener with setClickListener.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.allafen.mystory.R;
import com.allafen.mystory.oneday.util.CustomClickListener;
import com.allafen.mystory.oneday.util.custom_view.CesSearchView;

public abstract class ActivitySelectMultipleContactBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarSelectMultiContacts;

  @NonNull
  public final RelativeLayout rlMultipleContacts;

  @NonNull
  public final RecyclerView rvMultipleContacts;

  @NonNull
  public final CesSearchView searchViewContact;

  /**
   * Read by getClickListener and written only by the subclass's setClickListener, so it stays null
   * until that setter runs.
   */
  @Bindable
  protected CustomClickListener mClickListener;

  /**
   * Receives views the subclass has already pulled out of the inflated tree. _localFieldCount is
   * the number of observable fields the layout watches, and the subclass passes zero.
   */
  protected ActivitySelectMultipleContactBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBarSelectMultiContacts,
      RelativeLayout rlMultipleContacts, RecyclerView rvMultipleContacts,
      CesSearchView searchViewContact) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarSelectMultiContacts = appBarSelectMultiContacts;
    this.rlMultipleContacts = rlMultipleContacts;
    this.rvMultipleContacts = rvMultipleContacts;
    this.searchViewContact = searchViewContact;
  }

  public abstract void setClickListener(@Nullable CustomClickListener clickListener);

  @Nullable
  public CustomClickListener getClickListener() {
    return mClickListener;
  }

  /**
   * Delegates to the four-argument form with the default binding component. When attachToRoot is
   * false, root only supplies layout parameters and the caller must add the returned root view
   * itself.
   */
  @NonNull
  public static ActivitySelectMultipleContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectMultipleContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySelectMultipleContactBinding>inflateInternal(inflater, R.layout.activity_select_multiple_contact, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must place getRoot() into a
   * window or a parent view.
   */
  @NonNull
  public static ActivitySelectMultipleContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectMultipleContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySelectMultipleContactBinding>inflateInternal(inflater, R.layout.activity_select_multiple_contact, null, false, component);
  }

  /**
   * Wraps a view tree already inflated from this layout instead of inflating a new one, using the
   * default binding component.
   */
  public static ActivitySelectMultipleContactBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySelectMultipleContactBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivitySelectMultipleContactBinding)bind(component, view, R.layout.activity_select_multiple_contact);
  }
}
