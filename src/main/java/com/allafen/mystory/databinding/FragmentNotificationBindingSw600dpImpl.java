/*
 * Binds the sw600dp notification layout through the same FragmentNotificationBinding fields, so
 * callers see the same views and setter whichever layout was inflated. setNotificationAdapter
 * stores the adapter, marks bit 0x1 and requests a rebind. executeBindings swaps the pending bits
 * for zero and hands the adapter to rvNotificationList when any bit was set. Nothing observable is
 * tracked, so only explicit setter calls or invalidateAll cause work.
 */
package com.allafen.mystory.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;

/**
 * The layout-sw600dp variant of fragment_notification, bound like the default one: only the list
 * adapter is bound, and the empty view is exposed for code to use.
 * Dirty bits: 0x1 notificationAdapter, 0x2 full refresh.
 */
public class FragmentNotificationBindingSw600dpImpl extends FragmentNotificationBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the empty text view needs an id lookup; its slot 2 must match the cast of
        // bindings[2] in the constructor.
        sViewsWithIds.put(R.id.tv_empty_view, 2);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentNotificationBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 3 leaves room for the root, the list and the empty view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentNotificationBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing observable is watched, which is why onFieldChange never
        // reports a change.
        super(bindingComponent, root, 0
            , (com.allafen.mystory.oneday.util.custom_view.CesRecyclerView) bindings[1]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvNotificationList.setTag(null);
        setRootTag(root);
        // Must run after the fields are assigned, because it schedules a pass that reads
        // rvNotificationList.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: a full refresh covers whatever bits were pending.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (50 == variableId) {
            setNotificationAdapter((com.allafen.mystory.oneday.sales.adapter.NotificationAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setNotificationAdapter(@Nullable com.allafen.mystory.oneday.sales.adapter.NotificationAdapter NotificationAdapter) {
        this.mNotificationAdapter = NotificationAdapter;
        synchronized(this) {
            // Setting the same adapter again still marks the bit and rebinds; there is no equality
            // check.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.sales.adapter.NotificationAdapter notificationAdapter = mNotificationAdapter;

        if ((dirtyFlags & 0x3L) != 0) {
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Invalidation alone, with flags 0x2, also reaches this line and reapplies whatever
            // adapter is stored.
            this.rvNotificationList.setAdapter(notificationAdapter);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): notificationAdapter
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
