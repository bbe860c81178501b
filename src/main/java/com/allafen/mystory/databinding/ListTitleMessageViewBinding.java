/*
 * Declares the typed view references and three bindable variables for the list_title_message_view
 * layout, plus the static entry points that inflate or bind it. A subclass supplies the three
 * setters, and the getters return the protected fields those setters fill. Every inflate overload
 * ends in inflateInternal with this layout, and bind resolves the binding for an existing view, so
 * callers get this type without passing the layout ID.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract; each view field is final and assigned once in the constructor from views the subclass
 * has already located.
 */
public abstract class ListTitleMessageViewBinding extends ViewDataBinding {

    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesEditText etAddMessage;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesEditText etAddTitle;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesEditText etEditTitle;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesEditText etTsz;
    @NonNull
    public final android.widget.LinearLayout llAddMessageContainer;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvAddTitleCharCount;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvEditTitleCharCount;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvMessageCharCount;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvTszHint;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView videoDuration;
    @NonNull
    public final android.widget.ImageView videoThumbnail;
    @NonNull
    public final android.widget.LinearLayout videoTitle;
    /**
     * Written only by the subclass setters; because it is a Boolean object, null stays distinct
     * from false until the value is unboxed.
     */
    @Bindable
    protected java.lang.Boolean mIsSherpaProspect;
    @Bindable
    protected com.allafen.mystory.oneday.sales.ui.review.ReviewViewModel mReviewViewModel;
    @Bindable
    protected com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener mCustomItemClickListener;

    /**
     * A subclass must pass the views in this parameter order, because each argument is assigned by
     * position to the field of the same name.
     */
    protected ListTitleMessageViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.allafen.mystory.oneday.util.custom_view.CesEditText etAddMessage
        , com.allafen.mystory.oneday.util.custom_view.CesEditText etAddTitle
        , com.allafen.mystory.oneday.util.custom_view.CesEditText etEditTitle
        , com.allafen.mystory.oneday.util.custom_view.CesEditText etTsz
        , android.widget.LinearLayout llAddMessageContainer
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvAddTitleCharCount
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvEditTitleCharCount
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvMessageCharCount
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvTszHint
        , com.allafen.mystory.oneday.util.custom_view.CesTextView videoDuration
        , android.widget.ImageView videoThumbnail
        , android.widget.LinearLayout videoTitle
    ) {
        // _localFieldCount tells the base class how many observable fields to track listeners for.
        super(_bindingComponent, _root, _localFieldCount);
        this.etAddMessage = etAddMessage;
        this.etAddTitle = etAddTitle;
        this.etEditTitle = etEditTitle;
        this.etTsz = etTsz;
        this.llAddMessageContainer = llAddMessageContainer;
        this.tvAddTitleCharCount = tvAddTitleCharCount;
        this.tvEditTitleCharCount = tvEditTitleCharCount;
        this.tvMessageCharCount = tvMessageCharCount;
        this.tvTszHint = tvTszHint;
        this.videoDuration = videoDuration;
        this.videoThumbnail = videoThumbnail;
        this.videoTitle = videoTitle;
    }
    /**
     * No body here; the subclass decides how storing the value marks the binding for a rebind.
     */
    public abstract void setIsSherpaProspect(@Nullable java.lang.Boolean IsSherpaProspect);
    @Nullable
    public java.lang.Boolean getIsSherpaProspect() {
        return mIsSherpaProspect;
    }
    public abstract void setReviewViewModel(@Nullable com.allafen.mystory.oneday.sales.ui.review.ReviewViewModel ReviewViewModel);
    @Nullable
    public com.allafen.mystory.oneday.sales.ui.review.ReviewViewModel getReviewViewModel() {
        return mReviewViewModel;
    }
    public abstract void setCustomItemClickListener(@Nullable com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener CustomItemClickListener);
    @Nullable
    public com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener getCustomItemClickListener() {
        return mCustomItemClickListener;
    }
    @NonNull
    public static ListTitleMessageViewBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListTitleMessageViewBinding inflate(@NonNull android.view.LayoutInflater inflater,
        @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ListTitleMessageViewBinding inflate(@NonNull android.view.LayoutInflater inflater,
        @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<ListTitleMessageViewBinding>inflateInternal(inflater, com.allafen.mystory.R.layout.list_title_message_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static ListTitleMessageViewBinding inflate(@NonNull android.view.LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // Passes a null root and false, so the view comes back detached and without layout
        // parameters from a parent.
        return androidx.databinding.ViewDataBinding.<ListTitleMessageViewBinding>inflateInternal(inflater, com.allafen.mystory.R.layout.list_title_message_view, null, false, bindingComponent);
    }
    /**
     * Binds a view already inflated from this layout, using the default binding component.
     */
    public static ListTitleMessageViewBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ListTitleMessageViewBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // The cast assumes the view was inflated from list_title_message_view, whose ID is passed
        // for the lookup.
        return (ListTitleMessageViewBinding)bind(bindingComponent, view, com.allafen.mystory.R.layout.list_title_message_view);
    }
}
