/*
 * Declares the binding type for the prospect list row: it holds seven view references from that
 * layout and two bindable variables, a Channel and a click listener. The static inflate and bind
 * factories pass R.layout.list_item_prospect to ViewDataBinding and cast the result to this type.
 * The setters are abstract, so a subclass decides how the channel and the listener reach the
 * views. The getters return the stored fields, so they show the last value set whether or not a
 * rebind has run.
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
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener;
import com.allafen.mystory.oneday.sales.model.Channel;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public abstract class ListItemProspectBinding extends ViewDataBinding {

    /**
     * The subclass setter assigns the channel here. It may be null.
     */
    @Bindable
    protected Channel mChannel;

    /**
     * The listener is stored here by the subclass setter and may be null.
     */
    @Bindable
    protected CustomItemClickListener mCustomItemClickListener;

    @NonNull
    public final ConstraintLayout clProspectItem;

    @NonNull
    public final ImageView ivContactType;

    @NonNull
    public final ImageView ivDotOptionsInvitations;

    @NonNull
    public final RelativeLayout rlImageContact;

    @NonNull
    public final CesTextView tvContactInitials;

    @NonNull
    public final CesTextView tvContactPrimary;

    @NonNull
    public final CesTextView tvContactSecondary;

    /**
     * _localFieldCount is the number of observable fields the binding watches. The seven views
     * must be passed already cast to their declared types.
     */
    protected ListItemProspectBinding(Object _bindingComponent, View _root, int _localFieldCount   ,
        @NonNull ConstraintLayout clProspectItem,
        @NonNull ImageView ivContactType,
        @NonNull ImageView ivDotOptionsInvitations,
        @NonNull RelativeLayout rlImageContact,
        @NonNull CesTextView tvContactInitials,
        @NonNull CesTextView tvContactPrimary,
        @NonNull CesTextView tvContactSecondary) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clProspectItem = clProspectItem;
        this.ivContactType = ivContactType;
        this.ivDotOptionsInvitations = ivDotOptionsInvitations;
        this.rlImageContact = rlImageContact;
        this.tvContactInitials = tvContactInitials;
        this.tvContactPrimary = tvContactPrimary;
        this.tvContactSecondary = tvContactSecondary;
    }

    /**
     * Declared abstract, so storing the value and scheduling a rebind are left to the subclass.
     */
    public abstract void setChannel(@Nullable Channel channel);
    @Nullable
    public Channel getChannel() {
        return mChannel;
    }

    /**
     * Declared abstract. How and when the listener is used depends on the subclass.
     */
    public abstract void setCustomItemClickListener(@Nullable CustomItemClickListener customItemClickListener);
    @Nullable
    public CustomItemClickListener getCustomItemClickListener() {
        return mCustomItemClickListener;
    }

    /**
     * Inflates with no parent and the default binding component by way of the two-argument
     * overload, so the row comes back detached.
     */
    @NonNull
    public static ListItemProspectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passing the parent with attachToRoot false lets LayoutInflater give the row layout params
     * from the parent without adding it.
     */
    @NonNull
    public static ListItemProspectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListItemProspectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ListItemProspectBinding)ViewDataBinding.inflateInternal(inflater, R.layout.list_item_prospect, root, attachToRoot, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static ListItemProspectBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null root and attachToRoot false mean the root of the layout gets no layout params
        // from a parent.
        return (ListItemProspectBinding)ViewDataBinding.inflateInternal(inflater, R.layout.list_item_prospect, null, false, bindingComponent);
    }

    /**
     * Wraps an existing view inflated from list_item_prospect, using the default binding
     * component.
     */
    @NonNull
    public static ListItemProspectBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListItemProspectBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast assumes that the binding found for this view and layout is of this type.
        return (ListItemProspectBinding)bind(bindingComponent, view, R.layout.list_item_prospect);
    }
}
