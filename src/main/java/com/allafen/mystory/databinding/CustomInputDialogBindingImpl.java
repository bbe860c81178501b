/*
 * Binds the input dialog layout to four string variables, writing the hint into the edit field and
 * the other three strings into the title and label views. Each setter sets its own bit in a dirty
 * mask, and invalidateAll sets a bit that covers all four. executeBindings takes and clears the
 * mask, then updates only the views whose bit is set. setVariable sends values that arrive by
 * numeric variable id to the same setters.
 */
package com.allafen.mystory.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class CustomInputDialogBindingImpl extends CustomInputDialogBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // No view needs an id lookup, so mapBindings finds all five through the binding tags and the
    // constructor clears every one of those tags.
    sViewsWithIds = null;
  }

  // bits 0-3: positiveString, title, negativeString, hint; bit 4: full rebind
  private  long mDirtyFlags = -1L;

  public CustomInputDialogBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The five slots hold the root (0), title (1), edit field (2), negative label (3) and positive
    // label (4), matching the casts below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private CustomInputDialogBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[2], (android.widget.LinearLayout) bindings[0], (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[3], (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[4], (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1]);
    this.etContentMd.setTag(null);
    this.llCustomDialog.setTag(null);
    this.tvNegativeMd.setTag(null);
    this.tvPositiveMd.setTag(null);
    this.tvTitleMd.setTag(null);
    setRootTag(root);
    // Sets the full-rebind bit, so the first pass writes all four values even while they are null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 4 (0x10) is included in every mask that executeBindings tests.
        mDirtyFlags = 0x10L;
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

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Each id equals the one the matching setter passes to notifyPropertyChanged; an unmatched id
    // returns false and leaves every field unchanged.
    if (53 == variableId) {
      setPositiveString((String) variable);
    }
    else if (68 == variableId) {
      setTitle((String) variable);
    }
    else if (49 == variableId) {
      setNegativeString((String) variable);
    }
    else if (29 == variableId) {
      setHint((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * The bits follow this setter order, not the field order in the base class: positive 0x1, title
   * 0x2, negative 0x4, hint 0x8.
   */
  public void setPositiveString(@Nullable String PositiveString) {
    this.mPositiveString = PositiveString;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(53);
    // Bits accumulate until the pass runs, so setting several strings in a row updates all of them
    // in a single pass.
    super.requestRebind();
  }

  public void setTitle(@Nullable String Title) {
    this.mTitle = Title;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(68);
    super.requestRebind();
  }

  public void setNegativeString(@Nullable String NegativeString) {
    this.mNegativeString = NegativeString;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(49);
    super.requestRebind();
  }

  public void setHint(@Nullable String Hint) {
    this.mHint = Hint;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(29);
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
      dirtyFlags = mDirtyFlags;
      // Clearing under the lock means a setter that runs during this pass marks its bit for the
      // next pass.
      mDirtyFlags = 0;
    }
    java.lang.String positiveString = mPositiveString;
    java.lang.String title = mTitle;
    java.lang.String negativeString = mNegativeString;
    java.lang.String hint = mHint;

    // 0x18 is the hint bit or the full-rebind bit; after setTitle and then setHint the flags are
    // 0xa, and 0xa gives 0x8 here and 0x2 against 0x12, so only the hint and the title are
    // written, while 0x14 and 0x11 both give zero.
    if ((dirtyFlags & 0x18L) != 0) {
      // Calls the view's own setHint, not a binding adapter.
      this.etContentMd.setHint(hint);
    }
    if ((dirtyFlags & 0x14L) != 0) {
      TextViewBindingAdapter.setText(this.tvNegativeMd, negativeString);
    }
    if ((dirtyFlags & 0x11L) != 0) {
      TextViewBindingAdapter.setText(this.tvPositiveMd, positiveString);
    }
    if ((dirtyFlags & 0x12L) != 0) {
      TextViewBindingAdapter.setText(this.tvTitleMd, title);
    }
  }
}
