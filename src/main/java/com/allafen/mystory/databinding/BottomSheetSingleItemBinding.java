/*
 * Declares the checkbox and title view of the bottom_sheet_single_item layout together with three
 * bindable variables: whether to show the checkbox, the BottomSheetOption shown, and the
 * BottomSheetItemClickListener. The setters are abstract so that a concrete subclass can store the
 * value, mark it dirty and request a rebind, while the getters return the stored fields. Static
 * inflate and bind factories create or attach the binding, and the non-deprecated ones pass
 * DataBindingUtil's default component to their deprecated overloads.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.model.BottomSheetOption;
import com.allafen.mystory.oneday.util.BottomSheetItemClickListener;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public abstract class BottomSheetSingleItemBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final CesTextView tvTitleBtmSheet;

  /**
   * A boxed Boolean, so null is a third state distinct from false; code reading it must handle
   * null before unboxing.
   */
  @Bindable
  protected Boolean mShouldShowCheckBox;

  /**
   * Null until set, so getBottomSheetOption can return null.
   */
  @Bindable
  protected BottomSheetOption mBottomSheetOption;

  /**
   * Only stored here; nothing in this class invokes it.
   */
  @Bindable
  protected BottomSheetItemClickListener mItemClickListener;

  /**
   * Both views are kept in final fields for the life of the binding.
   */
  protected BottomSheetSingleItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkbox, CesTextView tvTitleBtmSheet) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.tvTitleBtmSheet = tvTitleBtmSheet;
  }

  /**
   * Implementations must store the value in mShouldShowCheckBox for getShouldShowCheckBox to
   * return it.
   */
  public abstract void setShouldShowCheckBox(@Nullable Boolean shouldShowCheckBox);

  @Nullable
  public Boolean getShouldShowCheckBox() {
    return mShouldShowCheckBox;
  }

  /**
   * The same rule applies: the value must go into mBottomSheetOption.
   */
  public abstract void setBottomSheetOption(@Nullable BottomSheetOption bottomSheetOption);

  @Nullable
  public BottomSheetOption getBottomSheetOption() {
    return mBottomSheetOption;
  }

  /**
   * The value must go into mItemClickListener for getItemClickListener to return it.
   */
  public abstract void setItemClickListener(@Nullable BottomSheetItemClickListener itemClickListener);

  @Nullable
  public BottomSheetItemClickListener getItemClickListener() {
    return mItemClickListener;
  }

  @NonNull
  public static BottomSheetSingleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetSingleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates bottom_sheet_single_item; root supplies layout parameters and, when attachToRoot is
    // true, receives the inflated view.
    return ViewDataBinding.<BottomSheetSingleItemBinding>inflateInternal(inflater, R.layout.bottom_sheet_single_item, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheetSingleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetSingleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root view is unattached.
    return ViewDataBinding.<BottomSheetSingleItemBinding>inflateInternal(inflater, R.layout.bottom_sheet_single_item, null, false, component);
  }

  @NonNull
  public static BottomSheetSingleItemBinding bind(@NonNull View view) {
    // Uses the default component for a view that is already inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetSingleItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a bottom_sheet_single_item layout.
    return (BottomSheetSingleItemBinding)bind(component, view, R.layout.bottom_sheet_single_item);
  }
}
