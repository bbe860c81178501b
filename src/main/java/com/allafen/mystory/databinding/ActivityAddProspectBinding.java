/*
 * Typed handle for the activity_add_prospect layout: it holds final references to nine of its
 * views, including two CesEditText fields and the email/phone row, plus one bindable
 * AddProspectViewModel. The static inflate and bind overloads all reduce to ViewDataBinding calls
 * with R.layout.activity_add_prospect, and the non-deprecated ones supply
 * DataBindingUtil.getDefaultComponent() as the component.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.allafen.mystory.R;
import com.allafen.mystory.oneday.sales.ui.prospect.AddProspectViewModel;
import com.allafen.mystory.oneday.util.custom_view.CesEditText;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public abstract class ActivityAddProspectBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarAddProspect;

  @NonNull
  public final ImageView chevronRightProspectEmail;

  @NonNull
  public final CesEditText etProspectFirst;

  @NonNull
  public final CesEditText etProspectLast;

  @NonNull
  public final ConstraintLayout llProspectEmailPhone;

  @NonNull
  public final LinearLayout llProspectFirstName;

  @NonNull
  public final LinearLayout llProspectLastName;

  @NonNull
  public final CesTextView tvProspectEmailLabel;

  @NonNull
  public final CesTextView tvProspectPhoneEmail;

  /**
   * Assigned through setAddProspectViewModel; it may be null, as the getter's annotation allows.
   */
  @Bindable
  protected AddProspectViewModel mAddProspectViewModel;

  /**
   * Stores the resolved views unchanged; since the arguments are positional, a subclass must pass
   * them in exactly this order.
   */
  protected ActivityAddProspectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarAddProspect, ImageView chevronRightProspectEmail,
      CesEditText etProspectFirst, CesEditText etProspectLast,
      ConstraintLayout llProspectEmailPhone, LinearLayout llProspectFirstName,
      LinearLayout llProspectLastName, CesTextView tvProspectEmailLabel,
      CesTextView tvProspectPhoneEmail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarAddProspect = appBarAddProspect;
    this.chevronRightProspectEmail = chevronRightProspectEmail;
    this.etProspectFirst = etProspectFirst;
    this.etProspectLast = etProspectLast;
    this.llProspectEmailPhone = llProspectEmailPhone;
    this.llProspectFirstName = llProspectFirstName;
    this.llProspectLastName = llProspectLastName;
    this.tvProspectEmailLabel = tvProspectEmailLabel;
    this.tvProspectPhoneEmail = tvProspectPhoneEmail;
  }

  /**
   * Abstract: the concrete binding decides how assigning the model reaches the views.
   */
  public abstract void setAddProspectViewModel(@Nullable AddProspectViewModel addProspectViewModel);

  @Nullable
  public AddProspectViewModel getAddProspectViewModel() {
    // Returns the stored field without running pending bindings.
    return mAddProspectViewModel;
  }

  @NonNull
  public static ActivityAddProspectBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToRoot false, using the default
    // component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAddProspectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes root and attachToRoot through unchanged, adding only the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAddProspectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAddProspectBinding>inflateInternal(inflater, R.layout.activity_add_prospect, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityAddProspectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Differs from the four-argument form only by fixing root to null and attachToRoot to false.
    return ViewDataBinding.<ActivityAddProspectBinding>inflateInternal(inflater, R.layout.activity_add_prospect, null, false, component);
  }

  @NonNull
  public static ActivityAddProspectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAddProspectBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view's layout is activity_add_prospect, the id handed to
    // ViewDataBinding.bind.
    return (ActivityAddProspectBinding)bind(component, view, R.layout.activity_add_prospect);
  }
}
