/*
 * Binds a UserContactViewModel to a contact-editing screen. A label, an edit field and the field's
 * hint are filled from the view model, and each text change in the edit field goes back to the
 * view model's updateContact. Setting the view model or invalidating marks bits in mDirtyFlags and
 * requests a rebind; executeBindings later takes and clears those bits under the lock and pushes
 * values to the views. Whether the contact identifier equals "mobile" decides which view-model
 * property is read and which string resources are used. The text watcher is attached only on a
 * full rebind, and the callback reads mViewModel at the moment the text changes.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allafen.mystory.R;

/**
 * Implements the OnTextChanged listener so that the callback object built in the constructor can
 * route text changes back into _internalCallbackOnTextChanged.
 */
public class ActivityUserContactBindingImpl extends ActivityUserContactBinding implements com.allafen.mystory.generated.callback.OnTextChanged.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only cl_edit_contact is located by id, into slot 4; slots 0 to 3 hold views that carry
        // binding expressions and are matched by tag instead of by id.
        sViewsWithIds.put(R.id.cl_edit_contact, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * A single text-changed callback with source id 1, created once in the constructor and reused
     * on each full rebind.
     */
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback72;

    /**
     * Bit 0x1 means the view model changed and 0x2 means everything must be rebound; bits 0x4 to
     * 0x80 exist only inside executeBindings. The field starts at -1L, but the constructor's
     * invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ActivityUserContactBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root in slot 0, the tagged views in slots 1 to 3 and cl_edit_contact in
        // slot 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityUserContactBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are registered, so no observable is watched and onFieldChange never
        // gets a real id.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[3]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            );
        // Clears the tags that mapBindings used to find these views once they are held in fields.
        this.appBarUserContact.setTag(null);
        this.etContact.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvContact.setTag(null);
        setRootTag(root);
        // listeners
        mCallback72 = new com.allafen.mystory.generated.callback.OnTextChanged(this, 1);
        // Forces the first executeBindings to run every branch, including the one that attaches
        // the text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is dropped; 0x2 alone still passes
                // every 0x3 mask, so no update is lost.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set, whether from a setter or from invalidateAll, counts as pending
            // until executeBindings zeroes the field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 74 is the only variable id this binding accepts, and it is the same id passed to
        // notifyPropertyChanged in setViewModel. Any other id returns false so the caller knows
        // the variable belongs elsewhere. A value of the wrong type fails the cast.
        if (74 == variableId) {
            setViewModel((com.allafen.mystory.oneday.sales.ui.accounts.UserContactViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.allafen.mystory.oneday.sales.ui.accounts.UserContactViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // ORing keeps an earlier 0x2, so a pending full rebind is not reduced to a
            // view-model-only pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(74);
        // The new values reach the views only when the scheduled executeBindings runs, not during
        // this call.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags inside the lock means a setter running during this
            // pass sets fresh bits and schedules another pass instead of being erased.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelContactIdentifier = null;
        java.lang.String viewModelEmailAddress = null;
        java.lang.String viewModelMobileNo = null;
        boolean viewModelContactIdentifierEqualsMobile = false;
        // Reads mViewModel once so that one pass uses a single view model even if it is replaced
        // meanwhile; a null view model leaves every string null.
        com.allafen.mystory.oneday.sales.ui.accounts.UserContactViewModel viewModel = mViewModel;
        java.lang.String contactString = null;
        java.lang.String judul = null;
        java.lang.String hint = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.contactIdentifier
                    viewModelContactIdentifier = viewModel.getContactIdentifier();
                }


                // read viewModel.contactIdentifier.equals("mobile")
                viewModelContactIdentifierEqualsMobile = (viewModelContactIdentifier != null) ? viewModelContactIdentifier.equals("mobile") : false;
            // The mobile branch adds 0x8, 0x20 and 0x80, and the other branch adds 0x4, 0x10 and
            // 0x40. Only 0x10 and 0x20 are tested below, so exactly one of the email address and
            // the mobile number is read.
            if((dirtyFlags & 0x3L) != 0) {
                // A null identifier, or any value other than "mobile" such as "email", takes the
                // else branch.
                if(viewModelContactIdentifierEqualsMobile) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }
            // read viewModel.contactIdentifier.equals("mobile") ? @string/optional : @string/required
            hint = this.etContact.getResources().getString((viewModelContactIdentifierEqualsMobile) ? (R.string.optional) : (R.string.required));
            // read viewModel.contactIdentifier.equals("mobile") ? @string/mobile_label : @string/email_label
            contactString = this.tvContact.getResources().getString((viewModelContactIdentifierEqualsMobile) ? (R.string.mobile_label) : (R.string.email_label));
        }
        // Reached only in the non-mobile case, because 0x10 is set only in the else branch above.
        if ((dirtyFlags & 0x10L) != 0) {



                if (viewModel != null) {
                    // read viewModel.emailAddress
                    viewModelEmailAddress = viewModel.getEmailAddress();
                }
        }
        // Reached only when the identifier equals "mobile", because 0x20 is set only in that
        // branch.
        if ((dirtyFlags & 0x20L) != 0) {



                if (viewModel != null) {
                    // read viewModel.mobileNo
                    viewModelMobileNo = viewModel.getMobileNo();
                }
        }
        // Example: identifier "mobile" with mobileNo "555" gives judul "555", the optional hint
        // and the mobile label. Identifier "email" gives the email address, the required hint and
        // the email label.
        if ((dirtyFlags & 0x3L) != 0) {

                // read viewModel.contactIdentifier.equals("mobile") ? viewModel.mobileNo : viewModel.emailAddress
                judul = ((viewModelContactIdentifierEqualsMobile) ? (viewModelMobileNo) : (viewModelEmailAddress));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The hint, text and label are written together whenever the view model changed or a
            // full rebind was requested.
            this.etContact.setHint(hint);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etContact, judul);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContact, contactString);
        }
        // Only a full rebind attaches the watcher; replacing the view model keeps the existing
        // watcher, which reads mViewModel afresh on each change.
        if ((dirtyFlags & 0x2L) != 0) {
                androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etContact,
                    (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null,
                    mCallback72,
                    (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null,
                    (androidx.databinding.InverseBindingListener)null);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnTextChanged(int sourceId , java.lang.CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.allafen.mystory.oneday.sales.ui.accounts.UserContactViewModel viewModel = mViewModel;

        // Text typed while no view model is set is dropped. Otherwise the whole new text is passed
        // on, and the start, before and count arguments are not used.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.updateContact(callbackArg_0);
        }
    }
}
