/*
 * Implements the my-videos binding, which has one input. Setting the adapter sets bit 0x1,
 * notifies observers and requests a rebind, and executeBindings then installs the adapter on
 * rvMyvideosList. The other view slots are resolved once in the constructor, and no binding pass
 * touches them. invalidateAll at the end of construction makes the first pass apply the adapter
 * even when none has been set.
 */
package com.allafen.mystory.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;

public class FragmentMyvideosBindingImpl extends FragmentMyvideosBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Both text views have only ids, so they take the fixed slots 2 and 3. The constructor
        // passes slot 3 as tvEmptyView and slot 2 as tvNumVideos.
        sViewsWithIds.put(R.id.tv_num_videos, 2);
        sViewsWithIds.put(R.id.tv_empty_view, 3);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentMyvideosBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The four slots hold the root frame, the recycler view and the two text views that are
        // reached by id only.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentMyvideosBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.allafen.mystory.oneday.util.custom_view.CesRecyclerView) bindings[1]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[3]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only the root and the recycler view carry binding tags, so only their tags are cleared.
        this.rvMyvideosList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-invalidate bit, and the update mask 0x3 includes it.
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
        // 47 is the id the setter passes to notifyPropertyChanged. Any other id returns false.
        if (47 == variableId) {
            setMyvideosAdapter((com.allafen.mystory.oneday.sales.adapter.MyVideosAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMyvideosAdapter(@Nullable com.allafen.mystory.oneday.sales.adapter.MyVideosAdapter MyvideosAdapter) {
        this.mMyvideosAdapter = MyvideosAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is read and cleared under the lock, so a set during this pass is kept for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.sales.adapter.MyVideosAdapter myvideosAdapter = mMyvideosAdapter;

        // A mask of 0x1 after a set, or 0x2 after invalidateAll, gives a nonzero result with 0x3,
        // so the adapter is applied in both cases. A mask of 0 skips it.
        if ((dirtyFlags & 0x3L) != 0) {
            this.rvMyvideosList.setAdapter(myvideosAdapter);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): myvideosAdapter
        flag 1 (0x2L): null
    flag mapping end*/
}
