/*
 * Binds a button row layout: it holds a click listener and a button label, records which of them
 * changed in a dirty-flag bit mask, and writes changes into the views when executeBindings runs.
 * Each setter stores its value, sets its bit and requests a rebind. executeBindings takes and
 * clears the mask under the object lock, then updates only the views whose inputs changed. Clicks
 * on btnAdd go through mCallback53 to _internalCallbackOnClick, which passes the current label to
 * the listener if one is set. The constructor calls invalidateAll last, so the first pass sets the
 * text and attaches the click handler.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ListItemBtnBindingImpl extends ListItemBtnBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback53;

    // ListItemBtnBindingImpl bindings
    public ListItemBtnBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and collects the 2 tagged views into an array indexed by tag
        // number; the private constructor casts slot 0 to the container and slot 1 to the button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ListItemBtnBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Clearing the tags removes the markers that mapBindings used to find these views.
        this.btnAdd.setTag(null);
        this.llInviteMoreContainer.setTag(null);
        setRootTag(root);
        // listeners
        mCallback53 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so the mask becomes just 0x4, including on the
                // first call, when it replaces the all-ones start value; 0x4 matches both the text
                // mask 0x6 and the listener mask 0x4, so the next pass rebinds everything.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A binding is pending whenever any bit has been set since executeBindings last
            // cleared the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false so the caller can tell the variable does not belong to this
        // layout; a value of the wrong type for a known id throws ClassCastException at the cast.
        if (20 == variableId) {
            setCustomItemClickListener((com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener) variable);
        }
        else if (5 == variableId) {
            setButtonText((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCustomItemClickListener(@Nullable com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener CustomItemClickListener) {
        this.mCustomItemClickListener = CustomItemClickListener;
        synchronized(this) {
            // executeBindings never tests bit 0x1 on its own, because the click path reads
            // mCustomItemClickListener at click time; the bit only makes hasPendingBindings report
            // true.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setButtonText(@Nullable java.lang.String ButtonText) {
        this.mButtonText = ButtonText;
        synchronized(this) {
            // Bit 0x2 lies inside the 0x6 mask, so the next executeBindings rewrites btnAdd's
            // text.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the mask under the lock means a setter that runs during this pass
        // sets a fresh bit for the next pass, and that bit is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener mCustomItemClickListener = this.mCustomItemClickListener;
        java.lang.String mButtonText = this.mButtonText;
        // Mask 0x6 covers buttonText (0x2) and full invalidation (0x4); for example, after
        // setButtonText alone dirtyFlags is 0x2, and 0x2 & 0x6 = 2, so the text is set but the
        // click listener is not reattached.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnAdd, mButtonText);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.btnAdd.setOnClickListener(mCallback53);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // customItemClickListener
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener mCustomItemClickListener = this.mCustomItemClickListener;
        // buttonText
        java.lang.String mButtonText = this.mButtonText;
        // customItemClickListener != null
        boolean mCustomItemClickListenerJavaLangObjectNull = false;



        // With a null listener a click does nothing instead of throwing.
        mCustomItemClickListenerJavaLangObjectNull = (mCustomItemClickListener) != (null);
        if (mCustomItemClickListenerJavaLangObjectNull) {




            // The label passed is the field's value at click time, which can differ from the text
            // on screen if setButtonText ran and the rebind has not executed yet.
            mCustomItemClickListener.onClick(callbackArg_0, mButtonText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): customItemClickListener
flag 1 (0x2L): buttonText
flag 2 (0x4L): null
    flag mapping end*/
}
