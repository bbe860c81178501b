/*
 * Binds the sw600dp forgot-password layout to a ForgotPasswordViewModel. The constructor pulls
 * seven views out of the inflated tree, creates one click callback and one text-change callback,
 * and calls invalidateAll so the first executeBindings attaches both to the email field and the
 * button. The callbacks read mForgotPasswordViewModel only when an event fires, so a new view
 * model takes effect without touching the views. Text edits go to setEmailId and button clicks go
 * to checkUserRegion; both are dropped while no view model is set. mDirtyFlags, guarded by
 * synchronized(this), records what still needs binding.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.allafen.business.R;

public class ActivityPasswordForgotBindingSw600dpImpl extends ActivityPasswordForgotBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener, com.allafen.mystory.generated.callback.OnTextChanged.Listener {

    /**
     * There are no included layouts, so mapBindings gets no include table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Binding-array slots 4 to 6 are views that have ids but no bound expressions. The first
        // two ids come from the imported R class and the third from com.allafen.mystory.R.
        sViewsWithIds.put(R.id.ll_password_forgot, 4);
        sViewsWithIds.put(R.id.tv_forgot_password_desc, 5);
        sViewsWithIds.put(com.allafen.mystory.R.id.fl_forgot_password, 6);
    }
    /**
     * Click callback with source id 2, routed back to _internalCallbackOnClick. It is built once
     * and final, so the button keeps the same listener object across rebinds.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback0;
    /**
     * Text-change callback with source id 1, routed to _internalCallbackOnTextChanged. That method
     * ignores sourceId because this binding has only one text callback.
     */
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback1;

    public ActivityPasswordForgotBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a seven-slot array: slots 0 to 3 hold the views the layout binds, and
        // slots 4 to 6 hold the id-only views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityPasswordForgotBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots must follow the parent constructor's parameter order: 1 is the app bar, 0 is the
        // scroll view stored as coordinator, 2 is the email field, 6 is the container, 3 is the
        // button, 4 is the linear layout and 5 is the description.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (androidx.core.widget.NestedScrollView) bindings[0]
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[2]
            , (android.widget.RelativeLayout) bindings[6]
            , (com.allafen.mystory.oneday.util.custom_view.CesButton) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[5]
            );
        // Clears the tags that mapBindings used to find the bound views; setRootTag then attaches
        // this binding to the root.
        this.appBarForgotPassword.setTag(null);
        this.coordinator.setTag(null);
        this.etForgotPassword.setTag(null);
        this.forgotPasswordBtn.setTag(null);
        setRootTag(root);
        // listeners
        mCallback0 = new com.allafen.mystory.generated.callback.OnClickListener(this, 2);
        // Both callbacks must exist before invalidateAll, because the first executeBindings hands
        // them to the views.
        mCallback1 = new com.allafen.mystory.generated.callback.OnTextChanged(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 1, the listener wiring. Flag 0 (the view model) stays clear
                // because no view attribute is computed from the view model.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work. The lock makes flag writes from
            // setForgotPasswordViewModel on another thread visible here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 27 is the only one accepted here; any other id returns false.
        if (27 == variableId) {
            setForgotPasswordViewModel((com.allafen.mystory.oneday.ui.password.ForgotPasswordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setForgotPasswordViewModel(@Nullable com.allafen.mystory.oneday.ui.password.ForgotPasswordViewModel ForgotPasswordViewModel) {
        this.mForgotPasswordViewModel = ForgotPasswordViewModel;
        synchronized(this) {
            // Sets flag 0 and posts a rebind, but executeBindings acts only on flag 1. The new
            // view model therefore reaches the views only through the callbacks that read
            // mForgotPasswordViewModel.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (local field count 0), so every field change
        // notification returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A flag set while bindings run is kept
        // for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.ui.password.ForgotPasswordViewModel forgotPasswordViewModel = mForgotPasswordViewModel;
        // True only after invalidateAll. The text watcher then gets only the on-change callback,
        // and the button gets the click callback.
        if ((dirtyFlags & 0x2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etForgotPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)mCallback1, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
            this.forgotPasswordBtn.setOnClickListener(mCallback0);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Read once into a local so the null check and the call use the same instance, even if the
        // field is replaced meanwhile.
        com.allafen.mystory.oneday.ui.password.ForgotPasswordViewModel forgotPasswordViewModel = mForgotPasswordViewModel;
        // forgotPasswordViewModel != null
        boolean forgotPasswordViewModelJavaLangObjectNull = false;



        forgotPasswordViewModelJavaLangObjectNull = (forgotPasswordViewModel) != (null);
        if (forgotPasswordViewModelJavaLangObjectNull) {




            forgotPasswordViewModel.checkUserRegion();
        }
    }
    @Override
    public final void _internalCallbackOnTextChanged(int sourceId , java.lang.CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3) {
        com.allafen.mystory.oneday.ui.password.ForgotPasswordViewModel forgotPasswordViewModel = mForgotPasswordViewModel;
        // forgotPasswordViewModel != null
        boolean forgotPasswordViewModelJavaLangObjectNull = false;



        forgotPasswordViewModelJavaLangObjectNull = (forgotPasswordViewModel) != (null);
        if (forgotPasswordViewModelJavaLangObjectNull) {



            // Passes the whole current text and ignores start, before and count. For example,
            // typing b after a sends "ab".
            forgotPasswordViewModel.setEmailId(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): forgotPasswordViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
