/*
 * Copies the user view model's first and last name into the two edit fields. The constructor maps
 * six slots, hands five views to the base class and requests a full pass. setUserViewModel marks
 * its bit, notifies listeners and schedules another pass. executeBindings takes the bits under the
 * lock, reads both names once and writes them as text.
 */
package com.allafen.mystory.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;

/**
 * Writes userViewModel.firstName and userViewModel.lastName into the two name fields. The names
 * are plain properties, so they are read only when the view model is set or the binding is
 * invalidated. Dirty bits: 0x1 userViewModel, 0x2 full refresh.
 */
public class ActivityUserBindingImpl extends ActivityUserBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The two containers are found by id as slots 4 and 5. The app bar and the edit fields are
        // tagged slots 1 to 3, and slot 0 is the root.
        sViewsWithIds.put(R.id.cl_firstname_edit_contact, 4);
        sViewsWithIds.put(R.id.cl_lastname_edit_contact, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityUserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The edit fields come from slots 2 and 3 but follow the containers in the base
        // constructor's order.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[3]
            );
        // Clears binding markers on the tagged views only; the containers keep whatever tag they
        // have.
        this.appBarUser.setTag(null);
        this.etFirstNameEditContact.setTag(null);
        this.etLastNameEditContact.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the bits with 0x2. executeBindings tests 0x3, so a full refresh rebinds
                // the names just as setting the view model does.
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
        // 70 is the id setUserViewModel notifies with; any other id returns false.
        if (70 == variableId) {
            setUserViewModel((com.allafen.mystory.oneday.sales.ui.accounts.UserViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUserViewModel(@Nullable com.allafen.mystory.oneday.sales.ui.accounts.UserViewModel UserViewModel) {
        this.mUserViewModel = UserViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property-change listeners of this binding, using the same id that setVariable
        // accepts.
        notifyPropertyChanged(70);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field id, since none is observed.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the bits and clears them under the lock, so a setter that runs
        // during the writes marks bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userViewModelFirstName = null;
        java.lang.String userViewModelLastName = null;
        // The field is read once into a local, so both names come from the same view model even if
        // it is replaced meanwhile.
        com.allafen.mystory.oneday.sales.ui.accounts.UserViewModel userViewModel = mUserViewModel;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null view model leaves both names null, which clears both fields.
                if (userViewModel != null) {
                    // read userViewModel.firstName
                    userViewModelFirstName = userViewModel.getFirstName();
                    // read userViewModel.lastName
                    userViewModelLastName = userViewModel.getLastName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // Text typed into the fields is never copied back to the view model. The next pass
            // with these bits set overwrites it with the view model's values.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etFirstNameEditContact, userViewModelFirstName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etLastNameEditContact, userViewModelLastName);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): userViewModel
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
