/*
 * Abstract binding for a section row: it holds the row container, header and message text views
 * and a bindable section title, and offers static inflate and bind factories. The overloads
 * without a component delegate to those that take DataBindingUtil's default component. Those
 * inflate the section layout through ViewDataBinding.inflateInternal, or attach to an existing
 * view through bind. The title setter is left to a subclass, which turns a change into a rebind.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ListItemSectionBinding extends ViewDataBinding {

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clSection;

    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvSectionHeader;

    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvSectionMessage;

    /**
     * Written by the subclass setter; getSectionTitle returns it as last set, which may be null.
     */
    @Bindable
    protected java.lang.String mSectionTitle;

    protected ListItemSectionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout clSection
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvSectionHeader
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvSectionMessage
    ) {
        // _localFieldCount tells the base class how many observable fields the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.clSection = clSection;
        this.tvSectionHeader = tvSectionHeader;
        this.tvSectionMessage = tvSectionMessage;
    }
    public abstract void setSectionTitle(@Nullable java.lang.String sectionTitle);
    @Nullable
    public java.lang.String getSectionTitle() {
        return mSectionTitle;
    }
    @NonNull
    public static ListItemSectionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ListItemSectionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ListItemSectionBinding)ViewDataBinding.inflateInternal(inflater, com.allafen.mystory.R.layout.list_item_section, root, attachToRoot, component);
    }
    @NonNull
    public static ListItemSectionBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ListItemSectionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the root view gets no parent layout parameters.
        return (ListItemSectionBinding)ViewDataBinding.inflateInternal(inflater, com.allafen.mystory.R.layout.list_item_section, null, false, component);
    }
    @NonNull
    public static ListItemSectionBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ListItemSectionBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The cast assumes the view was inflated from the section layout, whose id is passed to
        // bind.
        return (ListItemSectionBinding)bind(component, view, com.allafen.mystory.R.layout.list_item_section);
    }
}
