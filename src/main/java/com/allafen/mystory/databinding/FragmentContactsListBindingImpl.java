/*
 * Implements the contacts list binding: it maps three view slots, records changed inputs in a bit
 * mask, and on each binding pass installs the current adapter on the recycler view. Only the
 * adapter setter sets a flag, notifies observers and requests a rebind; the click listener setter
 * just stores its value. The constructor ends with invalidateAll, so the first pass applies the
 * adapter even if none was ever set.
 */
package com.allafen.mystory.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;

public class FragmentContactsListBindingImpl extends FragmentContactsListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The progress bar has only an id, so it takes the fixed slot 2. Slot 0 is the root frame
        // and slot 1 is the recycler view, found by its binding tag.
        sViewsWithIds.put(R.id.pb_contacts_list, 2);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentContactsListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentContactsListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesRecyclerView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvContactsList.setTag(null);
        setRootTag(root);
        // Makes sure the first pass runs, placing the adapter, possibly null, on rvContactsList.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-invalidate bit, and it lies inside the 0x5 mask that
                // executeBindings checks.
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
        // Ids 14 and 19 match the ids the setters use with notifyPropertyChanged. Any other id
        // returns false.
        if (14 == variableId) {
            setContactListAdapter((com.allafen.mystory.oneday.sales.adapter.ContactsListAdapter) variable);
        }
        else if (19 == variableId) {
            setCustomClickListener((com.allafen.mystory.oneday.util.CustomClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setContactListAdapter(@Nullable com.allafen.mystory.oneday.sales.adapter.ContactsListAdapter ContactListAdapter) {
        this.mContactListAdapter = ContactListAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    public void setCustomClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener CustomClickListener) {
        // No flag is set, no observer is notified and no rebind is requested, so the value can
        // only be seen through the getter.
        this.mCustomClickListener = CustomClickListener;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The mask is read and cleared under the lock, so a setter that runs during this pass
            // leaves its bit for the next one.
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.sales.adapter.ContactsListAdapter contactListAdapter = mContactListAdapter;

        // 0x5 combines the adapter bit 0x1 and the invalidate bit 0x4. A mask of 0x4 gives 0x4 and
        // a mask of 0x1 gives 0x1, so either one sets the adapter.
        if ((dirtyFlags & 0x5L) != 0) {
            this.rvContactsList.setAdapter(contactListAdapter);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): contactListAdapter
        flag 1 (0x2L): customClickListener
        flag 2 (0x4L): null
    flag mapping end*/
}
