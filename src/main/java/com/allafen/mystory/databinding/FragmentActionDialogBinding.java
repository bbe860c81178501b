/*
 * Gives typed access to the views of the fragment_action_dialog layout and holds its three
 * bindable inputs: a video title string, an ActionsAdapter for the actions list and a
 * CustomItemClickListener. Callers get an instance from inflate, which builds the layout, or from
 * bind, which wraps a view that is already inflated; both pass the layout id to ViewDataBinding.
 * The concrete subclass implements the abstract setters, which store the value and request a
 * rebind. The getters only return the last stored value, so they can be ahead of what is on screen
 * until the pending binding pass has run.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener;
import com.allafen.mystory.oneday.sales.adapter.ActionsAdapter;
import com.allafen.mystory.oneday.util.custom_view.CesButton;
import com.allafen.mystory.oneday.util.custom_view.CesRecyclerView;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public abstract class FragmentActionDialogBinding extends ViewDataBinding {
  @NonNull
  public final CesButton btnResentInvites;

  @NonNull
  public final ConstraintLayout clResentInvites;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final CesRecyclerView rvActionsList;

  @NonNull
  public final CesTextView tvCreatorTxt;

  @NonNull
  public final CesTextView tvTitle;

  @NonNull
  public final CesTextView tvVideo;

  @NonNull
  public final CesTextView tvVideoTitle;

  /**
   * The subclass's binding pass hands this string unchanged to tvVideoTitle.
   */
  @Bindable
  protected String mVideoTitle;

  /**
   * The binding pass installs this on rvActionsList, and null leaves the list with no adapter.
   */
  @Bindable
  protected ActionsAdapter mActionsAdapter;

  /**
   * Clicks on both ivClose and btnResentInvites are forwarded to this listener, and any click is
   * dropped while it is null.
   */
  @Bindable
  protected CustomItemClickListener mCustomItemClickListener;

  /**
   * The views arrive already resolved from the inflated hierarchy, and the subclass must pass them
   * in this exact parameter order.
   */
  protected FragmentActionDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CesButton btnResentInvites, ConstraintLayout clResentInvites, ImageView ivClose,
      CesRecyclerView rvActionsList, CesTextView tvCreatorTxt, CesTextView tvTitle,
      CesTextView tvVideo, CesTextView tvVideoTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnResentInvites = btnResentInvites;
    this.clResentInvites = clResentInvites;
    this.ivClose = ivClose;
    this.rvActionsList = rvActionsList;
    this.tvCreatorTxt = tvCreatorTxt;
    this.tvTitle = tvTitle;
    this.tvVideo = tvVideo;
    this.tvVideoTitle = tvVideoTitle;
  }

  public abstract void setVideoTitle(@Nullable String videoTitle);

  @Nullable
  public String getVideoTitle() {
    return mVideoTitle;
  }

  public abstract void setActionsAdapter(@Nullable ActionsAdapter actionsAdapter);

  @Nullable
  public ActionsAdapter getActionsAdapter() {
    return mActionsAdapter;
  }

  public abstract void setCustomItemClickListener(
      @Nullable CustomItemClickListener customItemClickListener);

  @Nullable
  public CustomItemClickListener getCustomItemClickListener() {
    return mCustomItemClickListener;
  }

  /**
   * Uses the default binding component. When attachToRoot is false, root only supplies the layout
   * params for the inflated root view.
   */
  @NonNull
  public static FragmentActionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentActionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentActionDialogBinding>inflateInternal(inflater, R.layout.fragment_action_dialog, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root view is not attached and gets no layout params from a
   * container.
   */
  @NonNull
  public static FragmentActionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentActionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentActionDialogBinding>inflateInternal(inflater, R.layout.fragment_action_dialog, null, false, component);
  }

  /**
   * Wraps an existing view instead of inflating a new one. The cast in the two-argument form
   * assumes the view was inflated from fragment_action_dialog.
   */
  public static FragmentActionDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentActionDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentActionDialogBinding)bind(component, view, R.layout.fragment_action_dialog);
  }
}
