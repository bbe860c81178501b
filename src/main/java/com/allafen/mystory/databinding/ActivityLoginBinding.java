/*
 * Holds typed references to eighteen views of the login layout and a bindable LoginViewModel, and
 * offers static factories that inflate or bind that layout. The constructor receives the views
 * already found by a concrete subclass and stores each in a final public field. Every inflate and
 * bind overload ends in ViewDataBinding with R.layout.activity_login; the non-deprecated forms
 * supply DataBindingUtil's default component. The view model is read through getLoginViewModel,
 * while storing it and rebinding are left to the subclass's setLoginViewModel.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ui.login.LoginViewModel;
import com.allafen.mystory.oneday.util.custom_view.CesButton;
import com.allafen.mystory.oneday.util.custom_view.CesEditText;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public abstract class ActivityLoginBinding extends ViewDataBinding {
    /**
     * These view fields are set once in the constructor and never reassigned, so callers can keep
     * references to them.
     */
    @NonNull
    public final AppBarLayout appBarSalesLogin;
    @NonNull
    public final CheckBox cbShowHide;
    @NonNull
    public final NestedScrollView coordinator;
    @NonNull
    public final LinearLayout etEmailContainer;
    @NonNull
    public final CesEditText etLoginEmail;
    @NonNull
    public final CesEditText etLoginPassword;
    @NonNull
    public final ConstraintLayout etPasswordContainer;
    @NonNull
    public final RelativeLayout flSignIn;
    @NonNull
    public final CesTextView passwordErrorView;
    @NonNull
    public final CesTextView salesContactUs;
    @NonNull
    public final CesTextView salesContactUsTv;
    @NonNull
    public final CesTextView salesForgotPasswordTv;
    @NonNull
    public final Spinner salesRegionSpinner;
    @NonNull
    public final CesButton signInButton;
    @NonNull
    public final LinearLayout spinnerContainer;
    @NonNull
    public final CesTextView tvLoginEmail;
    @NonNull
    public final CesTextView tvLoginPassword;
    @NonNull
    public final CesTextView usernameErrorView;
    // variables
    @Bindable
    protected LoginViewModel mLoginViewModel;

    /**
     * Parameters must arrive in this exact order, since each is assigned by position to the field
     * of the same name; _localFieldCount tells the superclass how many observable fields to track.
     */
    protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
            , AppBarLayout appBarSalesLogin
            , CheckBox cbShowHide
            , NestedScrollView coordinator
            , LinearLayout etEmailContainer
            , CesEditText etLoginEmail
            , CesEditText etLoginPassword
            , ConstraintLayout etPasswordContainer
            , RelativeLayout flSignIn
            , CesTextView passwordErrorView
            , CesTextView salesContactUs
            , CesTextView salesContactUsTv
            , CesTextView salesForgotPasswordTv
            , Spinner salesRegionSpinner
            , CesButton signInButton
            , LinearLayout spinnerContainer
            , CesTextView tvLoginEmail
            , CesTextView tvLoginPassword
            , CesTextView usernameErrorView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarSalesLogin = appBarSalesLogin;
        this.cbShowHide = cbShowHide;
        this.coordinator = coordinator;
        this.etEmailContainer = etEmailContainer;
        this.etLoginEmail = etLoginEmail;
        this.etLoginPassword = etLoginPassword;
        this.etPasswordContainer = etPasswordContainer;
        this.flSignIn = flSignIn;
        this.passwordErrorView = passwordErrorView;
        this.salesContactUs = salesContactUs;
        this.salesContactUsTv = salesContactUsTv;
        this.salesForgotPasswordTv = salesForgotPasswordTv;
        this.salesRegionSpinner = salesRegionSpinner;
        this.signInButton = signInButton;
        this.spinnerContainer = spinnerContainer;
        this.tvLoginEmail = tvLoginEmail;
        this.tvLoginPassword = tvLoginPassword;
        this.usernameErrorView = usernameErrorView;
    }

    /**
     * When attachToRoot is true, the inflated view is added to root; root may be null, and then no
     * parent layout params apply.
     */
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes the component straight through, so a null component means no custom binding adapters
     * are used.
     */
    @Deprecated
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityLoginBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, using the default component.
     */
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ActivityLoginBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_login, null, false, component);
    }

    /**
     * The view should be the root of an inflated activity_login layout, since the binding is
     * resolved against that layout id.
     */
    public static ActivityLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityLoginBinding) bind(component, view, R.layout.activity_login);
    }

    /**
     * Returns whatever was last stored, which may be null before a view model is set.
     */
    @Nullable
    public LoginViewModel getLoginViewModel() {
        return mLoginViewModel;
    }

    /**
     * Abstract so the subclass can record a dirty bit and schedule a rebind together with storing
     * the view model.
     */
    public abstract void setLoginViewModel(@Nullable LoginViewModel LoginViewModel);
}
