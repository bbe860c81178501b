/*
 * Concrete binding for activity_accounts: it resolves the layout's views into slots, wires five
 * click callbacks, and copies strings from an AccountsViewModel into four text views. Setters and
 * invalidateAll set bits in mDirtyFlags and request a rebind; executeBindings later takes and
 * clears those bits under the instance lock and updates only the views those bits cover. Clicks
 * come back through _internalCallbackOnClick with a source id from 1 to 5 and are forwarded to
 * whatever CustomClickListener is current at that moment.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.BR;
import com.allafen.mystory.R;

public class ActivityAccountsBindingImpl extends ActivityAccountsBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Views with an id but no binding expression go into slots 11 to 16 of the bindings array;
        // slots 0 to 10 hold the root and the tagged views bound below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cl_prospect_image, 11);
        sViewsWithIds.put(R.id.ivUserImage, 12);
        sViewsWithIds.put(R.id.tvNameLabel, 13);
        sViewsWithIds.put(R.id.ivEditName, 14);
        sViewsWithIds.put(R.id.tvMobileLabel, 15);
        sViewsWithIds.put(R.id.tvEmailLabel, 16);
    }

    private final android.view.View.OnClickListener mobileCallback;
    @Nullable
    private final android.view.View.OnClickListener changePasswordCallback;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    private final android.view.View.OnClickListener emailCallback;
    private final android.view.View.OnClickListener nameCallback;

    private final android.view.View.OnClickListener editProfilePictureCallback;
    /**
     * Starts with every bit set, so hasPendingBindings is true before the first pass. Bits: 0x1
     * view model changed, 0x2 click listener changed, 0x4 full refresh, as in the flag mapping at
     * the end.
     */
    private long mDirtyFlags = -1L;

    public ActivityAccountsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the size of the bindings array, covering slots 0 through 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private ActivityAccountsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument takes a fixed slot, for example bindings[1] is the app bar, while
        // bindings[0], the root, is kept separately below; these indexes and the sViewsWithIds
        // slots must be changed together if the layout's views change.
        super(bindingComponent, root, 0, (com.google.android.material.appbar.AppBarLayout) bindings[1], (androidx.constraintlayout.widget.ConstraintLayout) bindings[8], (androidx.constraintlayout.widget.ConstraintLayout) bindings[6], (androidx.constraintlayout.widget.ConstraintLayout) bindings[4], (androidx.constraintlayout.widget.ConstraintLayout) bindings[11], (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[5], (android.widget.ImageView) bindings[14], (de.hdodenhof.circleimageview.CircleImageView) bindings[12], (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[10], (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[3], (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[9], (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[16], (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2], (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[7], (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[15], (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[13]);
        // Bound views have their layout tags cleared once they are in their slots; setRootTag then
        // associates this binding with the root view.
        this.appBarAccounts.setTag(null);
        this.clEmail.setTag(null);
        this.clMobile.setTag(null);
        this.clName.setTag(null);
        this.etNameEditProspect.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvChangePassword.setTag(null);
        this.tvEditProfilePicture.setTag(null);
        this.tvEmail.setTag(null);
        this.tvInitialUser.setTag(null);
        this.tvMobile.setTag(null);
        setRootTag(root);
        // listeners
        this.changePasswordCallback = new com.allafen.mystory.generated.callback.OnClickListener(this, 5);
        // Each callback carries its own source id (5 change password, 3 mobile, 1 edit picture, 4
        // email, 2 name), which _internalCallbackOnClick switches on.
        this.mobileCallback = new com.allafen.mystory.generated.callback.OnClickListener(this, 3);
        this.editProfilePictureCallback = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        this.emailCallback = new com.allafen.mystory.generated.callback.OnClickListener(this, 4);
        this.nameCallback = new com.allafen.mystory.generated.callback.OnClickListener(this, 2);
        // Runs last, after the callbacks exist, so the first executeBindings sees bit 0x4 and
        // attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so earlier 0x1 or 0x2 bits are dropped; nothing is lost,
            // because 0x4 alone triggers both the listener wiring and the text update.
            mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.accountViewModel == variableId) {
            setAccountViewModel((com.allafen.mystory.oneday.sales.ui.accounts.AccountsViewModel) variable);
        } else if (BR.clickListener == variableId) {
            setClickListener((com.allafen.mystory.oneday.util.CustomClickListener) variable);
        } else {
            // Unknown ids come back as false, so the caller can tell the variable does not belong
            // to this layout.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAccountViewModel(@Nullable com.allafen.mystory.oneday.sales.ui.accounts.AccountsViewModel AccountViewModel) {
        this.mAccountViewModel = AccountViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.accountViewModel);
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            // This bit is not tested in executeBindings: the listener is read from mClickListener
            // at click time, so changing it needs no view update.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the local field count passed to the superclass is 0),
        // so a field change never marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing under the lock means a setter that runs during this pass sets
            // fresh bits for the next one instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String accountViewModelInitials = null;
        com.allafen.mystory.oneday.sales.ui.accounts.AccountsViewModel accountViewModel = mAccountViewModel;
        java.lang.String accountViewModelEmail = null;
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
        java.lang.String accountViewModelName = null;
        java.lang.String accountViewModelMobile = null;

        // 0x5 selects the view model bit or the full-refresh bit; for example dirty 0x1 (after
        // setAccountViewModel) gives 0x1 & 0x5 = 1, so the texts refresh, while dirty 0x2 (after
        // setClickListener) gives 0 and skips them.
        if ((dirtyFlags & 0x5L) != 0) {
            // read the account view model's properties
            if (accountViewModel != null) {
                accountViewModelInitials = accountViewModel.getInitials();
                accountViewModelEmail = accountViewModel.getEmail();
                accountViewModelName = accountViewModel.getName();
                accountViewModelMobile = accountViewModel.getMobile();
            }
        }
        // Listeners are attached only on a full refresh; the callbacks are final, so later passes
        // have nothing to reattach.
        if ((dirtyFlags & 0x4L) != 0) {
            this.clEmail.setOnClickListener(this.emailCallback);
            this.clMobile.setOnClickListener(this.mobileCallback);
            this.clName.setOnClickListener(this.nameCallback);
            this.tvChangePassword.setOnClickListener(this.changePasswordCallback);
            this.tvEditProfilePicture.setOnClickListener(this.editProfilePictureCallback);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // With a null view model all four strings stay null and each text view receives null
            // text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etNameEditProspect, accountViewModelName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEmail, accountViewModelEmail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvInitialUser, accountViewModelInitials);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMobile, accountViewModelMobile);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Source ids come from the callbacks built in the constructor; every case does the same
        // forwarding, and an id outside 1 to 5 does nothing.
        switch (sourceId) {
            case 1: {
                // Reads the field fresh, so a listener set after binding is still used; if none is
                // set the click is dropped.
                com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 4: {
                com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 5: {
                com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
        }
    }

    /* flag mapping
        flag 0 (0x1L): accountViewModel
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): null
    flag mapping end*/
}
