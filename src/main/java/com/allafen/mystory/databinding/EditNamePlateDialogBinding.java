/*
 * Exposes the views of the edit_name_plate_dialog layout as final fields: two edit fields, the
 * root linear layout and six text views (cancel, clear all, title, save and two character counts).
 * A single nullable UserNameModel variable supplies every value the layout shows. Callers obtain
 * it through inflate or bind with this layout's resource id, and a concrete subclass implements
 * setNameplateModel to move the model's values into the views. The getter returns the stored model
 * reference and does not read the views.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.sales.model.UserNameModel;
import com.allafen.mystory.oneday.util.custom_view.CesEditText;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public abstract class EditNamePlateDialogBinding extends ViewDataBinding {
  @NonNull
  public final CesEditText etPrimaryText;

  @NonNull
  public final CesEditText etSecondaryText;

  @NonNull
  public final LinearLayout llCustomDialog;

  @NonNull
  public final CesTextView tvCancel;

  @NonNull
  public final CesTextView tvClearAll;

  @NonNull
  public final CesTextView tvNameplateTitle;

  @NonNull
  public final CesTextView tvPrimaryTextCharCount;

  @NonNull
  public final CesTextView tvSave;

  @NonNull
  public final CesTextView tvSecondaryTextCharCount;

  /**
   * The only bindable variable; it is null until setNameplateModel runs, and the views read from
   * it only during a binding pass.
   */
  @Bindable
  protected UserNameModel mNameplateModel;

  /**
   * The parameter order differs from the slot order of the layout's views, so the subclass must
   * pass each view in this position.
   */
  protected EditNamePlateDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CesEditText etPrimaryText, CesEditText etSecondaryText, LinearLayout llCustomDialog,
      CesTextView tvCancel, CesTextView tvClearAll, CesTextView tvNameplateTitle,
      CesTextView tvPrimaryTextCharCount, CesTextView tvSave,
      CesTextView tvSecondaryTextCharCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etPrimaryText = etPrimaryText;
    this.etSecondaryText = etSecondaryText;
    this.llCustomDialog = llCustomDialog;
    this.tvCancel = tvCancel;
    this.tvClearAll = tvClearAll;
    this.tvNameplateTitle = tvNameplateTitle;
    this.tvPrimaryTextCharCount = tvPrimaryTextCharCount;
    this.tvSave = tvSave;
    this.tvSecondaryTextCharCount = tvSecondaryTextCharCount;
  }

  /**
   * An implementation stores the model and schedules a rebind; the views change on the next pass,
   * not during this call.
   */
  public abstract void setNameplateModel(@Nullable UserNameModel nameplateModel);

  @Nullable
  public UserNameModel getNameplateModel() {
    return mNameplateModel;
  }

  /**
   * Uses the default binding component and no parent.
   */
  @NonNull
  public static EditNamePlateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static EditNamePlateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EditNamePlateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; either way the binding wraps the
    // layout's own root.
    return ViewDataBinding.<EditNamePlateDialogBinding>inflateInternal(inflater, R.layout.edit_name_plate_dialog, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static EditNamePlateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, so no parent supplies layout params.
    return ViewDataBinding.<EditNamePlateDialogBinding>inflateInternal(inflater, R.layout.edit_name_plate_dialog, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of creating a new tree.
   */
  public static EditNamePlateDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EditNamePlateDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (EditNamePlateDialogBinding)bind(component, view, R.layout.edit_name_plate_dialog);
  }
}
