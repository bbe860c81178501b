/*
 * Declares the views and bindable variables of the LinkedIn share layout, plus static factories
 * that inflate or bind it. The constructor receives ten views already found by the concrete
 * subclass and stores them in final public fields. Every inflate and bind overload ends in
 * ViewDataBinding with R.layout.activity_linkedin_share; the non-deprecated ones supply
 * DataBindingUtil's default component. The model, social user and click listener are read here
 * through getters, while the setters are left abstract so the subclass decides which changes mark
 * views for rebinding.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.util.custom_view.CesEditText;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public abstract class ActivityLinkedinShareBinding extends ViewDataBinding {
    /**
     * These view fields are set once in the constructor and never reassigned.
     */
    @NonNull
    public final AppCompatButton btnPost;
    @NonNull
    public final ConstraintLayout clInfo;
    @NonNull
    public final ConstraintLayout clTool;
    @NonNull
    public final CardView cvImg;
    @NonNull
    public final CesEditText etMessage;
    @NonNull
    public final AppCompatImageView ivCross;
    @NonNull
    public final AppCompatImageView ivThumbnail;
    @NonNull
    public final CesTextView tvFirst;
    @NonNull
    public final CesTextView tvSecond;
    @NonNull
    public final CesTextView tvThird;
    // variables
    @Bindable
    protected com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem mModel;
    /**
     * Only stored and returned by getSocialUser; whether setting it refreshes views depends on the
     * subclass.
     */
    @Bindable
    protected com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.SocialUser mSocialUser;
    @Bindable
    protected com.allafen.mystory.oneday.util.CustomClickListener mClickListener;

    /**
     * _localFieldCount is the number of observable fields the superclass tracks for change
     * notices. The ten views must come in exactly this parameter order.
     */
    protected ActivityLinkedinShareBinding(Object _bindingComponent, View _root, int _localFieldCount
            , AppCompatButton btnPost
            , ConstraintLayout clInfo
            , ConstraintLayout clTool
            , CardView cvImg
            , CesEditText etMessage
            , AppCompatImageView ivCross
            , AppCompatImageView ivThumbnail
            , CesTextView tvFirst
            , CesTextView tvSecond
            , CesTextView tvThird
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnPost = btnPost;
        this.clInfo = clInfo;
        this.clTool = clTool;
        this.cvImg = cvImg;
        this.etMessage = etMessage;
        this.ivCross = ivCross;
        this.ivThumbnail = ivThumbnail;
        this.tvFirst = tvFirst;
        this.tvSecond = tvSecond;
        this.tvThird = tvThird;
    }

    /**
     * When attachToRoot is true, the inflated view is added to root; root may be null, and then no
     * parent layout params apply.
     */
    public static ActivityLinkedinShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes the component straight through, so a null component means no custom binding adapters
     * are used for this inflation.
     */
    @Deprecated
    public static ActivityLinkedinShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityLinkedinShareBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_linkedin_share, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, using the default component.
     */
    public static ActivityLinkedinShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityLinkedinShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ActivityLinkedinShareBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_linkedin_share, null, false, component);
    }

    /**
     * The view should be the root of an inflated activity_linkedin_share layout, since binding is
     * resolved against that layout id.
     */
    public static ActivityLinkedinShareBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityLinkedinShareBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityLinkedinShareBinding) bind(component, view, R.layout.activity_linkedin_share);
    }

    @Nullable
    public com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem getModel() {
        return mModel;
    }

    /**
     * Abstract so the subclass can record a dirty bit and schedule a rebind along with storing the
     * value.
     */
    public abstract void setModel(@Nullable com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem Model);

    @Nullable
    public com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.SocialUser getSocialUser() {
        return mSocialUser;
    }

    public abstract void setSocialUser(@Nullable com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.SocialUser SocialUser);

    @Nullable
    public com.allafen.mystory.oneday.util.CustomClickListener getClickListener() {
        return mClickListener;
    }

    public abstract void setClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener ClickListener);
}
