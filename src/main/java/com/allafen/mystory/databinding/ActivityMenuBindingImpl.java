/*
 * Implements the menu screen binding. It pushes seven text values from a MenuViewModel into text
 * views and routes taps on thirteen views to one CustomClickListener. The constructor maps the
 * layout into 18 slots, resets tags, creates thirteen numbered callbacks and calls invalidateAll.
 * Setters record which input changed in mDirtyFlags and schedule a rebind; executeBindings then
 * takes the flags under the lock and redoes only the work those bits select. A click reaches
 * _internalCallbackOnClick with its source number and is forwarded, together with the view, to the
 * listener that is current at that moment.
 */
package com.allafen.mystory.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;
import com.allafen.mystory.generated.callback.OnClickListener;
import com.allafen.mystory.oneday.sales.ui.menu.MenuViewModel;
import com.allafen.mystory.oneday.util.CustomClickListener;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ActivityMenuBindingImpl extends ActivityMenuBinding implements OnClickListener.Listener {

  /**
   * This is null because the layout declares no included bound layouts.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Lists the views needed only by reference: ivUserImage goes in slot 15, cl_content in 16 and
   * menu_divider in 17. They come after slots 0 to 14, which hold the views that the bindings
   * touch.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ivUserImage, 15);
    sViewsWithIds.put(R.id.cl_content, 16);
    sViewsWithIds.put(R.id.menu_divider, 17);
  }

  // listeners
  private final View.OnClickListener mCallback106;

  /**
   * There is one wrapper per clickable view, each with a fixed source number from 1 to 13 set in
   * the constructor. mCallback95 is number 1 and mCallback107 is number 13.
   */
  private final View.OnClickListener mCallback104;

  private final View.OnClickListener mCallback102;

  private final View.OnClickListener mCallback100;

  private final View.OnClickListener mCallback99;

  private final View.OnClickListener mCallback96;

  private final View.OnClickListener mCallback107;

  private final View.OnClickListener mCallback105;

  private final View.OnClickListener mCallback103;

  private final View.OnClickListener mCallback98;

  private final View.OnClickListener mCallback101;

  private final View.OnClickListener mCallback97;

  private final View.OnClickListener mCallback95;

  /**
   * The 18 slots cover indexes 0 to 17, which the private constructor reads.
   */
  public ActivityMenuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }
  /**
   * Slot order differs from parameter order: bindings[0] is the root ConstraintLayout passed as
   * layout, and bindings[1] is clAccount. Any mismatch between these casts and the layout's view
   * types fails with a ClassCastException.
   */
  private ActivityMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[1]
        , (ConstraintLayout) bindings[16]
        , (ImageView) bindings[2]
        , (CircleImageView) bindings[15]
        , (ConstraintLayout) bindings[0]
        , (AppCompatImageView) bindings[17]
        , (CesTextView) bindings[4]
        , (CesTextView) bindings[5]
        , (CesTextView) bindings[6]
        , (CesTextView) bindings[3]
        , (CesTextView) bindings[9]
        , (CesTextView) bindings[14]
        , (CesTextView) bindings[8]
        , (CesTextView) bindings[7]
        , (CesTextView) bindings[11]
        , (CesTextView) bindings[10]
        , (CesTextView) bindings[13]
        , (CesTextView) bindings[12]
        );
    // Tags are reset only on views from slots 0 to 14. ivUserImage, clContent and menuDivider come
    // from sViewsWithIds and are left untouched.
    this.clAccount.setTag(null);
    this.ivClose.setTag(null);
    this.layout.setTag(null);
    this.tvAccountName.setTag(null);
    this.tvAccountUsername.setTag(null);
    this.tvCommunity.setTag(null);
    this.tvInitialUser.setTag(null);
    this.tvNotificationSettings.setTag(null);
    this.tvPrivacy.setTag(null);
    this.tvProspect.setTag(null);
    this.tvResidents.setTag(null);
    this.tvSignOut.setTag(null);
    this.tvSupport.setTag(null);
    this.tvTerms.setTag(null);
    this.tvVersionName.setTag(null);
    setRootTag(root);
    // listeners
    mCallback106 = new OnClickListener(this, 12);
    // executeBindings sets the pairings. For example, layout gets mCallback95 (1), clAccount gets
    // mCallback96 (2), ivClose gets mCallback97 (3) and tvPrivacy gets mCallback107 (13).
    // tvInitialUser and tvVersionName get no callback.
    mCallback104 = new OnClickListener(this, 10);
    mCallback102 = new OnClickListener(this, 8);
    mCallback100 = new OnClickListener(this, 6);
    mCallback99 = new OnClickListener(this, 5);
    mCallback96 = new OnClickListener(this, 2);
    mCallback107 = new OnClickListener(this, 13);
    mCallback105 = new OnClickListener(this, 11);
    mCallback103 = new OnClickListener(this, 9);
    mCallback98 = new OnClickListener(this, 4);
    mCallback101 = new OnClickListener(this, 7);
    mCallback97 = new OnClickListener(this, 3);
    mCallback95 = new OnClickListener(this, 1);
    // This call must follow the callback setup, because the rebind it triggers wires those fields
    // to the views.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Setting only 0x4 is enough, because both masks tested in executeBindings contain 0x4.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // A binding is pending from construction, or from any setter call, until executeBindings
      // zeroes the flags.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Id 45 routes to setMenuViewModel and id 8 to setClickListener, and any other id returns
    // false. An object of the wrong type makes the cast throw.
    boolean variableSet = true;
    if (45 == variableId) {
      setMenuViewModel((MenuViewModel) variable);
    }
    else if (8 == variableId) {
      setClickListener((CustomClickListener) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  /**
   * Marks bit 0x1 so the next pass rereads all seven text values from the new model, or pushes
   * nulls if the model is null.
   */
  public void setMenuViewModel(@Nullable MenuViewModel MenuViewModel) {
    this.mMenuViewModel = MenuViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(45);
    super.requestRebind();
  }
  /**
   * Bit 0x2 selects no work in executeBindings. The new listener is still picked up, because each
   * callback reads mClickListener at click time.
   */
  public void setClickListener(@Nullable CustomClickListener ClickListener) {
    this.mClickListener = ClickListener;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are observed, since the superclass got a local field count of 0. Changes inside
    // MenuViewModel therefore reach the views only when setMenuViewModel or invalidateAll runs
    // again.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and then zeroing under the lock means a setter that runs during this pass sets bits
    // for a new pass instead of having them cleared unseen.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The text values default to null, so when there is no model, null is still what the 0x5 block
    // pushes to each text view.
    java.lang.String menuViewModelChannelListCount = null;
    com.allafen.mystory.oneday.sales.ui.menu.MenuViewModel menuViewModel = mMenuViewModel;
    com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
    java.lang.String menuViewModelInitials = null;
    java.lang.String menuViewModelResidentsListCount = null;
    java.lang.String menuViewModelName = null;
    java.lang.String menuViewModelUserName = null;
    java.lang.String menuViewModelCommunityName = null;
    java.lang.String menuViewModelVersion = null;

    // Mask 0x5 means the model changed (0x1) or everything is invalid (0x4). Example: after
    // setMenuViewModel the flags are 0x1, and 0x1 & 0x5 = 0x1, so the texts are refreshed.
    // Meanwhile 0x1 & 0x4 = 0 leaves the listeners as they are.
    if ((dirtyFlags & 0x5L) != 0) {



        // Each getter is called once per pass, and a null model skips all seven reads.
        if (menuViewModel != null) {
          // read menuViewModel.channelListCount
          menuViewModelChannelListCount = menuViewModel.getChannelListCount();
          // read menuViewModel.initials
          menuViewModelInitials = menuViewModel.getInitials();
          // read menuViewModel.residentsListCount
          menuViewModelResidentsListCount = menuViewModel.getResidentsListCount();
          // read menuViewModel.name
          menuViewModelName = menuViewModel.getName();
          // read menuViewModel.userName
          menuViewModelUserName = menuViewModel.getUserName();
          // read menuViewModel.communityName
          menuViewModelCommunityName = menuViewModel.getCommunityName();
          // read menuViewModel.version
          menuViewModelVersion = menuViewModel.getVersion();
        }
    }
    // Listeners are attached only on full invalidation, meaning bit 0x4 as set by invalidateAll.
    if ((dirtyFlags & 0x4L) != 0) {

      this.clAccount.setOnClickListener(mCallback96);
      this.ivClose.setOnClickListener(mCallback97);
      this.layout.setOnClickListener(mCallback95);
      this.tvAccountName.setOnClickListener(mCallback98);
      this.tvAccountUsername.setOnClickListener(mCallback99);
      this.tvCommunity.setOnClickListener(mCallback100);
      this.tvNotificationSettings.setOnClickListener(mCallback103);
      this.tvPrivacy.setOnClickListener(mCallback107);
      this.tvProspect.setOnClickListener(mCallback102);
      this.tvResidents.setOnClickListener(mCallback101);
      this.tvSignOut.setOnClickListener(mCallback105);
      this.tvSupport.setOnClickListener(mCallback104);
      this.tvTerms.setOnClickListener(mCallback106);
    }
    // This block runs under the same mask as the reads, so the values set here are the ones just
    // fetched. tvProspect shows the channel list count and tvResidents the residents list count.
    if ((dirtyFlags & 0x5L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAccountName, menuViewModelName);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAccountUsername, menuViewModelUserName);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCommunity, menuViewModelCommunityName);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvInitialUser, menuViewModelInitials);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvProspect, menuViewModelChannelListCount);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvResidents, menuViewModelResidentsListCount);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvVersionName, menuViewModelVersion);
    }
  }
  // Listener Stub Implementations
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // All thirteen cases do the same null-checked forward of the clicked view. The source number
    // only identifies the wrapper; for example, a tap on tvSignOut arrives as 11 through
    // mCallback105.
    switch(sourceId) {
      case 1: {
        // localize variables for thread safety
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
        boolean clickListenerJavaLangObjectNull = false;
        // clickListener != null
        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {



          clickListener.onClick(callbackArg_0);
        }
        break;
      }
      case 2: {
        // localize variables for thread safety
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
        boolean clickListenerJavaLangObjectNull = false;
        // clickListener != null
        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {



          clickListener.onClick(callbackArg_0);
        }
        break;
      }
      case 3: {
        // localize variables for thread safety
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
        boolean clickListenerJavaLangObjectNull = false;
        // clickListener != null
        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {



          clickListener.onClick(callbackArg_0);
        }
        break;
      }
      case 4: {
        // localize variables for thread safety
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
        boolean clickListenerJavaLangObjectNull = false;
        // clickListener != null
        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {



          clickListener.onClick(callbackArg_0);
        }
        break;
      }
      case 5: {
        // localize variables for thread safety
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
        boolean clickListenerJavaLangObjectNull = false;
        // clickListener != null
        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {



          clickListener.onClick(callbackArg_0);
        }
        break;
      }
      case 6: {
        // localize variables for thread safety
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
        boolean clickListenerJavaLangObjectNull = false;
        // clickListener != null
        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {



          clickListener.onClick(callbackArg_0);
        }
        break;
      }
      case 7: {
        // localize variables for thread safety
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
        boolean clickListenerJavaLangObjectNull = false;
        // clickListener != null
        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {



          clickListener.onClick(callbackArg_0);
        }
        break;
      }
      case 8: {
        // localize variables for thread safety
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
        boolean clickListenerJavaLangObjectNull = false;
        // clickListener != null
        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {



          clickListener.onClick(callbackArg_0);
        }
        break;
      }
      case 9: {
        // localize variables for thread safety
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
        boolean clickListenerJavaLangObjectNull = false;
        // clickListener != null
        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {



          clickListener.onClick(callbackArg_0);
        }
        break;
      }
      case 10: {
        // localize variables for thread safety
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
        boolean clickListenerJavaLangObjectNull = false;
        // clickListener != null
        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {



          clickListener.onClick(callbackArg_0);
        }
        break;
      }
      case 11: {
        // localize variables for thread safety
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
        boolean clickListenerJavaLangObjectNull = false;
        // clickListener != null
        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {



          clickListener.onClick(callbackArg_0);
        }
        break;
      }
      case 12: {
        // localize variables for thread safety
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
        boolean clickListenerJavaLangObjectNull = false;
        // clickListener != null
        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {



          clickListener.onClick(callbackArg_0);
        }
        break;
      }
      // Source 13 comes only from tvPrivacy through mCallback107, the last wrapper created in the
      // constructor.
      case 13: {
        // localize variables for thread safety
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
        boolean clickListenerJavaLangObjectNull = false;
        // clickListener != null
        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {



          clickListener.onClick(callbackArg_0);
        }
        break;
      }
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): menuViewModel
      flag 1 (0x2L): clickListener
      flag 2 (0x4L): invalidate all
  flag mapping end*/
}
