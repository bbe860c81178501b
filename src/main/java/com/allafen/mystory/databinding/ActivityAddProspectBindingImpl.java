/*
 * Binds the add-prospect layout to an AddProspectViewModel. Text changes in the two name fields
 * and taps on the email/phone row are forwarded to that model. The constructor maps the inflated
 * views into slots, creates three callbacks with source ids 1, 2 and 3, and calls invalidateAll so
 * the first executeBindings pass attaches them. Later passes attach nothing new, because each
 * callback reads mAddProspectViewModel when it fires, so swapping the model only updates that
 * field. mDirtyFlags is the state shared between the setters and executeBindings, and every read
 * or write of it holds the lock on this.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allafen.business.R;

public class ActivityAddProspectBindingImpl extends ActivityAddProspectBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener, com.allafen.mystory.generated.callback.OnTextChanged.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps layout ids to slots in the bindings array that mapBindings fills. Slots 5 to 9 are
        // views known only by id. Slots 0 to 4 (root, app bar, both edit texts, email/phone row)
        // are found by their binding tags instead.
        sViewsWithIds.put(R.id.ll_prospect_first_name, 5);
        sViewsWithIds.put(R.id.ll_prospect_last_name, 6);
        sViewsWithIds.put(com.allafen.mystory.R.id.tv_prospect_email_label, 7);
        sViewsWithIds.put(R.id.tv_prospect_phone_email, 8);
        sViewsWithIds.put(com.allafen.mystory.R.id.chevron_right_prospect_email, 9);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback85;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback83;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback84;

    public ActivityAddProspectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 10 is the slot count, one above the highest index 9 used here; a new slot needs this
        // raised or mapBindings has no room for it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityAddProspectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 says no observable fields are watched, which matches onFieldChange always
        // returning false; the casts follow the parent's parameter order, not slot order.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.ImageView) bindings[9]
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[7]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[8]
            );
        // Clears the binding markers that mapping relied on, leaving these views' tags free for
        // other use.
        this.appBarAddProspect.setTag(null);
        this.etProspectFirst.setTag(null);
        this.etProspectLast.setTag(null);
        this.llProspectEmailPhone.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so a later lookup on the same view returns this
        // instance.
        setRootTag(root);
        // listeners
        mCallback85 = new com.allafen.mystory.generated.callback.OnClickListener(this, 3);
        mCallback83 = new com.allafen.mystory.generated.callback.OnTextChanged(this, 1);
        mCallback84 = new com.allafen.mystory.generated.callback.OnTextChanged(this, 2);
        // Schedules the first pass with the wiring flag set, so the three callbacks are attached
        // before the views are used.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing replaces the all-ones starting value and any pending
                // 0x1, leaving only the flag executeBindings acts on.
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
        // 3 is the variable id accepted for the add-prospect model; any other id returns false so
        // the caller can tell the variable was not taken.
        if (3 == variableId) {
            setAddProspectViewModel((com.allafen.mystory.oneday.sales.ui.prospect.AddProspectViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAddProspectViewModel(@Nullable com.allafen.mystory.oneday.sales.ui.prospect.AddProspectViewModel AddProspectViewModel) {
        this.mAddProspectViewModel = AddProspectViewModel;
        synchronized(this) {
            // Sets 0x1 and schedules a rebind, but executeBindings only wires views for 0x2; the
            // new model is reached through the callbacks reading the field at fire time.
            mDirtyFlags |= 0x1L;
        }
        // Tells property-change listeners on this binding that variable 3 changed.
        notifyPropertyChanged(3);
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
            // Copies and clears the flags under the lock, so a setter that runs during this pass
            // re-marks its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.sales.ui.prospect.AddProspectViewModel addProspectViewModel = mAddProspectViewModel;
        // Only the initial or full invalidation reaches this block; the callbacks are attached
        // once because they stay valid across model changes.
        if ((dirtyFlags & 0x2L) != 0) {

            // Only the on-change hook is set; the before/after hooks and inverse listener are
            // null, so text flows from the field to the model through mCallback83 only.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etProspectFirst, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)mCallback83, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null
                    , (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etProspectLast, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)mCallback84, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null
                    , (androidx.databinding.InverseBindingListener)null);
            this.llProspectEmailPhone.setOnClickListener(mCallback85);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // addProspectViewModel
        com.allafen.mystory.oneday.sales.ui.prospect.AddProspectViewModel addProspectViewModel = mAddProspectViewModel;
        // addProspectViewModel != null
        boolean addProspectViewModelJavaLangObjectNull = false;



        // The model is read once into a local and null-checked, so a tap before
        // setAddProspectViewModel, or after it is cleared to null, does nothing. sourceId is not
        // checked because 3 is this binding's only click source.
        addProspectViewModelJavaLangObjectNull = (addProspectViewModel) != (null);
        if (addProspectViewModelJavaLangObjectNull) {




            addProspectViewModel.openUserInput();
        }
    }
    @Override
    public final void _internalCallbackOnTextChanged(int sourceId , java.lang.CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3) {
        // localize variables for thread safety
        // addProspectViewModel != null
        boolean addProspectViewModelJavaLangObjectNull = false;
        // addProspectViewModel
        com.allafen.mystory.oneday.sales.ui.prospect.AddProspectViewModel addProspectViewModel = mAddProspectViewModel;



        // Example: typing "Jo" in the first-name field arrives as sourceId 1 with "Jo" and reaches
        // setFirstName("Jo"); the last-name field arrives as 2. The start, before and count
        // arguments are dropped.
        switch(sourceId) {
            case 1: {
                // addProspectViewModel != null
                addProspectViewModelJavaLangObjectNull = (addProspectViewModel) != (null);
                if (addProspectViewModelJavaLangObjectNull) {




                    addProspectViewModel.setFirstName(callbackArg_0);
                }
                break;
            }
            case 2: {
                // addProspectViewModel != null
                addProspectViewModelJavaLangObjectNull = (addProspectViewModel) != (null);
                if (addProspectViewModelJavaLangObjectNull) {




                    addProspectViewModel.setLastName(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): addProspectViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
