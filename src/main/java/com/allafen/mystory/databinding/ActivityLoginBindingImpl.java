/*
 * Connects the login layout to a LoginViewModel. The constructor collects the layout's views into
 * an 18-slot array and creates six numbered callback wrappers around this object. It then marks
 * the binding fully dirty, so the first executeBindings pass attaches text watchers to the email
 * and password fields and click listeners to the contact, forgot-password and sign-in views. When
 * text changes or a view is tapped, the wrapper's number picks a case that forwards the text or
 * tap to the view model held at that moment. The mDirtyFlags bits, guarded by synchronized(this),
 * record what changed between passes.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allafen.mystory.R;

        /**
         * Implements both listener interfaces so the numbered wrappers built in the constructor
         * can call back into this binding.
         */
        @SuppressWarnings("deprecation")
public class ActivityLoginBindingImpl extends ActivityLoginBinding implements com.allafen.mystory.generated.callback.OnTextChanged.Listener, com.allafen.mystory.generated.callback.OnClickListener.Listener {

        @Nullable
        private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
        @Nullable
        private static final android.util.SparseIntArray sViewsWithIds;

        static {
                sIncludes = null;

                // Maps a view id to its slot in the bindings array: slots 8 to 17 are filled from
                // these ids, and slots 0 to 7 hold the views whose tags the constructor clears.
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
        private final android.view.View.OnClickListener mCallback122;
        @Nullable
        private final android.view.View.OnClickListener mCallback120;
        @Nullable
        private final android.view.View.OnClickListener mCallback123;
        @Nullable
        private final android.view.View.OnClickListener mCallback121;
        @Nullable
        private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback118;
        @Nullable
        private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback119;

        /**
         * Starts with every bit set, so hasPendingBindings reports true even before invalidateAll
         * runs; bit 0x1 marks a new view model, and bit 0x2 marks a full invalidation that rewires
         * listeners.
         */
        private long mDirtyFlags = -1L;

        public ActivityLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
                // Fills an 18-element array (indices 0 to 17) with the views found under root and
                // passes it on; the private constructor casts each slot, so a view of another type
                // in the layout fails there with ClassCastException.
                this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
        }

        private ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
                // Clears the tag on each view this binding wires up, then setRootTag associates
                // the root view with this binding.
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
                mCallback122 = new com.allafen.mystory.generated.callback.OnClickListener(this, 5);
                // The number in each wrapper matches a case label in the _internalCallback
                // methods: 1 is email text, 2 is password text, 3 is forgot password, 4 and 5 are
                // contact support, and 6 is sign in.
                mCallback120 = new com.allafen.mystory.generated.callback.OnClickListener(this, 3);
                mCallback123 = new com.allafen.mystory.generated.callback.OnClickListener(this, 6);
                mCallback121 = new com.allafen.mystory.generated.callback.OnClickListener(this, 4);
                mCallback118 = new com.allafen.mystory.generated.callback.OnTextChanged(this, 1);
                mCallback119 = new com.allafen.mystory.generated.callback.OnTextChanged(this, 2);
                // Sets bit 0x2 and requests a rebind, so the first executeBindings pass attaches
                // all six listeners.
                invalidateAll();
        }

        @Override
        public void invalidateAll() {
                synchronized (this) {
                        // Assigns rather than ORs, so any pending 0x1 bit is replaced;
                        // executeBindings only acts on 0x2.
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
                // Id 42 is the only variable this layout accepts. Any other id returns false so
                // the caller knows nothing was applied, and an object of the wrong type fails the
                // cast.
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
                // Every callback reads this field when its event fires, so a new model takes
                // effect for the next keystroke or tap without registering the listeners again.
                this.mLoginViewModel = LoginViewModel;
                synchronized (this) {
                        // Bit 0x1 only records the change; executeBindings has no work keyed to
                        // it, because the listeners already read the field directly.
                        mDirtyFlags |= 0x1L;
                }
                notifyPropertyChanged(42);
                super.requestRebind();
        }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
                // The super call declared 0 observable local fields, so there is no field change
                // to react to and the result is always false.
                return false;
        }

        @Override
        protected void executeBindings() {
                long dirtyFlags = 0;
                synchronized (this) {
                        // Snapshots and clears the flags under the lock, so a change made while
                        // this pass runs sets a fresh bit for the next pass instead of being lost.
                        dirtyFlags = mDirtyFlags;
                        mDirtyFlags = 0;
                }
                com.allafen.mystory.oneday.ui.login.LoginViewModel loginViewModel = mLoginViewModel;
                // Listeners are attached only on a full invalidation. For example, the constructor
                // leaves the flags at 0x2, so the first pass runs this block; a later
                // setLoginViewModel alone leaves the flags at 0x1, and the block is skipped.
                if ((dirtyFlags & 0x2L) != 0) {

                        // Only the on-text-changed slot is supplied; the before, after and
                        // inverse-binding slots are null, so every edit is reported as it happens
                        // and nothing writes back into the field.
                        androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etLoginEmail, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)mCallback118, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
                        androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etLoginPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)mCallback119, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
                        // The two contact views get different wrappers (5 and 4), but both cases
                        // end in contactSupport.
                        this.salesContactUs.setOnClickListener(mCallback122);
                        this.salesContactUsTv.setOnClickListener(mCallback121);
                        this.salesForgotPasswordTv.setOnClickListener(mCallback120);
                        this.signInButton.setOnClickListener(mCallback123);
                }
        }
        // Listener Stub Implementations
        @Override
        public final void _internalCallbackOnTextChanged(int sourceId , CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3) {
                // The start, before and count arguments are ignored and the field's whole current
                // text is forwarded. For example, typing the third letter of "abc" into the email
                // field sends "abc" to setUserName.
                switch(sourceId) {
                        case 1: {
                                // localize variables for thread safety
                                // loginViewModel != null
                                boolean loginViewModelJavaLangObjectNull = false;
                                // loginViewModel
                                com.allafen.mystory.oneday.ui.login.LoginViewModel loginViewModel = mLoginViewModel;


                                // With no view model set, the keystroke is dropped; nothing is
                                // kept for a model set later.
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
        @Override
        public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
                // An id outside 3 to 6 matches no case and the tap does nothing; a null view model
                // also makes each case a no-op.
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


                                        // login takes no arguments; in this binding the user name
                                        // and password reach the view model only through cases 1
                                        // and 2 of the text callback.
                                        loginViewModel.login();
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
