/*
 * Declares the binding type for the list_title_view layout. It exposes five views as final fields
 * and two bindable variables, a CreateVideoViewModel and a click listener. The setters are left
 * abstract so a subclass can mark dirty state. The static inflate and bind factories resolve the
 * layout through ViewDataBinding, using the DataBindingUtil default component unless a component
 * is given.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.sales.ui.createvideo.CreateVideoViewModel;
import com.allafen.mystory.oneday.util.CustomClickListener;

public abstract class ListTitleViewBinding extends ViewDataBinding {

    // views
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesEditText etAddTitle;
    @NonNull
    public final LinearLayout llAddMessageContainer;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvAddTemplate;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvClear;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvTitleCharCount;
    // variables
    @Bindable
    protected CreateVideoViewModel mCreateVideoViewModel;
    @Bindable
    protected CustomClickListener mClickListener;
    /**
     * The subclass pulls the views out of its bindings array and passes them here. This
     * constructor only stores them.
     */
    protected ListTitleViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.allafen.mystory.oneday.util.custom_view.CesEditText etAddTitle
        , LinearLayout llAddMessageContainer
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvAddTemplate
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvClear
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvTitleCharCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etAddTitle = etAddTitle;
        this.llAddMessageContainer = llAddMessageContainer;
        this.tvAddTemplate = tvAddTemplate;
        this.tvClear = tvClear;
        this.tvTitleCharCount = tvTitleCharCount;
    }
    /**
     * The getter below returns the stored field directly and is null until this setter has run.
     */
    public abstract void setCreateVideoViewModel(@Nullable CreateVideoViewModel CreateVideoViewModel);
    @Nullable
    public CreateVideoViewModel getCreateVideoViewModel() {
        return mCreateVideoViewModel;
    }
    public abstract void setClickListener(@Nullable CustomClickListener ClickListener);
    @Nullable
    public CustomClickListener getClickListener() {
        return mClickListener;
    }
    @NonNull
    public static ListTitleViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The three-argument form supplies the default component, so both overloads follow the
        // same inflation path.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ListTitleViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast assumes list_title_view is bound to this type. An unrelated layout would fail
        // with a ClassCastException here.
        return (ListTitleViewBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.list_title_view, root, attachToRoot, component);
    }
    @NonNull
    public static ListTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ListTitleViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and attach set to false leave the caller to add the returned root to a
        // view tree.
        return (ListTitleViewBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.list_title_view, null, false, component);
    }
    @NonNull
    public static ListTitleViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ListTitleViewBinding bind(@NonNull View view, @Nullable Object component) {
        // The binding is attached to a view that is already inflated and checked against
        // list_title_view, without inflating anything.
        return (ListTitleViewBinding)bind(component, view, R.layout.list_title_view);
    }
}
