/*
 * Abstract binding for a selectable video-type card. It exposes the card, image container, image,
 * button layout and two text views, plus three bindable values: a position, a position-aware click
 * listener and a CustomSelectVideoType model. Subclasses implement the three setters so that a
 * change triggers a rebind, and the getters here return the last values set. The static inflate
 * and bind overloads resolve to ViewDataBinding.inflateInternal or bind with the select-video-type
 * layout, using DataBindingUtil's default component when none is given.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ListItemSelectVideoTypeBinding extends ViewDataBinding {

    /**
     * The view fields are final and assigned once in the constructor from views the subclass
     * locates; the annotations declare them non-null.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clBtnCreateVideo;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clVideoImg;

    @NonNull
    public final androidx.cardview.widget.CardView cvSelectVideoItem;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivVideoImg;

    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvBtnText;

    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvDescription;

    /**
     * Holds 0 until setPosition runs; the subclass passes it to the click listener.
     */
    @Bindable
    protected int mPosition;

    /**
     * The subclass reads this at click time, so it may still be null when a click happens.
     */
    @Bindable
    protected com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition mCustomItemClickListenerWithPos;

    /**
     * Supplies the color, placeholder image, description and button text. When it is null, the
     * subclass writes color 0 and a null image and texts.
     */
    @Bindable
    protected com.allafen.mystory.oneday.sales.model.response.CustomSelectVideoType mSelectVideoType;

    protected ListItemSelectVideoTypeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout clBtnCreateVideo
        , androidx.constraintlayout.widget.ConstraintLayout clVideoImg
        , androidx.cardview.widget.CardView cvSelectVideoItem
        , androidx.appcompat.widget.AppCompatImageView ivVideoImg
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvBtnText
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvDescription
    ) {
        // _localFieldCount tells the base class how many observable fields are tracked.
        super(_bindingComponent, _root, _localFieldCount);
        this.clBtnCreateVideo = clBtnCreateVideo;
        this.clVideoImg = clVideoImg;
        this.cvSelectVideoItem = cvSelectVideoItem;
        this.ivVideoImg = ivVideoImg;
        this.tvBtnText = tvBtnText;
        this.tvDescription = tvDescription;
    }
    public abstract void setPosition(int position);
    public abstract void setCustomItemClickListenerWithPos(@Nullable com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition customItemClickListenerWithPos);
    public abstract void setSelectVideoType(@Nullable com.allafen.mystory.oneday.sales.model.response.CustomSelectVideoType selectVideoType);
    @Nullable
    public com.allafen.mystory.oneday.sales.model.response.CustomSelectVideoType getSelectVideoType() {
        return mSelectVideoType;
    }
    public int getPosition() {
        return mPosition;
    }
    @Nullable
    public com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition getCustomItemClickListenerWithPos() {
        return mCustomItemClickListenerWithPos;
    }
    @NonNull
    public static ListItemSelectVideoTypeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ListItemSelectVideoTypeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ListItemSelectVideoTypeBinding)ViewDataBinding.inflateInternal(inflater, com.allafen.mystory.R.layout.list_item_select_video_type, root, attachToRoot, component);
    }
    @NonNull
    public static ListItemSelectVideoTypeBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ListItemSelectVideoTypeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, so the root gets no parent layout parameters.
        return (ListItemSelectVideoTypeBinding)ViewDataBinding.inflateInternal(inflater, com.allafen.mystory.R.layout.list_item_select_video_type, null, false, component);
    }
    @NonNull
    public static ListItemSelectVideoTypeBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ListItemSelectVideoTypeBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The cast assumes the view was inflated from the select-video-type layout.
        return (ListItemSelectVideoTypeBinding)bind(component, view, com.allafen.mystory.R.layout.list_item_select_video_type);
    }
}
