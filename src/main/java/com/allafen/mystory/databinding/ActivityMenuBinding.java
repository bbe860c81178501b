/*
 * Declares the view fields and bindable variables for the activity_menu layout, plus the static
 * ways to obtain a binding for it. inflate builds a new view tree from R.layout.activity_menu,
 * while bind attaches to a view tree that already exists. The overloads that take no component
 * pass DataBindingUtil's default component. A concrete subclass fills the final view fields once,
 * through this constructor, and implements the two abstract setters.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.sales.ui.menu.MenuViewModel;
import com.allafen.mystory.oneday.util.CustomClickListener;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ActivityMenuBinding extends ViewDataBinding {
  /**
   * The view fields are final and marked NonNull, so each one is assigned once in the constructor
   * and never replaced.
   */
  @NonNull
  public final ConstraintLayout clAccount;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final CircleImageView ivUserImage;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final AppCompatImageView menuDivider;

  @NonNull
  public final CesTextView tvAccountName;

  @NonNull
  public final CesTextView tvAccountUsername;

  @NonNull
  public final CesTextView tvCommunity;

  @NonNull
  public final CesTextView tvInitialUser;

  @NonNull
  public final CesTextView tvNotificationSettings;

  @NonNull
  public final CesTextView tvPrivacy;

  @NonNull
  public final CesTextView tvProspect;

  @NonNull
  public final CesTextView tvResidents;

  @NonNull
  public final CesTextView tvSignOut;

  @NonNull
  public final CesTextView tvSupport;

  @NonNull
  public final CesTextView tvTerms;

  @NonNull
  public final CesTextView tvVersionName;

  /**
   * Both bindable variables are protected so the subclass setters can write them. The getters
   * return whatever was last set, which may be null.
   */
  @Bindable
  protected MenuViewModel mMenuViewModel;

  @Bindable
  protected CustomClickListener mClickListener;

  /**
   * _localFieldCount is passed straight to ViewDataBinding. The remaining arguments are stored in
   * the order given, so a caller must supply the views in exactly this parameter order.
   */
  protected ActivityMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clAccount, ConstraintLayout clContent, ImageView ivClose,
      CircleImageView ivUserImage, ConstraintLayout layout, AppCompatImageView menuDivider,
      CesTextView tvAccountName, CesTextView tvAccountUsername, CesTextView tvCommunity,
      CesTextView tvInitialUser, CesTextView tvNotificationSettings, CesTextView tvPrivacy,
      CesTextView tvProspect, CesTextView tvResidents, CesTextView tvSignOut, CesTextView tvSupport,
      CesTextView tvTerms, CesTextView tvVersionName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clAccount = clAccount;
    this.clContent = clContent;
    this.ivClose = ivClose;
    this.ivUserImage = ivUserImage;
    this.layout = layout;
    this.menuDivider = menuDivider;
    this.tvAccountName = tvAccountName;
    this.tvAccountUsername = tvAccountUsername;
    this.tvCommunity = tvCommunity;
    this.tvInitialUser = tvInitialUser;
    this.tvNotificationSettings = tvNotificationSettings;
    this.tvPrivacy = tvPrivacy;
    this.tvProspect = tvProspect;
    this.tvResidents = tvResidents;
    this.tvSignOut = tvSignOut;
    this.tvSupport = tvSupport;
    this.tvTerms = tvTerms;
    this.tvVersionName = tvVersionName;
  }

  /**
   * The subclass stores the model, marks its dirty bit and schedules a rebind, so the text views
   * are refreshed on the next pass.
   */
  public abstract void setMenuViewModel(@Nullable MenuViewModel menuViewModel);

  @Nullable
  public MenuViewModel getMenuViewModel() {
    return mMenuViewModel;
  }

  public abstract void setClickListener(@Nullable CustomClickListener clickListener);

  @Nullable
  public CustomClickListener getClickListener() {
    return mClickListener;
  }

  /**
   * With attachToRoot true the inflated tree is added to root; with false, root only supplies
   * layout parameters, as with LayoutInflater.
   */
  @NonNull
  public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMenuBinding>inflateInternal(inflater, R.layout.activity_menu, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the binding's root view
   * to a hierarchy itself.
   */
  @NonNull
  public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMenuBinding>inflateInternal(inflater, R.layout.activity_menu, null, false, component);
  }

  /**
   * The layout id tells the library which binding to build for an already inflated view, and the
   * result is cast to this type.
   */
  public static ActivityMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMenuBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMenuBinding)bind(component, view, R.layout.activity_menu);
  }
}
