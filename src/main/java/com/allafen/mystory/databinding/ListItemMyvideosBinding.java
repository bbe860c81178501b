/*
 * Gives typed access to the views of the list_item_myvideos row layout and declares its three
 * bindable variables: a click listener, a video item and that item's list position. The static
 * inflate and bind methods build the concrete binding, either by inflating the layout or by
 * wrapping a row that was already inflated. When no component is passed, they use the default
 * binding component. The setters are abstract, so ListItemMyvideosBindingImpl does the view
 * updates and click dispatch, while the getters here return whatever was last stored.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition;
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

/**
 * Each view field is assigned exactly once, in the constructor, and is annotated non-null, so
 * callers reach the row's views through these fields instead of looking them up by id.
 */
public abstract class ListItemMyvideosBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clIcons;

  @NonNull
  public final ConstraintLayout clInvitationItem;

  @NonNull
  public final ConstraintLayout clMid;

  @NonNull
  public final ConstraintLayout clMyVideo;

  @NonNull
  public final ConstraintLayout clShare;

  @NonNull
  public final CardView cvVideoItem;

  @NonNull
  public final ImageButton ibComment;

  @NonNull
  public final ImageButton ibDelivered;

  @NonNull
  public final ImageButton ibOpened;

  @NonNull
  public final ImageButton ibPlay;

  @NonNull
  public final ImageButton ibPlayed;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivShareOverflow;

  @NonNull
  public final AppCompatImageView ivVideoItem;

  @NonNull
  public final CesTextView tvComment;

  @NonNull
  public final CesTextView tvDelivered;

  @NonNull
  public final CesTextView tvOpened;

  @NonNull
  public final CesTextView tvPlayed;

  @NonNull
  public final CesTextView tvShare;

  @NonNull
  public final CesTextView tvVideoLength;

  @NonNull
  public final CesTextView tvVideoProcessing;

  @NonNull
  public final CesTextView tvVideoSaved;

  @NonNull
  public final CesTextView tvVideoSenttime;

  @NonNull
  public final CesTextView tvVideoTitle;

  @NonNull
  public final View view;

  /**
   * Receives row clicks together with the current item and position; while it is null, clicks on
   * the row do nothing.
   */
  @Bindable
  protected CustomItemClickListenerWithPosition mCustomItemClickListenerWithPos;

  /**
   * Supplies the counts, title, duration, description and local flag that the row displays; null
   * is accepted and shows as zeros with remote styling.
   */
  @Bindable
  protected MyVideoResponseModelItem mMediaItem;

  /**
   * Handed back to the listener on every click; it stays 0 until a position is set.
   */
  @Bindable
  protected int mPosition;

  /**
   * The parameter order must match the order in which the subclass casts the slots of its bindings
   * array. Swapping two parameters would store a view in the wrong field or make a cast fail.
   */
  protected ListItemMyvideosBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clIcons, ConstraintLayout clInvitationItem, ConstraintLayout clMid,
      ConstraintLayout clMyVideo, ConstraintLayout clShare, CardView cvVideoItem,
      ImageButton ibComment, ImageButton ibDelivered, ImageButton ibOpened, ImageButton ibPlay,
      ImageButton ibPlayed, ImageView ivShare, ImageView ivShareOverflow,
      AppCompatImageView ivVideoItem, CesTextView tvComment, CesTextView tvDelivered,
      CesTextView tvOpened, CesTextView tvPlayed, CesTextView tvShare, CesTextView tvVideoLength,
      CesTextView tvVideoProcessing, CesTextView tvVideoSaved, CesTextView tvVideoSenttime,
      CesTextView tvVideoTitle, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clIcons = clIcons;
    this.clInvitationItem = clInvitationItem;
    this.clMid = clMid;
    this.clMyVideo = clMyVideo;
    this.clShare = clShare;
    this.cvVideoItem = cvVideoItem;
    this.ibComment = ibComment;
    this.ibDelivered = ibDelivered;
    this.ibOpened = ibOpened;
    this.ibPlay = ibPlay;
    this.ibPlayed = ibPlayed;
    this.ivShare = ivShare;
    this.ivShareOverflow = ivShareOverflow;
    this.ivVideoItem = ivVideoItem;
    this.tvComment = tvComment;
    this.tvDelivered = tvDelivered;
    this.tvOpened = tvOpened;
    this.tvPlayed = tvPlayed;
    this.tvShare = tvShare;
    this.tvVideoLength = tvVideoLength;
    this.tvVideoProcessing = tvVideoProcessing;
    this.tvVideoSaved = tvVideoSaved;
    this.tvVideoSenttime = tvVideoSenttime;
    this.tvVideoTitle = tvVideoTitle;
    this.view = view;
  }

  /**
   * Implementations store the listener and request a rebind; the matching getter below returns the
   * stored value.
   */
  public abstract void setCustomItemClickListenerWithPos(
      @Nullable CustomItemClickListenerWithPosition customItemClickListenerWithPos);

  @Nullable
  public MyVideoResponseModelItem getMediaItem() {
    return mMediaItem;
  }

  public abstract void setMediaItem(@Nullable MyVideoResponseModelItem mediaItem);

  public int getPosition() {
    return mPosition;
  }

  public abstract void setPosition(int position);

  @Nullable
  public CustomItemClickListenerWithPosition getCustomItemClickListenerWithPos() {
    return mCustomItemClickListenerWithPos;
  }

  /**
   * Inflates list_item_myvideos under root, attaching it when attachToRoot is true, and uses the
   * default binding component.
   */
  @NonNull
  public static ListItemMyvideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * A non-null component makes binding adapters come from that component instead of the default
   * one.
   */
  @NonNull
  @Deprecated
  public static ListItemMyvideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemMyvideosBinding>inflateInternal(inflater, R.layout.list_item_myvideos, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller must attach the returned root view itself.
   */
  @NonNull
  public static ListItemMyvideosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemMyvideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemMyvideosBinding>inflateInternal(inflater, R.layout.list_item_myvideos, null, false, component);
  }

  /**
   * Wraps a view already inflated from list_item_myvideos; the overload below casts the result,
   * which assumes the view came from that layout.
   */
  public static ListItemMyvideosBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemMyvideosBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemMyvideosBinding)bind(component, view, R.layout.list_item_myvideos);
  }
}
