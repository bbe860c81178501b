/*
 * Declares the binding type for the offline_dialog layout. It exposes a try-again button, an image
 * and a progress bar, plus two bindable variables: a Boolean loading state and a click listener. A
 * subclass stores the values and updates the views in its setters. The static factories inflate or
 * bind offline_dialog through ViewDataBinding, using the DataBindingUtil default component when
 * none is given.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.util.CustomClickListener;

public abstract class OfflineDialogBinding extends ViewDataBinding {

    // views
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView btnTryAgain;
    @NonNull
    public final ImageView ivNoNetwork;
    @NonNull
    public final ProgressBar pbNetworkDialog;
    // variables
    @Bindable
    protected Boolean mIsLoading;
    @Bindable
    protected CustomClickListener mClickListener;
    /**
     * The views are taken from the subclass's bindings array and stored as they are.
     */
    protected OfflineDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.allafen.mystory.oneday.util.custom_view.CesTextView btnTryAgain
        , ImageView ivNoNetwork
        , ProgressBar pbNetworkDialog
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnTryAgain = btnTryAgain;
        this.ivNoNetwork = ivNoNetwork;
        this.pbNetworkDialog = pbNetworkDialog;
    }
    /**
     * The getter returns the stored Boolean, which stays null until this setter is called.
     */
    public abstract void setIsLoading(@Nullable Boolean IsLoading);
    @Nullable
    public Boolean getIsLoading() {
        return mIsLoading;
    }
    public abstract void setClickListener(@Nullable CustomClickListener ClickListener);
    @Nullable
    public CustomClickListener getClickListener() {
        return mClickListener;
    }
    @NonNull
    public static OfflineDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static OfflineDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only if offline_dialog is bound to this type.
        return (OfflineDialogBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.offline_dialog, root, attachToRoot, component);
    }
    @NonNull
    public static OfflineDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static OfflineDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is passed, so the root is left for the caller to attach.
        return (OfflineDialogBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.offline_dialog, null, false, component);
    }
    @NonNull
    public static OfflineDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static OfflineDialogBinding bind(@NonNull View view, @Nullable Object component) {
        // An existing offline_dialog view gets a binding here, with no inflation.
        return (OfflineDialogBinding)bind(component, view, R.layout.offline_dialog);
    }
}
