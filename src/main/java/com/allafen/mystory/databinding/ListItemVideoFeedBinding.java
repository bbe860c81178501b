/*
 * Declares the 21 views of the list_item_video_feed layout and four bindable values for one video
 * feed row: a comments adapter, a video model, an int position and a position-aware click
 * listener. The setters are abstract, so the concrete binding decides how each value reaches the
 * views, and the getters here only return what was last stored. Static inflate and bind methods
 * tie instances to that layout id and cast the result, and the overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition;
import com.allafen.mystory.oneday.sales.adapter.CommentsAdapter;
import com.allafen.mystory.oneday.sales.model.VideoFeedModel;
import com.allafen.mystory.oneday.util.custom_view.CesEditText;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public abstract class ListItemVideoFeedBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clInvitationItem;

  @NonNull
  public final ConstraintLayout clReplyInputField;

  @NonNull
  public final ConstraintLayout clVideoItem;

  @NonNull
  public final CardView cvVideoItem;

  @NonNull
  public final CesEditText etReplyToVideo;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final AppCompatImageView ivType1;

  @NonNull
  public final AppCompatImageView ivType2;

  @NonNull
  public final AppCompatImageView ivType3;

  @NonNull
  public final AppCompatImageView ivType4;

  @NonNull
  public final ConstraintLayout layoutMoreReply;

  @NonNull
  public final ConstraintLayout layoutReply;

  @NonNull
  public final RecyclerView rvComments;

  @NonNull
  public final CesTextView tvMoreReply;

  @NonNull
  public final CesTextView tvReply;

  @NonNull
  public final CesTextView tvReplyPost;

  @NonNull
  public final CesTextView tvReplyToVideo;

  @NonNull
  public final CesTextView tvReplyVideoTitle;

  @NonNull
  public final CesTextView tvTimestamp;

  @NonNull
  public final CesTextView tvVideoTitle;

  @NonNull
  public final View view;

  /**
   * The bindable reference values start null until the concrete setters store them.
   */
  @Bindable
  protected CommentsAdapter mCommentsAdapter;

  @Bindable
  protected VideoFeedModel mVideo;

  /**
   * Stored as a primitive, so a row whose setPosition was never called reports 0, the same as the
   * first row.
   */
  @Bindable
  protected int mPosition;

  @Bindable
  protected CustomItemClickListenerWithPosition mCustomItemClickListener;

  /**
   * Each field takes the argument at the same position; many parameters share a type (five
   * ConstraintLayouts, four AppCompatImageViews, seven CesTextViews), so a subclass that passes
   * them out of order still compiles but binds the wrong views.
   */
  protected ListItemVideoFeedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clInvitationItem, ConstraintLayout clReplyInputField,
      ConstraintLayout clVideoItem, CardView cvVideoItem, CesEditText etReplyToVideo,
      ImageView ivThumbnail, AppCompatImageView ivType1, AppCompatImageView ivType2,
      AppCompatImageView ivType3, AppCompatImageView ivType4, ConstraintLayout layoutMoreReply,
      ConstraintLayout layoutReply, RecyclerView rvComments, CesTextView tvMoreReply,
      CesTextView tvReply, CesTextView tvReplyPost, CesTextView tvReplyToVideo,
      CesTextView tvReplyVideoTitle, CesTextView tvTimestamp, CesTextView tvVideoTitle, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clInvitationItem = clInvitationItem;
    this.clReplyInputField = clReplyInputField;
    this.clVideoItem = clVideoItem;
    this.cvVideoItem = cvVideoItem;
    this.etReplyToVideo = etReplyToVideo;
    this.ivThumbnail = ivThumbnail;
    this.ivType1 = ivType1;
    this.ivType2 = ivType2;
    this.ivType3 = ivType3;
    this.ivType4 = ivType4;
    this.layoutMoreReply = layoutMoreReply;
    this.layoutReply = layoutReply;
    this.rvComments = rvComments;
    this.tvMoreReply = tvMoreReply;
    this.tvReply = tvReply;
    this.tvReplyPost = tvReplyPost;
    this.tvReplyToVideo = tvReplyToVideo;
    this.tvReplyVideoTitle = tvReplyVideoTitle;
    this.tvTimestamp = tvTimestamp;
    this.tvVideoTitle = tvVideoTitle;
    this.view = view;
  }

  public abstract void setCommentsAdapter(@Nullable CommentsAdapter commentsAdapter);

  @Nullable
  public CommentsAdapter getCommentsAdapter() {
    return mCommentsAdapter;
  }

  public abstract void setVideo(@Nullable VideoFeedModel video);

  @Nullable
  public VideoFeedModel getVideo() {
    return mVideo;
  }

  public abstract void setPosition(int position);

  public int getPosition() {
    return mPosition;
  }

  public abstract void setCustomItemClickListener(
      @Nullable CustomItemClickListenerWithPosition customItemClickListener);

  @Nullable
  public CustomItemClickListenerWithPosition getCustomItemClickListener() {
    return mCustomItemClickListener;
  }

  @NonNull
  public static ListItemVideoFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so inflation runs through the deprecated overload
    // below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemVideoFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates list_item_video_feed into root according to attachToRoot and casts the result to
    // this type.
    return (ListItemVideoFeedBinding)inflateInternal(inflater, R.layout.list_item_video_feed, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemVideoFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemVideoFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the row is inflated without parent layout parameters and the
    // caller must add it to a container.
    return (ListItemVideoFeedBinding)inflateInternal(inflater, R.layout.list_item_video_feed, null, false, component);
  }

  @NonNull
  public static ListItemVideoFeedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemVideoFeedBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a list_item_video_feed layout for the lookup by that layout id to
    // yield this binding.
    return (ListItemVideoFeedBinding)bind(component, view, R.layout.list_item_video_feed);
  }
}
