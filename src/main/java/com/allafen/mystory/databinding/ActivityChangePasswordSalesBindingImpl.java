/*
 * Wires the change-password screen so that a tap on any of the three password containers is
 * forwarded to the bound CustomClickListener. The constructor maps fifteen view slots, creates
 * click callbacks 1 to 3 and calls invalidateAll. The first executeBindings pass then attaches
 * these callbacks to the current, new and verify containers. Each callback looks up mClickListener
 * when it fires, so replacing the listener needs no rewiring. setViewModel stores its argument for
 * getViewModel.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allafen.mystory.R;

public class ActivityChangePasswordSalesBindingImpl extends ActivityChangePasswordSalesBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 5 to 14 are views known only by id, drawn from two packages' R classes. Slots 0 to
        // 4 are the tagged root, app bar and three containers.
        sViewsWithIds.put(R.id.tv_current_password, 5);
        sViewsWithIds.put(com.allafen.business.R.id.et_current_password, 6);
        sViewsWithIds.put(com.allafen.business.R.id.cb_show_hide_current, 7);
        sViewsWithIds.put(R.id.tv_new_password, 8);
        sViewsWithIds.put(com.allafen.business.R.id.et_new_password, 9);
        sViewsWithIds.put(com.allafen.business.R.id.cb_show_hide_new, 10);
        sViewsWithIds.put(R.id.tv_verify_password, 11);
        sViewsWithIds.put(com.allafen.business.R.id.et_verify_password, 12);
        sViewsWithIds.put(com.allafen.business.R.id.cb_show_hide_verify, 13);
        sViewsWithIds.put(com.allafen.business.R.id.tv_password_criteria, 14);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final com.google.android.material.appbar.AppBarLayout mboundView1;
    @Nullable
    private final android.view.View.OnClickListener mCallback128;
    @Nullable
    private final android.view.View.OnClickListener mCallback126;
    @Nullable
    private final android.view.View.OnClickListener mCallback127;

    public ActivityChangePasswordSalesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots cover indices 0 to 14; a new slot needs this raised.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityChangePasswordSalesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent's parameter order: checkboxes 7, 10, 13, containers 2, 3, 4,
        // edit texts 6, 9, 12, then labels 5 and 8, criteria 14 and verify label 11.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.CheckBox) bindings[10]
            , (android.widget.CheckBox) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[6]
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[9]
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[12]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[5]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[8]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[14]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[11]
            );
        this.clCurrentPassword.setTag(null);
        this.clNewPassword.setTag(null);
        this.clVerifyPassword.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.google.android.material.appbar.AppBarLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback128 = new com.allafen.mystory.generated.callback.OnClickListener(this, 3);
        mCallback126 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        mCallback127 = new com.allafen.mystory.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Resets to only the listener-wiring flag 0x4, which is the one executeBindings
                // checks.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 8 and 74 are the variable ids this binding accepts; any other returns false and leaves
        // both fields as they were.
        if (8 == variableId) {
            setClickListener((com.allafen.mystory.oneday.util.CustomClickListener) variable);
        }
        else if (74 == variableId) {
            setViewModel((com.allafen.mystory.oneday.sales.ui.changepassword.ChangePasswordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Marks 0x1 and schedules a rebind; executeBindings does not act on that bit, since
            // the callbacks read mClickListener when clicked.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.allafen.mystory.oneday.sales.ui.changepassword.ChangePasswordViewModel ViewModel) {
        // Stores the model for getViewModel without marking a flag, notifying or requesting a
        // rebind.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps a concurrent setter's bit for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
        // Runs on the first pass or after invalidateAll; clicks go through the callbacks rather
        // than straight to clickListener, so a later listener change needs no rebind.
        if ((dirtyFlags & 0x4L) != 0) {

            this.clCurrentPassword.setOnClickListener(mCallback126);
            this.clNewPassword.setOnClickListener(mCallback127);
            this.clVerifyPassword.setOnClickListener(mCallback128);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;
        // clickListener
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;



        // Each case null-checks the listener read once on entry, so a tap before setClickListener
        // does nothing. Example: a tap on clNewPassword arrives as sourceId 2, with that container
        // as callbackArg_0.
        switch(sourceId) {
            case 1: {
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {


                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {


                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 3: {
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
        flag 0 (0x1L): clickListener
        flag 2 (0x4L): null
    flag mapping end*/
}
