/*
 * Declares the binding type for the preset title row: it holds three view references and two
 * bindable variables, a String and a click listener. The static factories inflate or bind
 * R.layout.list_item_preset_title and cast the result to this type. The concrete subclass
 * implements both setters, which store the value and request a rebind. The getters return the
 * stored fields, so they reflect the last value set even before the views are rebound.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public abstract class ListItemPresetTitleBinding extends ViewDataBinding {

    /**
     * Text shown in tvFirstPreset. The subclass also passes it to the listener on click, and it
     * may be null.
     */
    @Bindable
    protected String mText;

    /**
     * The subclass reads the listener at click time, so replacing it needs no rebind to take
     * effect on the next tap.
     */
    @Bindable
    protected CustomItemClickListener mCustomItemClickListener;

    @NonNull
    public final ConstraintLayout clInvitationItem;

    @NonNull
    public final LinearLayout llFirstPreset;

    @NonNull
    public final CesTextView tvFirstPreset;

    /**
     * The subclass supplies all three views from its binding array, already cast, with the root in
     * slot 0.
     */
    protected ListItemPresetTitleBinding(Object _bindingComponent, View _root, int _localFieldCount   ,
        @NonNull ConstraintLayout clInvitationItem ,
        @NonNull LinearLayout llFirstPreset ,
        @NonNull CesTextView tvFirstPreset   ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clInvitationItem = clInvitationItem ;
        this.llFirstPreset = llFirstPreset ;
        this.tvFirstPreset = tvFirstPreset ;
    }

    /**
     * Implementations store the value and request a rebind, so tvFirstPreset changes on the next
     * binding pass and not during this call.
     */
    public abstract void setText(@Nullable String text);

    @Nullable
    public String getText() {
        return mText;
    }

    public abstract void setCustomItemClickListener(@Nullable CustomItemClickListener customItemClickListener);

    @Nullable
    public CustomItemClickListener getCustomItemClickListener() {
        return mCustomItemClickListener;
    }

    @NonNull
    public static ListItemPresetTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passing the parent with attachToRoot false lets the row get layout params from the parent
     * without being added to it.
     */
    @NonNull
    public static ListItemPresetTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListItemPresetTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ListItemPresetTitleBinding)ViewDataBinding.inflateInternal(inflater, R.layout.list_item_preset_title, root, attachToRoot, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static ListItemPresetTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With a null root and attachToRoot false, the view comes back detached and without layout
        // params from a parent.
        return (ListItemPresetTitleBinding)ViewDataBinding.inflateInternal(inflater, R.layout.list_item_preset_title, null, false, bindingComponent);
    }

    /**
     * Wraps a view already inflated from list_item_preset_title, using the default binding
     * component.
     */
    @NonNull
    public static ListItemPresetTitleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListItemPresetTitleBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ListItemPresetTitleBinding)bind(bindingComponent, view, R.layout.list_item_preset_title);
    }
}
