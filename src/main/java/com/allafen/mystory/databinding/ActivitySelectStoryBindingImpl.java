/*
 * Supplies the concrete binding for the story layout, turning its two Boolean flags into
 * visibility changes. The constructor maps eight views and calls invalidateAll so that the first
 * pass applies both flags. Each setter ORs its own bit into a mask guarded by synchronized(this)
 * and requests a rebind. executeBindings drains the mask and updates only the views whose inputs
 * changed, so setting one flag leaves the views driven by the other flag alone.
 */
package com.allafen.mystory.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.allafen.business.R;

public class ActivitySelectStoryBindingImpl extends ActivitySelectStoryBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * The tab strip, the no-template button row and the no-template area are found by id and fill
   * slots 5, 6 and 7. Slots 0 to 4 hold the root, app bar, rlTabs, pager and empty view.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.tabs_story, 5);
    sViewsWithIds.put(R.id.ll_no_template_btn, 6);
    sViewsWithIds.put(com.allafen.mystory.R.id.rl_no_template, 7);
  }
  @NonNull
  private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

  public ActivitySelectStoryBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Eight slots: the five tagged views plus the three located by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private ActivitySelectStoryBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
      , (com.google.android.material.appbar.AppBarLayout) bindings[1]
      , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[4]
      , (android.widget.LinearLayout) bindings[6]
      , (android.widget.RelativeLayout) bindings[7]
      , (android.widget.RelativeLayout) bindings[2]
      , (com.google.android.material.tabs.TabLayout) bindings[5]
      , (com.allafen.mystory.oneday.util.custom_view.CustomViewPager) bindings[3]
      );
    this.appBarStory.setTag(null);
    // Clears the mapping tags on the tagged views. The three views found by id carry no tag to
    // clear.
    this.emptyView.setTag(null);
    this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.rlTabs.setTag(null);
    this.viewpagerStory.setTag(null);
    setRootTag(root);
    // Schedules the first pass with every visibility input marked changed.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x4 means refresh everything; bits 0x1 and 0x2 mark the empty-view flag and the
        // categories flag respectively.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  /**
   * Id 60 goes to setShowEmptyView and id 28 to setHasCategories, and any other id returns false.
   * A non-Boolean value for either id throws ClassCastException.
   */
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (60 == variableId) {
      setShowEmptyView((java.lang.Boolean) variable);
    }
    else if (28 == variableId) {
      setHasCategories((java.lang.Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Sets bit 0x1, so only the empty view's visibility is recomputed on the next pass.
   */
  public void setShowEmptyView(@Nullable java.lang.Boolean ShowEmptyView) {
    this.mShowEmptyView = ShowEmptyView;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(60);
    super.requestRebind();
  }
  /**
   * Sets bit 0x2, so only the tabs container and the pager are recomputed on the next pass.
   */
  public void setHasCategories(@Nullable java.lang.Boolean HasCategories) {
    this.mHasCategories = HasCategories;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(28);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copies and clears the mask under the lock, so a flag set during this pass triggers another
    // pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.Boolean showEmptyView = mShowEmptyView;
    java.lang.Boolean hasCategories = mHasCategories;
    int androidxDatabindingViewDataBindingSafeUnboxShowEmptyViewViewVISIBLEViewGONE = 0;
    int androidxDatabindingViewDataBindingSafeUnboxHasCategoriesViewVISIBLEViewGONE = 0;
    boolean androidxDatabindingViewDataBindingSafeUnboxShowEmptyView = false;
    boolean androidxDatabindingViewDataBindingSafeUnboxHasCategories = false;

    // Mask 0x5 matches a changed empty-view flag (0x1) or a full refresh (0x4). For example, after
    // only setHasCategories the mask is 0x2 and this block is skipped.
    if ((dirtyFlags & 0x5L) != 0) {

        // safeUnbox maps null to false, so an unset flag yields GONE rather than a
        // NullPointerException.
        androidxDatabindingViewDataBindingSafeUnboxShowEmptyView = androidx.databinding.ViewDataBinding.safeUnbox(showEmptyView);
      if ((dirtyFlags & 0x5L) != 0) {
        if (androidxDatabindingViewDataBindingSafeUnboxShowEmptyView) {
            dirtyFlags |= 0x40L;
        }
        else {
            dirtyFlags |= 0x20L;
        }
      }


        // read androidx.databinding.ViewDataBinding.safeUnbox(showEmptyView) ? View.VISIBLE : View.GONE
        androidxDatabindingViewDataBindingSafeUnboxShowEmptyViewViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxShowEmptyView) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // Mask 0x6 matches a changed categories flag (0x2) or a full refresh (0x4).
    if ((dirtyFlags & 0x6L) != 0) {

        androidxDatabindingViewDataBindingSafeUnboxHasCategories = androidx.databinding.ViewDataBinding.safeUnbox(hasCategories);
      if ((dirtyFlags & 0x6L) != 0) {
        if (androidxDatabindingViewDataBindingSafeUnboxHasCategories) {
            dirtyFlags |= 0x10L;
        }
        else {
            dirtyFlags |= 0x8L;
        }
      }


        // read androidx.databinding.ViewDataBinding.safeUnbox(hasCategories) ? View.VISIBLE : View.GONE
        androidxDatabindingViewDataBindingSafeUnboxHasCategoriesViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxHasCategories) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // Reuses the same test as the computation above, so the visibility value was set in this pass
    // and is never the default 0, which is VISIBLE.
    if ((dirtyFlags & 0x5L) != 0) {

      this.emptyView.setVisibility(androidxDatabindingViewDataBindingSafeUnboxShowEmptyViewViewVISIBLEViewGONE);
    }
    // Tabs and pager share one value. For example, setHasCategories(false) gives mask 0x2, so both
    // become GONE while emptyView is not touched.
    if ((dirtyFlags & 0x6L) != 0) {

      this.rlTabs.setVisibility(androidxDatabindingViewDataBindingSafeUnboxHasCategoriesViewVISIBLEViewGONE);
      this.viewpagerStory.setVisibility(androidxDatabindingViewDataBindingSafeUnboxHasCategoriesViewVISIBLEViewGONE);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
