/*
 * Declares the view handles and bindable state for a comment list row: eight view references fixed
 * at construction, a Comment, its list position and a position-aware click listener. The setters
 * are abstract, so the concrete binding can flag changes and rebind; the getters return the stored
 * fields. Every static inflate and bind method ends in ViewDataBinding with the list_item_comment
 * layout. The overloads without a component pass DataBindingUtil's default component.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition;
import com.allafen.mystory.oneday.sales.model.Comment;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public abstract class ListItemCommentBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clCommentItem;

  @NonNull
  public final ImageView ivContactType;

  @NonNull
  public final RelativeLayout rlImageContact;

  @NonNull
  public final CesTextView tvComment;

  @NonNull
  public final CesTextView tvContactInitials;

  @NonNull
  public final CesTextView tvContactName;

  @NonNull
  public final CesTextView tvExpand;

  @NonNull
  public final CesTextView tvTimestamp;

  /**
   * These fields are protected so the subclass setters can write them directly; each getter
   * returns whatever was last set, or null before any setter runs.
   */
  @Bindable
  protected Comment mComment;

  /**
   * This is a primitive int, so it reads 0 until setPosition is called.
   */
  @Bindable
  protected int mPosition;

  @Bindable
  protected CustomItemClickListenerWithPosition mCustomItemClickListener;

  protected ListItemCommentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clCommentItem, ImageView ivContactType, RelativeLayout rlImageContact,
      CesTextView tvComment, CesTextView tvContactInitials, CesTextView tvContactName,
      CesTextView tvExpand, CesTextView tvTimestamp) {
    // _localFieldCount is the number of observable fields the binding watches; the concrete
    // subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.clCommentItem = clCommentItem;
    this.ivContactType = ivContactType;
    this.rlImageContact = rlImageContact;
    this.tvComment = tvComment;
    this.tvContactInitials = tvContactInitials;
    this.tvContactName = tvContactName;
    this.tvExpand = tvExpand;
    this.tvTimestamp = tvTimestamp;
  }

  public abstract void setComment(@Nullable Comment comment);

  @Nullable
  public Comment getComment() {
    return mComment;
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
  public static ListItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates to the four-argument overload, so both entry points share one inflation path.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates list_item_comment against parent, attaches it only when
    // attachToParent is true, and returns the binding created for that layout.
    return ViewDataBinding.<ListItemCommentBinding>inflateInternal(inflater, R.layout.list_item_comment, parent, attachToParent, component);
  }

  @NonNull
  public static ListItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root's layout parameters are not resolved against a container, and the
    // view is not attached anywhere.
    return ViewDataBinding.<ListItemCommentBinding>inflateInternal(inflater, R.layout.list_item_comment, null, false, component);
  }

  public static ListItemCommentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemCommentBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from list_item_comment instead of inflating a new one.
    return (ListItemCommentBinding)bind(component, view, R.layout.list_item_comment);
  }
}
