/*
 * Abstract binding for a single-text row: it exposes one text view and two bindable values, the
 * text and a click listener, which subclasses set through the abstract setters. Static inflate and
 * bind overloads load or attach the single-text layout, using DataBindingUtil's default component
 * when none is passed.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ListItemSingleTextBinding extends ViewDataBinding {

    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvSingleText;

    /**
     * The last text given to the subclass setter; null until it is set.
     */
    @Bindable
    protected java.lang.String mSingleText;
    /**
     * Held for the subclass; the getter returns it as last set, which may be null.
     */
    @Bindable
    protected com.allafen.mystory.oneday.util.CustomClickListener mCustomClickListener;

    protected ListItemSingleTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvSingleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // The text view is fixed at construction; only the bindable values change afterward.
        this.tvSingleText = tvSingleText;
    }
    public abstract void setSingleText(@Nullable java.lang.String singleText);
    public abstract void setCustomClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener customClickListener);
    @Nullable
    public java.lang.String getSingleText() {
        return mSingleText;
    }
    @Nullable
    public com.allafen.mystory.oneday.util.CustomClickListener getCustomClickListener() {
        return mCustomClickListener;
    }
    @NonNull
    public static ListItemSingleTextBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ListItemSingleTextBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ListItemSingleTextBinding)ViewDataBinding.inflateInternal(inflater, com.allafen.mystory.R.layout.list_item_single_text, root, attachToRoot, component);
    }
    @NonNull
    public static ListItemSingleTextBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ListItemSingleTextBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, so the root gets no parent layout parameters.
        return (ListItemSingleTextBinding)ViewDataBinding.inflateInternal(inflater, com.allafen.mystory.R.layout.list_item_single_text, null, false, component);
    }
    @NonNull
    public static ListItemSingleTextBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ListItemSingleTextBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The cast assumes the view came from the single-text layout, whose id is passed to bind.
        return (ListItemSingleTextBinding)bind(component, view, com.allafen.mystory.R.layout.list_item_single_text);
    }
}
