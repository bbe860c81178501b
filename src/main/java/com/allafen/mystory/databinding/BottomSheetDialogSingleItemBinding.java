/*
 * Declares the view references for the bottom_sheet_dialog_single_item layout, two bindable
 * variables (a BottomSheetOption and a BottomSheetItemClickListener), and static inflate and bind
 * factories. The setters are abstract so that the concrete subclass can store a value, mark it
 * dirty and request a rebind, while the getters here return whatever was last stored. The
 * non-deprecated factories pass DataBindingUtil's default component to their deprecated overloads.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.buildware.widget.indeterm.IndeterminateCheckBox;
import com.allafen.mystory.R;
import com.allafen.mystory.oneday.model.BottomSheetOption;
import com.allafen.mystory.oneday.util.BottomSheetItemClickListener;

public abstract class BottomSheetDialogSingleItemBinding extends ViewDataBinding {
  @NonNull
  public final Button bottomButton;

  @NonNull
  public final IndeterminateCheckBox bottomSheetContactCheckbox;

  @NonNull
  public final TextView tvTitleBtmSheet;

  @Bindable
  protected BottomSheetOption mBottomSheetOption;

  /**
   * Read when a click happens rather than at bind time, so replacing it affects the next click.
   */
  @Bindable
  protected BottomSheetItemClickListener mItemClickListener;

  /**
   * The local field count is passed through unchanged to ViewDataBinding.
   */
  protected BottomSheetDialogSingleItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button bottomButton,
      IndeterminateCheckBox bottomSheetContactCheckbox, TextView tvTitleBtmSheet) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomButton = bottomButton;
    this.bottomSheetContactCheckbox = bottomSheetContactCheckbox;
    this.tvTitleBtmSheet = tvTitleBtmSheet;
  }

  /**
   * Implementations must store the option in mBottomSheetOption, or getBottomSheetOption will not
   * see it.
   */
  public abstract void setBottomSheetOption(@Nullable BottomSheetOption bottomSheetOption);

  @Nullable
  public BottomSheetOption getBottomSheetOption() {
    // Returns the last stored option, which is null before any set.
    return mBottomSheetOption;
  }

  /**
   * Same rule as the option setter: the value must go into mItemClickListener.
   */
  public abstract void setItemClickListener(@Nullable BottomSheetItemClickListener itemClickListener);

  @Nullable
  public BottomSheetItemClickListener getItemClickListener() {
    return mItemClickListener;
  }

  @NonNull
  public static BottomSheetDialogSingleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetDialogSingleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates bottom_sheet_dialog_single_item into a new binding; root supplies layout parameters
    // and, when attachToRoot is true, receives the inflated view.
    return ViewDataBinding.<BottomSheetDialogSingleItemBinding>inflateInternal(inflater, R.layout.bottom_sheet_dialog_single_item, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheetDialogSingleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetDialogSingleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root view is unattached.
    return ViewDataBinding.<BottomSheetDialogSingleItemBinding>inflateInternal(inflater, R.layout.bottom_sheet_dialog_single_item, null, false, component);
  }

  @NonNull
  public static BottomSheetDialogSingleItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetDialogSingleItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view is the root of a bottom_sheet_dialog_single_item layout.
    return (BottomSheetDialogSingleItemBinding)bind(component, view, R.layout.bottom_sheet_dialog_single_item);
  }
}
