/*
 * Binds the nameplate dialog to one UserNameModel, filling the two edit fields with the model's
 * first and last name and the two count views with text the model returns. Setting the model, or
 * calling invalidateAll, sets a dirty bit and schedules a rebind. executeBindings then reads all
 * four values from the model and writes them together. The title, clear-all, cancel and save views
 * have no binding expression, so they are only located by id and never written here.
 */
package com.allafen.mystory.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.sales.model.UserNameModel;

public class EditNamePlateDialogBindingImpl extends EditNamePlateDialogBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The four views without binding expressions get fixed slots 5 to 8 and are found by id; their
    // tags are not cleared below.
    sViewsWithIds.put(R.id.tv_nameplate_title, 5);
    sViewsWithIds.put(R.id.tv_clear_all, 6);
    sViewsWithIds.put(R.id.tv_cancel, 7);
    sViewsWithIds.put(R.id.tv_save, 8);
  }

  // bit 0: nameplateModel; bit 1: full rebind
  private  long mDirtyFlags = -1L;

  public EditNamePlateDialogBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Nine slots: root (0), primary edit (1), primary count (2), secondary edit (3), secondary
    // count (4), and then the four views found by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private EditNamePlateDialogBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[1], (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[3], (android.widget.LinearLayout) bindings[0], (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[7], (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[6], (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[5], (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2], (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[8], (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[4]);
    this.etPrimaryText.setTag(null);
    this.etSecondaryText.setTag(null);
    this.llCustomDialog.setTag(null);
    this.tvPrimaryTextCharCount.setTag(null);
    this.tvSecondaryTextCharCount.setTag(null);
    setRootTag(root);
    // Sets the full-rebind bit, so the first pass writes all four views even while the model is
    // still null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 1 (0x2) falls inside the 0x3 mask tested in executeBindings.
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

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // The id matches the one setNameplateModel passes to notifyPropertyChanged; a value that is
    // not a UserNameModel makes the cast throw ClassCastException.
    if (48 == variableId) {
      setNameplateModel((com.allafen.mystory.oneday.sales.model.UserNameModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setNameplateModel(@Nullable UserNameModel NameplateModel) {
    // Replacing the model reference is the only trigger here, because onFieldChange returns false
    // and no local field is registered; changes made inside the same model do not refresh the
    // views until this setter or invalidateAll runs again.
    this.mNameplateModel = NameplateModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(48);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With a local field count of zero there are no observed fields, so nothing can report a
    // change.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // These locals start null, so a null model clears all four views on the next pass.
    java.lang.String firstRemainingNameLengthForView = null;
    java.lang.String firstName = null;
    java.lang.String secondRemainingNameLengthForView = null;
    java.lang.String lastName = null;
    com.allafen.mystory.oneday.sales.model.UserNameModel nameplateModel = mNameplateModel;

    // 0x3 is the model bit or the full-rebind bit, so this holds after either setNameplateModel or
    // invalidateAll.
    if ((dirtyFlags & 0x3L) != 0) {



        // The value 40 is passed through to both remaining-text calls unchanged, and the strings
        // they return are shown exactly as returned.
        if (nameplateModel != null) {
          // read nameplateModel.getFirstNameRemainingText(40)
          firstRemainingNameLengthForView = nameplateModel.getFirstNameRemainingText(40);
          // read nameplateModel.getFirstName()
          firstName = nameplateModel.getFirstName();
          // read nameplateModel.getLastNameRemainingText(40)
          secondRemainingNameLengthForView = nameplateModel.getLastNameRemainingText(40);
          // read nameplateModel.getLastName()
          lastName = nameplateModel.getLastName();
        }
    }
    // This uses the same mask as the read above, so the views are written only in a pass where
    // their values were just read.
    if ((dirtyFlags & 0x3L) != 0) {

      // Writing an edit field replaces the user's current text unless it already matches the value
      // being set.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etPrimaryText, firstName);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etSecondaryText, lastName);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPrimaryTextCharCount, firstRemainingNameLengthForView);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSecondaryTextCharCount, secondRemainingNameLengthForView);
    }
  }
}
