/*
 * Abstract binding for activity_prospect_profile. It gives callers typed access to eighteen views,
 * among them the app bar, collapsing toolbar, tabs, view pager, contact images, name and status
 * texts, and the create-video button. It also declares two bindable variables, a Channel and a
 * CustomClickListener. Their setters are abstract, so the concrete class decides how each value
 * reaches the views. The getters return whatever the setters last stored. The static inflate and
 * bind overloads resolve to inflateInternal or bind with this layout's id, using
 * DataBindingUtil.getDefaultComponent() when no component is given.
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

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ActivityProspectProfileBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarProspectProfile;

  /**
   * ConstraintLayout barrier; it positions other views and draws nothing itself.
   */
  @NonNull
  public final Barrier barrierSecondaryInfo;

  @NonNull
  public final CesButton btnCreateVideo;

  @NonNull
  public final CollapsingToolbarLayout ctbNotification;

  /**
   * CircleImageView from the de.hdodenhof library, which draws its image clipped to a circle.
   */
  @NonNull
  public final CircleImageView ivContactType;

  @NonNull
  public final ImageView ivEnquireLogo;

  /**
   * Typed as RelativeLayout, not ImageView, so callers reach its children through it.
   */
  @NonNull
  public final RelativeLayout ivProspectProfileImage;

  @NonNull
  public final ImageView ivSherpaLogo;

  @NonNull
  public final RelativeLayout llSherpaProspectDetail;

  @NonNull
  public final RelativeLayout rlIcon;

  @NonNull
  public final TabLayout tabLayoutProspectProfile;

  /**
   * Typed as plain View, so callers must cast it to use anything beyond View methods.
   */
  @NonNull
  public final View toolbarProspectProfile;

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

  /**
   * CustomViewPager is this app's own pager class. It is exposed with its own type so its extra
   * methods can be reached.
   */
  @NonNull
  public final CustomViewPager viewpagerProspectProfile;

  /**
   * Read by getChannel and written only by the concrete setChannel.
   */
  @Bindable
  protected Channel mChannel;

  /**
   * Read by getClickListener and written only by the concrete setClickListener.
   */
  @Bindable
  protected CustomClickListener mClickListener;

  /**
   * Every view is stored exactly as passed. A subclass must pass them in this parameter order, or
   * fields will point at the wrong widgets.
   */
  protected ActivityProspectProfileBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBarProspectProfile, Barrier barrierSecondaryInfo,
      CesButton btnCreateVideo, CollapsingToolbarLayout ctbNotification,
      CircleImageView ivContactType, ImageView ivEnquireLogo, RelativeLayout ivProspectProfileImage,
      ImageView ivSherpaLogo, RelativeLayout llSherpaProspectDetail, RelativeLayout rlIcon,
      TabLayout tabLayoutProspectProfile, View toolbarProspectProfile, CesTextView tvArchived,
      CesTextView tvContactInitials, CesTextView tvProspectName, CesTextView tvSherpaActive,
      CesTextView tvSherpaProspectUsername, CustomViewPager viewpagerProspectProfile) {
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
    this.tabLayoutProspectProfile = tabLayoutProspectProfile;
    this.toolbarProspectProfile = toolbarProspectProfile;
    this.tvArchived = tvArchived;
    this.tvContactInitials = tvContactInitials;
    this.tvProspectName = tvProspectName;
    this.tvSherpaActive = tvSherpaActive;
    this.tvSherpaProspectUsername = tvSherpaProspectUsername;
    this.viewpagerProspectProfile = viewpagerProspectProfile;
  }

  /**
   * Implemented by the concrete class, which stores the value in mChannel; whether it also
   * schedules a rebind is up to that class.
   */
  public abstract void setChannel(@Nullable Channel channel);

  @Nullable
  public Channel getChannel() {
    return mChannel;
  }

  public abstract void setClickListener(@Nullable CustomClickListener clickListener);

  @Nullable
  public CustomClickListener getClickListener() {
    return mClickListener;
  }

  /**
   * With attachToRoot false, root only supplies layout params.
   */
  @NonNull
  public static ActivityProspectProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProspectProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityProspectProfileBinding>inflateInternal(inflater, R.layout.activity_prospect_profile, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityProspectProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProspectProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must attach getRoot() itself.
    return ViewDataBinding.<ActivityProspectProfileBinding>inflateInternal(inflater, R.layout.activity_prospect_profile, null, false, component);
  }

  public static ActivityProspectProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityProspectProfileBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id makes bind choose this layout's binding for an already inflated view.
    return (ActivityProspectProfileBinding)bind(component, view, R.layout.activity_prospect_profile);
  }
}
