/*
 * Connects the login layout to a LoginViewModel. The constructor gathers the layout's views into
 * an 18-slot array, builds six callback wrappers each tagged with a source number, and invalidates
 * everything so the first executeBindings pass installs two text watchers and four click
 * listeners. At event time, _internalCallbackOnTextChanged and _internalCallbackOnClick use that
 * number to choose which view-model method receives the typed text or the tap. Pending work is
 * tracked in the mDirtyFlags bits, which are read and written only under synchronized(this).
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allafen.mystory.R;

        /**
         * Implements both listener interfaces so each wrapper made in the constructor can route
         * its event back here with its source number.
         */
        @SuppressWarnings("deprecation")
public class ActivityLoginBindingSw600dpImpl extends ActivityLoginBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener, com.allafen.mystory.generated.callback.OnTextChanged.Listener {

        @Nullable
        private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
        @Nullable
        private static final android.util.SparseIntArray sViewsWithIds;

        static {
                sIncludes = null;

                // Maps each view id to the array slot that mapBindings fills: slots 8 to 17 come
                // from these ids, and slots 0 to 7 are the views the constructor clears the tags
                // of.
                sViewsWithIds = new android.util.SparseIntArray();
                sViewsWithIds.put(R.id.spinner_container, 8);
                sViewsWithIds.put(com.allafen.business.R.id.salesRegionSpinner, 9);
                sViewsWithIds.put(com.allafen.business.R.id.et_email_container, 10);
                sViewsWithIds.put(R.id.tv_login_email, 11);
                sViewsWithIds.put(com.allafen.business.R.id.usernameErrorView, 12);
                sViewsWithIds.put(com.allafen.business.R.id.et_password_container, 13);
                sViewsWithIds.put(R.id.tv_login_password, 14);
                sViewsWithIds.put(com.allafen.business.R.id.cb_show_hide, 15);
                sViewsWithIds.put(com.allafen.business.R.id.passwordErrorView, 16);
                sViewsWithIds.put(R.id.fl_sign_in, 17);
        }
        // listeners
        @Nullable
        private final android.view.View.OnClickListener mCallback65;
        @Nullable
        private final android.view.View.OnClickListener mCallback64;
        @Nullable
        private final android.view.View.OnClickListener mCallback62;
        @Nullable
        private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback60;
        @Nullable
        private final android.view.View.OnClickListener mCallback63;
        @Nullable
        private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback61;

        /**
         * Initialised to all ones, so the binding counts as pending from the start. Bit 0x1 flags
         * a view-model change, and bit 0x2 flags a full invalidation.
         */
        private long mDirtyFlags = -1L;

        public ActivityLoginBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
                // mapBindings returns 18 slots (0 to 17) that the private constructor casts one by
                // one; a layout view of an unexpected type throws ClassCastException there.
                this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
        }

        private ActivityLoginBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
                super(bindingComponent, root, 0
                        , (com.google.android.material.appbar.AppBarLayout) bindings[1]
                        , (android.widget.CheckBox) bindings[15]
                        , (androidx.core.widget.NestedScrollView) bindings[0]
                        , (android.widget.LinearLayout) bindings[10]
                        , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[2]
                        , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[3]
                        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
                        , (android.widget.RelativeLayout) bindings[17]
                        , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[16]
                        , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[6]
                        , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[5]
                        , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[4]
                        , (android.widget.Spinner) bindings[9]
                        , (com.allafen.mystory.oneday.util.custom_view.CesButton) bindings[7]
                        , (android.widget.LinearLayout) bindings[8]
                        , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[11]
                        , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[14]
                        , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[12]
                );
                // Each view the binding wires has its tag cleared, and setRootTag then links the
                // root view to this binding.
                this.appBarSalesLogin.setTag(null);
                this.coordinator.setTag(null);
                this.etLoginEmail.setTag(null);
                this.etLoginPassword.setTag(null);
                this.salesContactUs.setTag(null);
                this.salesContactUsTv.setTag(null);
                this.salesForgotPasswordTv.setTag(null);
                this.signInButton.setTag(null);
                setRootTag(root);
                // listeners
                mCallback65 = new com.allafen.mystory.generated.callback.OnClickListener(this, 6);
                mCallback64 = new com.allafen.mystory.generated.callback.OnClickListener(this, 5);
                mCallback62 = new com.allafen.mystory.generated.callback.OnClickListener(this, 3);
                mCallback60 = new com.allafen.mystory.generated.callback.OnTextChanged(this, 1);
                mCallback63 = new com.allafen.mystory.generated.callback.OnClickListener(this, 4);
                mCallback61 = new com.allafen.mystory.generated.callback.OnTextChanged(this, 2);
                // Leaves the flags at 0x2 and requests a rebind, so the listeners are attached on
                // the first pass.
                invalidateAll();
        }

        @Override
        public void invalidateAll() {
                synchronized (this) {
                        // Overwrites the flags instead of OR-ing, dropping a pending 0x1; only 0x2
                        // matters to executeBindings.
                        mDirtyFlags = 0x2L;
                }
                requestRebind();
        }

        @Override
        public boolean hasPendingBindings() {
                synchronized (this) {
                        if (mDirtyFlags != 0) {
                                return true;
                        }
                }
                return false;
        }

        @Override
        public boolean setVariable(int variableId, @Nullable Object variable)  {
                boolean variableSet = true;
                // Only variable id 42 is recognised; any other id makes the method return false,
                // and a value that is not a LoginViewModel fails the cast.
                if (42 == variableId) {
                        setLoginViewModel((com.allafen.mystory.oneday.ui.login.LoginViewModel) variable);
                }
                else {
                        variableSet = false;
                }
                return variableSet;
        }

        @Override
        public void setLoginViewModel(@Nullable com.allafen.mystory.oneday.ui.login.LoginViewModel LoginViewModel) {
                // The callbacks read this field only when an event fires, so swapping the model
                // needs no listener changes.
                this.mLoginViewModel = LoginViewModel;
                synchronized (this) {
                        // Marks bit 0x1, but executeBindings does nothing for that bit alone.
                        mDirtyFlags |= 0x1L;
                }
                notifyPropertyChanged(42);
                super.requestRebind();
        }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
                // Zero observable local fields were declared to the base class, so this always
                // returns false.
                return false;
        }

        @Override
        protected void executeBindings() {
                long dirtyFlags = 0;
                // Reads and resets the flags in one locked step, so a change that arrives during
                // binding is kept for the following pass.
                synchronized (this) {
                        dirtyFlags = mDirtyFlags;
                        mDirtyFlags = 0;
                }
                com.allafen.mystory.oneday.ui.login.LoginViewModel loginViewModel = mLoginViewModel;
                // Wiring happens only when bit 0x2 is present. For example, after construction the
                // flags are 0x2 and this block runs; after a lone setLoginViewModel the flags are
                // 0x1 and it is skipped.
                if ((dirtyFlags & 0x2L) != 0) {

                        // Passes only an on-text-changed callback, with null before, after and
                        // inverse-binding slots, so each edit is forwarded immediately and the
                        // view is never written back.
                        androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etLoginEmail, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)mCallback60, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
                        androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etLoginPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)mCallback61, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
                        // salesContactUs and salesContactUsTv use separate wrappers (5 and 4) that
                        // both lead to contactSupport.
                        this.salesContactUs.setOnClickListener(mCallback64);
                        this.salesContactUsTv.setOnClickListener(mCallback63);
                        this.salesForgotPasswordTv.setOnClickListener(mCallback62);
                        this.signInButton.setOnClickListener(mCallback65);
                }
        }
        // Listener Stub Implementations
        @Override
        public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
                // An unmatched source number falls out of the switch with no effect, and every
                // case does nothing if no view model is set.
                switch(sourceId) {
                        case 3: {
                                // localize variables for thread safety
                                // loginViewModel != null
                                boolean loginViewModelJavaLangObjectNull = false;
                                // loginViewModel
                                com.allafen.mystory.oneday.ui.login.LoginViewModel loginViewModel = mLoginViewModel;


                                loginViewModelJavaLangObjectNull = (loginViewModel) != (null);
                                if (loginViewModelJavaLangObjectNull) {


                                        loginViewModel.openForgotPassword();
                                }
                                break;
                        }
                        case 4: {
                                // localize variables for thread safety
                                // loginViewModel != null
                                boolean loginViewModelJavaLangObjectNull = false;
                                // loginViewModel
                                com.allafen.mystory.oneday.ui.login.LoginViewModel loginViewModel = mLoginViewModel;


                                loginViewModelJavaLangObjectNull = (loginViewModel) != (null);
                                if (loginViewModelJavaLangObjectNull) {


                                        loginViewModel.contactSupport();
                                }
                                break;
                        }
                        case 5: {
                                // localize variables for thread safety
                                // loginViewModel != null
                                boolean loginViewModelJavaLangObjectNull = false;
                                // loginViewModel
                                com.allafen.mystory.oneday.ui.login.LoginViewModel loginViewModel = mLoginViewModel;


                                loginViewModelJavaLangObjectNull = (loginViewModel) != (null);
                                if (loginViewModelJavaLangObjectNull) {


                                        loginViewModel.contactSupport();
                                }
                                break;
                        }
                        case 6: {
                                // localize variables for thread safety
                                // loginViewModel != null
                                boolean loginViewModelJavaLangObjectNull = false;
                                // loginViewModel
                                com.allafen.mystory.oneday.ui.login.LoginViewModel loginViewModel = mLoginViewModel;


                                loginViewModelJavaLangObjectNull = (loginViewModel) != (null);
                                if (loginViewModelJavaLangObjectNull) {


                                        // No credentials are passed to login; this binding
                                        // supplies them only through the text callbacks for source
                                        // numbers 1 and 2.
                                        loginViewModel.login();
                                }
                                break;
                        }
                }
        }
        @Override
        public final void _internalCallbackOnTextChanged(int sourceId , CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3) {
                // The start, before and count arguments are unused; the whole current text goes to
                // the view model. For example, after "ab" becomes "abc" in the password field,
                // setPassword receives "abc".
                switch(sourceId) {
                        case 1: {
                                // localize variables for thread safety
                                // loginViewModel != null
                                boolean loginViewModelJavaLangObjectNull = false;
                                // loginViewModel
                                com.allafen.mystory.oneday.ui.login.LoginViewModel loginViewModel = mLoginViewModel;


                                // A keystroke that arrives while no view model is set is simply
                                // dropped.
                                loginViewModelJavaLangObjectNull = (loginViewModel) != (null);
                                if (loginViewModelJavaLangObjectNull) {



                                        loginViewModel.setUserName(((java.lang.CharSequence) callbackArg_0));
                                }
                                break;
                        }
                        case 2: {
                                // localize variables for thread safety
                                // loginViewModel != null
                                boolean loginViewModelJavaLangObjectNull = false;
                                // loginViewModel
                                com.allafen.mystory.oneday.ui.login.LoginViewModel loginViewModel = mLoginViewModel;


                                loginViewModelJavaLangObjectNull = (loginViewModel) != (null);
                                if (loginViewModelJavaLangObjectNull) {



                                        loginViewModel.setPassword(((java.lang.CharSequence) callbackArg_0));
                                }
                                break;
                        }
                }
        }
        /* flag mapping
            flag 0 (0x1L): loginViewModel
            flag 1 (0x2L): null
        flag mapping end*/
}
