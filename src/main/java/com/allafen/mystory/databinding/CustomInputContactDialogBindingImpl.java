/*
 * Binds the contact dialog layout to three string variables and copies each into its text view
 * only when that string has changed. A bit mask records the changes: every setter, including those
 * reached through setVariable, sets one bit and schedules a rebind. invalidateAll sets a bit that
 * makes all three views refresh. executeBindings takes and clears the mask, then writes the text
 * views whose bit is set. The email field has no binding expression, so it is located by its id
 * and never written here.
 */
package com.allafen.mystory.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.allafen.business.R;

public class CustomInputContactDialogBindingImpl extends CustomInputContactDialogBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps the email field's id to slot 4 of the array mapBindings fills, so that view is found by
    // id rather than by a binding tag.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.et_alert_email, 4);
  }

  // bits 0-2: contactTitle, contactPositiveString, contactNegativeString; bit 3: full rebind
  private  long mDirtyFlags = -1L;

  public CustomInputContactDialogBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The five slots hold the root layout (0), title (1), negative label (2), positive label (3)
    // and email field (4), matching the casts in the private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private CustomInputContactDialogBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[4], (android.widget.LinearLayout) bindings[0], (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2], (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[3], (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1]);
    // Clears the tags mapBindings used to find these views; the email field, found by id, is left
    // as it is.
    this.llCustomDialog.setTag(null);
    this.tvContactNegativeMd.setTag(null);
    this.tvContactPositiveMd.setTag(null);
    this.tvContactTitleMed.setTag(null);
    setRootTag(root);
    // Runs last, so the first pass refreshes all three views even while every string is still
    // null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 3 is part of every mask tested in executeBindings.
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit means a pass is still owed, because the flags return to zero only inside
      // executeBindings.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Each id is the one the matching setter passes to notifyPropertyChanged; any other id returns
    // false to report that the variable does not belong to this layout, and a non-String value
    // makes the cast throw ClassCastException.
    if (17 == variableId) {
      setContactTitle((String) variable);
    }
    else if (16 == variableId) {
      setContactPositiveString((String) variable);
    }
    else if (15 == variableId) {
      setContactNegativeString((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setContactTitle(@Nullable String ContactTitle) {
    // The field is written before its bit is set, so the pass that consumes the bit reads the new
    // value.
    this.mContactTitle = ContactTitle;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(17);
    super.requestRebind();
  }

  public void setContactPositiveString(@Nullable String ContactPositiveString) {
    this.mContactPositiveString = ContactPositiveString;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(16);
    super.requestRebind();
  }

  public void setContactNegativeString(@Nullable String ContactNegativeString) {
    this.mContactNegativeString = ContactNegativeString;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(15);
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
      // Copies and clears the flags under the lock, so a setter that runs during this pass marks
      // its bit for the next pass instead of losing it.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String contactTitle = mContactTitle;
    java.lang.String contactPositiveString = mContactPositiveString;
    java.lang.String contactNegativeString = mContactNegativeString;

    // 0xc is the negative bit (0x4) or the full-rebind bit (0x8); after only
    // setContactNegativeString the flags are 0x4, which passes this test but gives zero against
    // 0xa and 0x9, leaving the other two views untouched.
    if ((dirtyFlags & 0xcL) != 0) {
      TextViewBindingAdapter.setText(this.tvContactNegativeMd, contactNegativeString);
    }
    // 0xa is the positive bit (0x2) or the full-rebind bit.
    if ((dirtyFlags & 0xaL) != 0) {
      TextViewBindingAdapter.setText(this.tvContactPositiveMd, contactPositiveString);
    }
    // 0x9 is the title bit (0x1) or the full-rebind bit.
    if ((dirtyFlags & 0x9L) != 0) {
      TextViewBindingAdapter.setText(this.tvContactTitleMed, contactTitle);
    }
  }
}
