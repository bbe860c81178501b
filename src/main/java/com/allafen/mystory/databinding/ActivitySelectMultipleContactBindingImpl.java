/*
 * Supplies the concrete binding for the multiple-contact layout. The constructor maps five views
 * out of the inflated tree, creates one click adapter for the search view and schedules a first
 * bind. Shared state is a bit mask guarded by synchronized(this): setters and invalidateAll set
 * bits and request a rebind, while executeBindings takes and clears the mask before applying it.
 * Clicks on the search view reach _internalCallbackOnClick, which forwards them to whatever
 * listener is stored at that moment.
 */
package com.allafen.mystory.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;
import com.allafen.mystory.generated.callback.OnClickListener;

public class ActivitySelectMultipleContactBindingImpl extends ActivitySelectMultipleContactBinding implements OnClickListener.Listener {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * These views are found by id rather than by binding tag and go into slots 3 and 4 of the
   * five-slot bindings array. Slots 0 to 2 hold the root, the app bar and the search view.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.rl_multiple_contacts, 3);
    sViewsWithIds.put(com.allafen.business.R.id.rv_multiple_contacts, 4);
  }
  @NonNull
  private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
  /**
   * Created once in the constructor with source id 1. It calls back into this object, so a single
   * instance serves every click on the search view.
   */
  @Nullable
  private final android.view.View.OnClickListener mCallback112;

  public ActivitySelectMultipleContactBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ActivitySelectMultipleContactBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
      , (com.google.android.material.appbar.AppBarLayout) bindings[1]
      , (android.widget.RelativeLayout) bindings[3]
      , (androidx.recyclerview.widget.RecyclerView) bindings[4]
      , (com.allafen.mystory.oneday.util.custom_view.CesSearchView) bindings[2]
      );
    // Clears the tag that was used to locate this view while the bindings array was built.
    this.appBarSelectMultiContacts.setTag(null);
    this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.searchViewContact.setTag(null);
    setRootTag(root);
    // listeners
    mCallback112 = new OnClickListener(this, 1);
    // Sets the full-refresh bit so that the first executeBindings attaches the click adapter to
    // the search view.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns instead of ORing, so a pending 0x1 bit is replaced by the 0x2 full-refresh bit.
        mDirtyFlags = 0x2L;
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
   * Only variable id 8 is accepted, and it is routed to setClickListener. Any other id returns
   * false so the caller knows nothing was applied. A non-listener value for id 8 throws
   * ClassCastException at the cast.
   */
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (8 == variableId) {
      setClickListener((com.allafen.mystory.oneday.util.CustomClickListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Stores the listener, sets bit 0x1, notifies observers of property 8 and requests a rebind. Bit
   * 0x1 alone leaves the search view untouched, yet the new listener still takes effect because
   * the click callback reads the field when the click happens.
   */
  public void setClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener ClickListener) {
    this.mClickListener = ClickListener;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The mask is copied and cleared under the lock, so a setter that runs while bindings
      // execute sets fresh bits and triggers another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;

    // Only a full refresh attaches the adapter, because the adapter object never changes after
    // construction.
    if ((dirtyFlags & 0x2L) != 0) {
      this.searchViewContact.setOnClickListener(mCallback112);
    }
  }
  // callback impls
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    // clickListener != null
    boolean clickListenerJavaLangObjectNull = false;
    // clickListener
    com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;


    // With no listener set, a click on the search view is a no-op rather than a
    // NullPointerException.
    clickListenerJavaLangObjectNull = (clickListener) != (null);
    if (clickListenerJavaLangObjectNull) {




      clickListener.onClick(callbackArg_0);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
