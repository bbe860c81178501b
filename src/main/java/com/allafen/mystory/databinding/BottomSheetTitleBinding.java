/*
 * Declares the views and variables of the bottom-sheet title layout, along with the static ways to
 * create or attach it. The inflate overloads load R.layout.bottom_sheet_title through
 * inflateInternal, and the bind overloads attach to a view that is already inflated. Overloads
 * without a component pass DataBindingUtil.getDefaultComponent(). The two variables live in
 * protected fields that the getters return directly, while the setters are abstract so the
 * subclass can mark them dirty and rebind.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.model.BottomSheetOption;
import com.allafen.mystory.oneday.util.BottomSheetItemClickListener;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public abstract class BottomSheetTitleBinding extends ViewDataBinding {
  @Bindable
  protected BottomSheetOption mBottomSheetOption;

  @Bindable
  protected BottomSheetItemClickListener mItemClickListener;

  @NonNull
  public final CesTextView tvSecondaryBtmSheet;

  @NonNull
  public final CesTextView tvTitleBtmSheet;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. The two text views
   * arrive already mapped from the layout.
   */
  protected BottomSheetTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CesTextView tvSecondaryBtmSheet, CesTextView tvTitleBtmSheet) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvSecondaryBtmSheet = tvSecondaryBtmSheet;
    this.tvTitleBtmSheet = tvTitleBtmSheet;
  }

  /**
   * Abstract so the subclass can store the value, raise its dirty bit and schedule a rebind; the
   * getter only reads the field.
   */
  public abstract void setBottomSheetOption(@Nullable BottomSheetOption bottomSheetOption);

  @Nullable
  public BottomSheetOption getBottomSheetOption() {
    return mBottomSheetOption;
  }

  public abstract void setItemClickListener(
      @Nullable BottomSheetItemClickListener itemClickListener);

  @Nullable
  public BottomSheetItemClickListener getItemClickListener() {
    return mItemClickListener;
  }

  @NonNull
  public static BottomSheetTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BottomSheetTitleBinding>inflateInternal(inflater, R.layout.bottom_sheet_title, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheetTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // hierarchy itself.
    return ViewDataBinding.<BottomSheetTitleBinding>inflateInternal(inflater, R.layout.bottom_sheet_title, null, false, component);
  }

  @NonNull
  public static BottomSheetTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetTitleBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated bottom_sheet_title view and casts the result to this type.
    return (BottomSheetTitleBinding)bind(component, view, R.layout.bottom_sheet_title);
  }
}
