/*
 * Gives typed access to the views of the activity_edit_prospect layout and declares five bindable
 * variables that drive them. The static inflate and bind methods create an instance for that
 * layout or attach one to an existing view. A concrete subclass receives the view references
 * through the constructor and implements the abstract setters, which record changes and request a
 * rebind. The plain getters only return the protected fields those setters fill, so callers set
 * variables after inflating and the views update on the next binding pass.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.allafen.mystory.R;
import com.allafen.mystory.oneday.sales.model.InvitationModel;
import com.allafen.mystory.oneday.sales.ui.editprospect.EditProspectViewModel;
import com.allafen.mystory.oneday.util.CustomClickListener;
import com.allafen.mystory.oneday.util.custom_view.CesEditText;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public abstract class ActivityEditProspectBinding extends ViewDataBinding {
  /**
   * Every view field is final, marked non-null and assigned once in the constructor, so code
   * holding the binding can use it directly without a lookup or a null check.
   */
  @NonNull
  public final AppBarLayout appBarEditProspect;

  @NonNull
  public final ConstraintLayout clAddressEditProspect;

  @NonNull
  public final ConstraintLayout clFirstnameEditProspect;

  @NonNull
  public final ConstraintLayout clLastnameEditProspect;

  @NonNull
  public final ConstraintLayout clProspectImage;

  @NonNull
  public final CesEditText etFirstNameEditProspect;

  @NonNull
  public final CesEditText etLastNameEditProspect;

  @NonNull
  public final ImageView ivEditAddress;

  @NonNull
  public final ImageView ivUserEditProspect;

  @NonNull
  public final CesTextView tvAddressEditProspect;

  @NonNull
  public final CesTextView tvAddressLabel;

  @NonNull
  public final CesTextView tvArchiveProspect;

  @NonNull
  public final CesTextView tvFirstNameLabel;

  @NonNull
  public final CesTextView tvInitialEditProspect;

  @NonNull
  public final CesTextView tvLastNameLabel;

  @NonNull
  public final CesTextView tvModifyProspect;

  /**
   * The bindable variables are protected and written through the setters of the subclass; they
   * keep whatever was last set, including null, and the getters below return them unchanged.
   */
  @Bindable
  protected Boolean mIsArchived;

  @Bindable
  protected Boolean mIsSherpaProspect;

  @Bindable
  protected InvitationModel mInvitationModel;

  @Bindable
  protected CustomClickListener mClickListener;

  @Bindable
  protected EditProspectViewModel mEditProspectViewModel;

  /**
   * The subclass supplies views by position, and several neighbours share a type (four
   * ConstraintLayouts, two CesEditTexts, two ImageViews, seven CesTextViews), so reordering such
   * parameters would still compile but store the wrong view in a field.
   */
  protected ActivityEditProspectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarEditProspect, ConstraintLayout clAddressEditProspect,
      ConstraintLayout clFirstnameEditProspect, ConstraintLayout clLastnameEditProspect,
      ConstraintLayout clProspectImage, CesEditText etFirstNameEditProspect,
      CesEditText etLastNameEditProspect, ImageView ivEditAddress, ImageView ivUserEditProspect,
      CesTextView tvAddressEditProspect, CesTextView tvAddressLabel, CesTextView tvArchiveProspect,
      CesTextView tvFirstNameLabel, CesTextView tvInitialEditProspect,
      CesTextView tvLastNameLabel, CesTextView tvModifyProspect) {
    // _localFieldCount tells the base class how many observable fields it must track; the
    // edit-prospect implementation passes zero.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarEditProspect = appBarEditProspect;
    this.clAddressEditProspect = clAddressEditProspect;
    this.clFirstnameEditProspect = clFirstnameEditProspect;
    this.clLastnameEditProspect = clLastnameEditProspect;
    this.clProspectImage = clProspectImage;
    this.etFirstNameEditProspect = etFirstNameEditProspect;
    this.etLastNameEditProspect = etLastNameEditProspect;
    this.ivEditAddress = ivEditAddress;
    this.ivUserEditProspect = ivUserEditProspect;
    this.tvAddressEditProspect = tvAddressEditProspect;
    this.tvAddressLabel = tvAddressLabel;
    this.tvArchiveProspect = tvArchiveProspect;
    this.tvFirstNameLabel = tvFirstNameLabel;
    this.tvInitialEditProspect = tvInitialEditProspect;
    this.tvLastNameLabel = tvLastNameLabel;
    this.tvModifyProspect = tvModifyProspect;
  }

  /**
   * Null is accepted, and the implementation unboxes a null Boolean as false when it works out
   * enabled and visible states.
   */
  public abstract void setIsArchived(@Nullable Boolean isArchived);

  public Boolean getIsArchived() {
    return mIsArchived;
  }

  public abstract void setIsSherpaProspect(@Nullable Boolean isSherpaProspect);

  public Boolean getIsSherpaProspect() {
    return mIsSherpaProspect;
  }

  public abstract void setInvitationModel(@Nullable InvitationModel invitationModel);

  public InvitationModel getInvitationModel() {
    return mInvitationModel;
  }

  public abstract void setClickListener(@Nullable CustomClickListener clickListener);

  public CustomClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setEditProspectViewModel(@Nullable EditProspectViewModel editProspectViewModel);

  public EditProspectViewModel getEditProspectViewModel() {
    return mEditProspectViewModel;
  }

  /**
   * Forwards to the four-argument overload with the default component; with attachToRoot false,
   * root only supplies layout parameters and the inflated view is not added to it.
   */
  @NonNull
  public static ActivityEditProspectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates activity_edit_prospect through ViewDataBinding.inflateInternal, which builds the
   * binding for that layout id.
   */
  @NonNull
  @Deprecated
  public static ActivityEditProspectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityEditProspectBinding>inflateInternal(inflater, R.layout.activity_edit_prospect, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the caller must put the returned root view into
   * a hierarchy itself, for example with setContentView.
   */
  @NonNull
  public static ActivityEditProspectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEditProspectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityEditProspectBinding>inflateInternal(inflater, R.layout.activity_edit_prospect, null, false, component);
  }

  /**
   * Attaches to a view that is already inflated; the cast in the two-argument overload assumes the
   * view came from activity_edit_prospect.
   */
  public static ActivityEditProspectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEditProspectBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityEditProspectBinding)bind(component, view, R.layout.activity_edit_prospect);
  }
}
