/*
 * Concrete binding for the forgot-password screen that forwards text typed in the email field and
 * clicks on the button to the bound view model. The constructor maps the inflated views into a
 * 7-slot array, creates a click callback and a text-changed callback, and calls invalidateAll. The
 * full-refresh bit set there makes executeBindings attach both callbacks. Setting the view model
 * only marks a dirty bit; the callbacks read the current view model when an event fires, so typing
 * or clicking before one is set does nothing.
 */
package com.allafen.mystory.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allafen.business.R;
import com.allafen.mystory.generated.callback.OnClickListener;
import com.allafen.mystory.generated.callback.OnTextChanged;

public class ActivityPasswordForgotBindingImpl extends ActivityPasswordForgotBinding implements OnClickListener.Listener, OnTextChanged.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only slots 4 to 6 are found by id here. Slots 0 to 3 hold the root, the app bar, the
        // edit text and the button, whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_password_forgot, 4);
        sViewsWithIds.put(R.id.tv_forgot_password_desc, 5);
        sViewsWithIds.put(com.allafen.mystory.R.id.fl_forgot_password, 6);
    }
    @Nullable
    private final android.view.View.OnClickListener mClickCallback;
    /**
     * Receives text changes from etForgotPassword; its id 1, like the click callback's id 2, comes
     * back as sourceId, but neither handler checks it.
     */
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mTextChangedCallback;

    /**
     * Bit 0x1 marks the view model and 0x2 a full refresh; invalidateAll replaces the initial -1.
     */
    private long mDirtyFlags = -1L;

    public ActivityPasswordForgotBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots, indices 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityPasswordForgotBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (androidx.core.widget.NestedScrollView) bindings[0]
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[2]
            , (android.widget.RelativeLayout) bindings[6]
            , (com.allafen.mystory.oneday.util.custom_view.CesButton) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[5]
            );
        this.appBarForgotPassword.setTag(null);
        this.coordinator.setTag(null);
        this.etForgotPassword.setTag(null);
        this.forgotPasswordBtn.setTag(null);
        setRootTag(root);
        // listeners
        mClickCallback = new OnClickListener(this, 2);
        mTextChangedCallback = new OnTextChanged(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone is what makes executeBindings attach the watcher and the click
                // listener.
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
        // 27 is the same id the setter passes to notifyPropertyChanged; any other id returns
        // false.
        if (27 == variableId) {
            setForgotPasswordViewModel((com.allafen.mystory.oneday.ui.password.ForgotPasswordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setForgotPasswordViewModel(@Nullable com.allafen.mystory.oneday.ui.password.ForgotPasswordViewModel ForgotPasswordViewModel) {
        this.mForgotPasswordViewModel = ForgotPasswordViewModel;
        synchronized(this) {
            // executeBindings has no branch for 0x1, so setting the view model updates no view;
            // hasPendingBindings still reports true until the next pass clears the bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so nothing on the view model triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared under the lock, so bits set during this pass trigger a
        // later one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.ui.password.ForgotPasswordViewModel forgotPasswordViewModel = mForgotPasswordViewModel;
        // Runs only on a full refresh, so the watcher and listener are attached once per
        // invalidateAll; setting the view model does not reattach them.
        if ((dirtyFlags & 0x2L) != 0) {

            // Only the on-text-changed hook is set; the before and after hooks and the inverse
            // listener are null, so the view model is fed only through setEmailId in the callback.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etForgotPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)mTextChangedCallback, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
            this.forgotPasswordBtn.setOnClickListener(mClickCallback);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // forgotPasswordViewModel != null
        boolean forgotPasswordViewModelJavaLangObjectNull = false;
        // forgotPasswordViewModel
        com.allafen.mystory.oneday.ui.password.ForgotPasswordViewModel forgotPasswordViewModel = mForgotPasswordViewModel;



        // The test uses the local copy, so a concurrent set to null cannot slip in before the
        // call; with no view model, the click is ignored.
        forgotPasswordViewModelJavaLangObjectNull = (forgotPasswordViewModel) != (null);
        if (forgotPasswordViewModelJavaLangObjectNull) {


            // No argument is passed; the text typed so far reaches the view model only through
            // setEmailId in the text callback.
            forgotPasswordViewModel.checkUserRegion();
        }
    }
    public final void _internalCallbackOnTextChanged(int sourceId , java.lang.CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3) {
        // localize variables for thread safety
        // forgotPasswordViewModel
        com.allafen.mystory.oneday.ui.password.ForgotPasswordViewModel forgotPasswordViewModel = mForgotPasswordViewModel;
        // forgotPasswordViewModel != null
        boolean forgotPasswordViewModelJavaLangObjectNull = false;



        forgotPasswordViewModelJavaLangObjectNull = (forgotPasswordViewModel) != (null);
        if (forgotPasswordViewModelJavaLangObjectNull) {




            // Passes the whole current text on every change and drops start, before and count
            // (callbackArg_1 to callbackArg_3); for example, typing the fifth character sends all
            // five.
            forgotPasswordViewModel.setEmailId(callbackArg_0);
        }
    }
    /* flag mapping
        flag 0 (0x1L): forgotPasswordViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
