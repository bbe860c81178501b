/*
 * Holds typed references to the views of the bottom_sheet layout and provides static inflate and
 * bind factories that return them. The concrete subclass finds each view in the inflated hierarchy
 * and passes it to the constructor. The non-deprecated factories pass DataBindingUtil's default
 * component to their deprecated overloads, which do the actual inflation or binding.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.util.custom_view.CesButton;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

/**
 * Declares no bindable variables, so callers only read these view fields and never set data on the
 * binding.
 */
public abstract class BottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final CesButton btnCancelBottomSheet;

  @NonNull
  public final CesButton btnOkBottomSheet;

  @NonNull
  public final AppCompatImageView ivCopyLink;

  @NonNull
  public final AppCompatImageView ivFacebook;

  @NonNull
  public final AppCompatImageView ivLinkedin;

  @NonNull
  public final LinearLayout llShareSocial;

  @NonNull
  public final LinearLayout photoBottomSheet;

  @NonNull
  public final RecyclerView rvBottomSheet;

  @NonNull
  public final CesTextView tvBottomSheet;

  @NonNull
  public final View viewLine;

  /**
   * Each view argument is stored once in a final field, so the references stay the same for the
   * life of the binding.
   */
  protected BottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CesButton btnCancelBottomSheet, CesButton btnOkBottomSheet, AppCompatImageView ivCopyLink,
      AppCompatImageView ivFacebook, AppCompatImageView ivLinkedin, LinearLayout llShareSocial,
      LinearLayout photoBottomSheet, RecyclerView rvBottomSheet, CesTextView tvBottomSheet,
      View viewLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancelBottomSheet = btnCancelBottomSheet;
    this.btnOkBottomSheet = btnOkBottomSheet;
    this.ivCopyLink = ivCopyLink;
    this.ivFacebook = ivFacebook;
    this.ivLinkedin = ivLinkedin;
    this.llShareSocial = llShareSocial;
    this.photoBottomSheet = photoBottomSheet;
    this.rvBottomSheet = rvBottomSheet;
    this.tvBottomSheet = tvBottomSheet;
    this.viewLine = viewLine;
  }

  @NonNull
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout parameters and, when attachToRoot is true, becomes the parent of the
    // inflated view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.bottom_sheet and returns the binding built for it.
    return ViewDataBinding.<BottomSheetBinding>inflateInternal(inflater, R.layout.bottom_sheet, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component, like the three-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the result is detached and the caller must add its root view
    // somewhere.
    return ViewDataBinding.<BottomSheetBinding>inflateInternal(inflater, R.layout.bottom_sheet, null, false, component);
  }

  @NonNull
  public static BottomSheetBinding bind(@NonNull View view) {
    // Uses the default component for a view that is already inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the binding library which binding to build; the cast assumes view is the
    // root of a bottom_sheet layout.
    return (BottomSheetBinding) bind(component, view, R.layout.bottom_sheet);
  }
}
