/*
 * Shows one footer string in the tvFooter text view. setFooterText, or setVariable with a matching
 * id, stores the string, sets a bit in mDirtyFlags and requests a rebind. executeBindings later
 * copies the string into the view when the footer bit or the full-refresh bit is set. mDirtyFlags
 * is shared between the setter and that pass, and both touch it only while holding this object's
 * lock.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ListItemFooterTextBindingSw600dpImpl extends ListItemFooterTextBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public ListItemFooterTextBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot is enough: index 0 is the root text view, and there are no includes and no
        // views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ListItemFooterTextBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[0]
            );
        // Clears the marker tag that mapBindings used to locate the view.
        this.tvFooter.setTag(null);
        setRootTag(root);
        // Starts with a full-refresh pass, so the view is set, to a null footer, before any value
        // is bound.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-refresh bit. Replacing the flags with it is enough, since
                // the 0x3 mask in executeBindings covers both bits.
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
        // Unknown ids return false, so the caller can tell the variable does not belong here. A
        // non-String value throws ClassCastException at the cast.
        if (26 == variableId) {
            setFooterText((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFooterText(@Nullable String FooterText) {
        this.mFooterText = FooterText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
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
            // Takes the bits and clears them under the lock, so a setter running during the pass
            // sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String footerText = mFooterText;
        // Example: after setFooterText("Done") the flags are 0x1, and 0x1 & 0x3 is nonzero, so the
        // view shows Done. A null string is passed to the adapter as it is.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFooter, footerText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): footerText
        flag 1 (0x2L): null
    flag mapping end*/
}
