/*
 * Supplies the concrete binding for the prospect layout. The constructor maps five views, creates
 * one click adapter for the search view and schedules an initial bind through invalidateAll. A
 * dirty mask guarded by synchronized(this) connects the setters to executeBindings: the setters
 * set bits and request a rebind, and executeBindings drains the mask and attaches the adapter on a
 * full refresh. Search-view clicks pass through _internalCallbackOnClick to the listener stored at
 * click time.
 */
package com.allafen.mystory.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.allafen.business.R;
import com.allafen.mystory.generated.callback.OnClickListener;

public class ActivitySelectProspectBindingImpl extends ActivitySelectProspectBinding implements OnClickListener.Listener {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * The list and the empty view are located by id and go into slots 3 and 4 of the bindings array.
   * Slots 0 to 2 are the root, the app bar and the search view.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.rv_prospect, 3);
    sViewsWithIds.put(R.id.emptyView, 4);
  }
  @NonNull
  private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
  /**
   * A single adapter with source id 1 that routes every search-view click back into this object.
   */
  @Nullable
  private final android.view.View.OnClickListener mCallback68;

  public ActivitySelectProspectBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ActivitySelectProspectBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
      , (com.google.android.material.appbar.AppBarLayout) bindings[1]
      , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[4]
      , (com.allafen.mystory.oneday.util.custom_view.CesRecyclerView) bindings[3]
      , (com.allafen.mystory.oneday.util.custom_view.CesSearchView) bindings[2]
      );
    // Clears the view's mapping tag. The list and the empty view were found by id, so they carry
    // no such tag and are not cleared.
    this.appBarEditContact.setTag(null);
    this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.searchViewContact.setTag(null);
    setRootTag(root);
    // listeners
    mCallback68 = new OnClickListener(this, 1);
    // Sets the full-refresh bit so the first executeBindings hooks up the search view.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A plain assignment replaces any pending 0x1 bit with 0x2, the only bit executeBindings
        // checks.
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
   * Variable id 8 goes to setClickListener, and every other id returns false. A value for id 8
   * that is not a CustomClickListener throws ClassCastException.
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
   * Sets bit 0x1, which executeBindings does not act on. Even so, a listener set after binding
   * still works, because _internalCallbackOnClick reads mClickListener on every click.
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
    // Takes and clears the mask under the lock, so a concurrent setter leaves new bits for a later
    // pass instead of having them wiped.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;

    // The adapter never changes after construction, so it is attached only on a full refresh.
    if ((dirtyFlags & 0x2L) != 0) {
      this.searchViewContact.setOnClickListener(mCallback68);
    }
  }
  // callback impls
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    // clickListener != null
    boolean clickListenerJavaLangObjectNull = false;
    // clickListener
    com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;


    // A null listener turns the click into a no-op.
    clickListenerJavaLangObjectNull = (clickListener) != (null);
    if (clickListenerJavaLangObjectNull) {




      clickListener.onClick(callbackArg_0);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
