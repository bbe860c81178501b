/*
 * Shows or hides the add-contact button based on the vendor flag and forwards the button's clicks
 * to a listener. Each setter stores its value, sets a dirty bit and requests a rebind.
 * executeBindings takes and clears the bits under the lock, writes the visibility when the flag
 * changed or on full invalidation, and attaches the click handler only on full invalidation. The
 * root FrameLayout is kept as mboundView0 but receives nothing beyond having its tag cleared.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ListItemContactHeaderBindingImpl extends ListItemContactHeaderBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Built once with source id 1; btnAddContact is the only click target.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback45;

    // ListItemContactHeaderBindingImpl bindings
    public ListItemContactHeaderBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two tagged views: slot 0 is the root FrameLayout and slot 1 is the button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ListItemContactHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1]
            );
        this.btnAddContact.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback45 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-invalidation bit; it matches both the 0x6 visibility mask and
                // the 0x4 listener mask, so the first pass sets visibility and attaches the
                // handler.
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
        // Id 8 sets the listener and id 36 the vendor flag; any other id returns false, and null
        // is accepted for id 36 because the setter takes the boxed type.
        if (8 == variableId) {
            setClickListener((com.allafen.mystory.oneday.util.CustomClickListener) variable);
        }
        else if (36 == variableId) {
            setIsCrmVendor((java.lang.Boolean) variable);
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
            // executeBindings never tests bit 0x1 on its own; it only marks a pending binding,
            // since clicks read mClickListener at click time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setIsCrmVendor(@Nullable java.lang.Boolean IsCrmVendor) {
        this.mIsCrmVendor = IsCrmVendor;
        synchronized(this) {
            // Bit 0x2 lies inside the 0x6 mask, so the next pass recomputes the button's
            // visibility.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int isCrmVendorViewGONEViewVISIBLE = 0;
        boolean isCrmVendor = false;
        com.allafen.mystory.oneday.util.CustomClickListener mClickListener = null;
        java.lang.Boolean mIsCrmVendor = null;
        // The mask is swapped out under the lock, so a setter that races with this pass leaves its
        // bit for the next pass.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        mClickListener = this.mClickListener;
        mIsCrmVendor = this.mIsCrmVendor;
        // Example: setIsCrmVendor(null) leaves 0x2, and 0x2 & 0x6 = 2; safeUnbox turns null into
        // false, so the button becomes VISIBLE.
        if ((dirtyFlags & 0x6L) != 0) {



                // read isCrmVendor, null counts as false
                isCrmVendor = ViewDataBinding.safeUnbox(mIsCrmVendor);


            if((dirtyFlags & 0x6L) != 0) {
                if(isCrmVendor) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read isCrmVendor ? View.GONE : View.VISIBLE
                isCrmVendorViewGONEViewVISIBLE = ((isCrmVendor) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // GONE only for a true flag; false and null both give VISIBLE.
        if ((dirtyFlags & 0x6L) != 0) {

            this.btnAddContact.setVisibility(isCrmVendorViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The handler is attached only on full invalidation, because mCallback45 never changes
            // and reads the listener when clicked.
            this.btnAddContact.setOnClickListener(mCallback45);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // clickListener
        com.allafen.mystory.oneday.util.CustomClickListener mClickListener = this.mClickListener;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;



        clickListenerJavaLangObjectNull = (mClickListener) != (null);
        // With a null listener the click is ignored.
        if (clickListenerJavaLangObjectNull) {




            // Only the clicked view is forwarded; the vendor flag is not passed on.
            mClickListener.onClick(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
flag 1 (0x2L): isCrmVendor
flag 2 (0x4L): null
    flag mapping end*/
}
