/*
 * Pushes the current VideoFeedAdapter into the list view. setVideoFeedAdapter records a dirty bit
 * and requests a rebind. executeBindings later takes and clears the dirty bits under the object
 * lock, then calls setAdapter on the list when either the adapter bit or the full-rebind bit is
 * set. The constructor maps the inflated views into an array, hands them to the base class and
 * calls invalidateAll, so the first pass always applies the adapter.
 */
package com.allafen.mystory.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.allafen.business.R;

public class FragmentVideosFeedBindingImpl extends FragmentVideosFeedBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with no binding expression are located by id through this table, and the values
        // are their slots in the bindings array. The list has an expression, so it is found
        // through its binding tag instead and lands in slot 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.emptyTextView, 2);
        sViewsWithIds.put(R.id.videosProgressBar, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Bit 0x1 means the adapter changed and bit 0x2 means a full rebind is needed. It is only read
     * or written under synchronized(this), so setters and executeBindings see a consistent value.
     */
    private long mDirtyFlags = -1L;
    public FragmentVideosFeedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The bindings array has 4 slots: the root plus the three views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentVideosFeedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.ProgressBar) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the tags after mapping removes the binding markers that were used to find these
        // views.
        this.mboundView0.setTag(null);
        this.rvVideosList.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit, so the first pass calls setAdapter even if no adapter was ever
        // set. In that case the list gets null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // 72: binding variable id of videoFeedAdapter
        if (72 == variableId) {
            setVideoFeedAdapter((com.allafen.mystory.oneday.sales.adapter.VideoFeedAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVideoFeedAdapter(@Nullable com.allafen.mystory.oneday.sales.adapter.VideoFeedAdapter VideoFeedAdapter) {
        this.mVideoFeedAdapter = VideoFeedAdapter;
        synchronized(this) {
            // OR-ing keeps any pending full-rebind bit. notifyPropertyChanged tells property
            // observers before the rebind is queued.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable fields are registered and there is nothing
        // to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and zeroing in one locked step means a setter that runs during binding sets
            // a fresh bit and triggers another pass, so its change is not lost.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // videoFeedAdapter
        com.allafen.mystory.oneday.sales.adapter.VideoFeedAdapter videoFeedAdapter = mVideoFeedAdapter;

        // 0x3 covers both bits. After setVideoFeedAdapter alone the flags are 0x1, and 0x1 & 0x3 =
        // 0x1, so the adapter is applied. Right after construction the flags are 0x2, and it is
        // applied as well.
        if ((dirtyFlags & 0x3L) != 0) {

            this.rvVideosList.setAdapter(videoFeedAdapter);
        }
    }
    /* flag mapping
        flag 0 (0x1L): videoFeedAdapter
        flag 1 (0x2L): null
    flag mapping end*/
}
