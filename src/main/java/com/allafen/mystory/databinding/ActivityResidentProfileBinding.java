/*
 * Declares the binding for the resident profile layout. It holds a final reference to each view
 * with an id, plus two bindable variables: a click listener and a channel. Static factories either
 * inflate the layout or attach to a view that already exists, and every one of them passes
 * R.layout.activity_resident_profile to ViewDataBinding. The setters are abstract, while the
 * getters return the stored fields. In ActivityResidentProfileBindingImpl the setters store the
 * value, mark it dirty and request a rebind, and executeBindings later turns the channel into view
 * text and visibility.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.allafen.mystory.R;
import com.allafen.mystory.oneday.sales.model.Channel;
import com.allafen.mystory.oneday.util.CustomClickListener;
import com.allafen.mystory.oneday.util.custom_view.CesButton;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;
import com.allafen.mystory.oneday.util.custom_view.CustomViewPager;

public abstract class ActivityResidentProfileBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarProspectProfile;

  @NonNull
  public final Barrier barrierSecondaryInfo;

  @NonNull
  public final CesButton btnCreateVideo;

  @NonNull
  public final CollapsingToolbarLayout ctbNotification;

  @NonNull
  public final ImageView ivContactType;

  @NonNull
  public final ImageView ivEnquireLogo;

  @NonNull
  public final RelativeLayout ivProspectProfileImage;

  @NonNull
  public final ImageView ivSherpaLogo;

  @NonNull
  public final RelativeLayout llSherpaProspectDetail;

  @NonNull
  public final RelativeLayout rlIcon;

  @NonNull
  public final TabLayout tabLayoutResidentProfile;

  @NonNull
  public final View toolbarResidentProfile;

  @NonNull
  public final CesTextView tvArchived;

  @NonNull
  public final CesTextView tvContactInitials;

  @NonNull
  public final CesTextView tvProspectName;

  @NonNull
  public final CesTextView tvSherpaActive;

  @NonNull
  public final CesTextView tvSherpaProspectUsername;

  @NonNull
  public final CustomViewPager viewpagerResidentProfile;

  /**
   * The click wrappers read this field only when a click happens, so a new listener applies to the
   * next click without any view being rebound.
   */
  @Bindable
  protected CustomClickListener mClickListener;

  /**
   * Supplies every text and visibility value in the profile header. If it is null, the name,
   * initials and username get null text, the username and icon are hidden, the archived label is
   * hidden and the create video button is shown.
   */
  @Bindable
  protected Channel mChannel;

  /**
   * Each view argument is taken from the slot array that the subclass fills in mapBindings, and
   * the arguments must come in the same order as the fields. The local field count goes to the
   * base class, and ActivityResidentProfileBindingImpl passes zero because it watches no
   * observable fields.
   */
  protected ActivityResidentProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarProspectProfile, Barrier barrierSecondaryInfo,
      CesButton btnCreateVideo, CollapsingToolbarLayout ctbNotification,
      ImageView ivContactType, ImageView ivEnquireLogo, RelativeLayout ivProspectProfileImage,
      ImageView ivSherpaLogo, RelativeLayout llSherpaProspectDetail, RelativeLayout rlIcon,
      TabLayout tabLayoutResidentProfile, View toolbarResidentProfile, CesTextView tvArchived,
      CesTextView tvContactInitials, CesTextView tvProspectName, CesTextView tvSherpaActive,
      CesTextView tvSherpaProspectUsername, CustomViewPager viewpagerResidentProfile) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarProspectProfile = appBarProspectProfile;
    this.barrierSecondaryInfo = barrierSecondaryInfo;
    this.btnCreateVideo = btnCreateVideo;
    this.ctbNotification = ctbNotification;
    this.ivContactType = ivContactType;
    this.ivEnquireLogo = ivEnquireLogo;
    this.ivProspectProfileImage = ivProspectProfileImage;
    this.ivSherpaLogo = ivSherpaLogo;
    this.llSherpaProspectDetail = llSherpaProspectDetail;
    this.rlIcon = rlIcon;
    this.tabLayoutResidentProfile = tabLayoutResidentProfile;
    this.toolbarResidentProfile = toolbarResidentProfile;
    this.tvArchived = tvArchived;
    this.tvContactInitials = tvContactInitials;
    this.tvProspectName = tvProspectName;
    this.tvSherpaActive = tvSherpaActive;
    this.tvSherpaProspectUsername = tvSherpaProspectUsername;
    this.viewpagerResidentProfile = viewpagerResidentProfile;
  }

  /**
   * Implementations must store the listener in mClickListener, because getClickListener and the
   * click dispatch both read that field.
   */
  public abstract void setClickListener(@Nullable CustomClickListener clickListener);

  @Nullable
  public CustomClickListener getClickListener() {
    return mClickListener;
  }

  /**
   * Implementations must store the value in mChannel and schedule a rebind, or the views keep
   * showing the previous channel.
   */
  public abstract void setChannel(@Nullable Channel channel);

  @Nullable
  public Channel getChannel() {
    return mChannel;
  }

  /**
   * Uses the default component from DataBindingUtil and then delegates to the four-argument
   * overload.
   */
  @NonNull
  public static ActivityResidentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.activity_resident_profile under root. The view is attached to root only if
   * attachToRoot is true.
   */
  @NonNull
  @Deprecated
  public static ActivityResidentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityResidentProfileBinding>inflateInternal(inflater, R.layout.activity_resident_profile, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, the same as passing a null root and false.
   */
  @NonNull
  public static ActivityResidentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityResidentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityResidentProfileBinding>inflateInternal(inflater, R.layout.activity_resident_profile, null, false, component);
  }

  /**
   * The view must be the root of an inflated activity_resident_profile layout, because the
   * overload below casts the result to this type.
   */
  public static ActivityResidentProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityResidentProfileBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityResidentProfileBinding)bind(component, view, R.layout.activity_resident_profile);
  }
}
