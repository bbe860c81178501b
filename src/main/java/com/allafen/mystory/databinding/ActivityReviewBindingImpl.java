/*
 * Shows or hides the save control in the review layout from a reshare flag, and routes clicks on
 * the save and publish controls to one listener. setIsReshare sets dirty bit 0x1 and
 * setClickListener sets 0x2, then each requests a rebind. invalidateAll sets 0x4 so the first pass
 * attaches the click wrappers. executeBindings takes a snapshot of the dirty bits and clears them,
 * then applies only the parts whose mask matches.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;

public class ActivityReviewBindingImpl extends ActivityReviewBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 4 to 6 hold views that have an id but no bound expression. Slots 0 to 3 hold the
        // root and the tagged views.
        sViewsWithIds.put(R.id.rv_review, 4);
        sViewsWithIds.put(R.id.view, 5);
        sViewsWithIds.put(R.id.ll_publish_btn, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback81;
    @Nullable
    private final android.view.View.OnClickListener mCallback82;

    public ActivityReviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots, numbered 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityReviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot index must match the base constructor's parameter order. For example, slot 3
        // is rlPublish and slot 2 is rlSaveToMyvideo.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.view.View) bindings[5]
            );
        this.appBarReview.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlPublish.setTag(null);
        this.rlSaveToMyvideo.setTag(null);
        // Stores this binding on the root view so later lookups on it return this instance.
        setRootTag(root);
        // listeners
        mCallback81 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        mCallback82 = new com.allafen.mystory.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x4, which satisfies both mask 0x5 and mask 0x4, so the first pass sets
                // the visibility and attaches the wrappers.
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
        // Id 38 selects isReshare and id 8 selects clickListener. Any other id returns false and
        // changes nothing.
        if (38 == variableId) {
            setIsReshare((java.lang.Boolean) variable);
        }
        else if (8 == variableId) {
            setClickListener((com.allafen.mystory.oneday.util.CustomClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsReshare(@Nullable java.lang.Boolean IsReshare) {
        this.mIsReshare = IsReshare;
        synchronized(this) {
            // Bit 0x1 is inside mask 0x5, so a new flag recomputes the save control's visibility.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // No mask tested in executeBindings contains 0x2, because the listener is read at
            // click time.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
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
            // Copies the bits and clears them under the setters' lock, so a change made during
            // this pass is applied by the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isReshare = mIsReshare;
        int rlSaveToMyvideoVISIBLEGONE = 0;
        boolean isReshareBoolean = false;
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;

        if ((dirtyFlags & 0x5L) != 0) {



                // read safeUnbox(isReshare)
                isReshareBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isReshare);
            if((dirtyFlags & 0x5L) != 0) {
                if(isReshareBoolean) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


            // read safeUnbox(isReshare) ? View.GONE : View.VISIBLE
            rlSaveToMyvideoVISIBLEGONE = ((isReshareBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Only invalidateAll sets 0x4, so the wrappers are attached once per full invalidation.
        if ((dirtyFlags & 0x4L) != 0) {

            this.rlPublish.setOnClickListener(mCallback82);
            this.rlSaveToMyvideo.setOnClickListener(mCallback81);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.rlSaveToMyvideo.setVisibility(rlSaveToMyvideoVISIBLEGONE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Both cases forward the clicked view to the listener current at that moment. While it is
        // null, clicks are ignored.
        switch(sourceId) {
            case 1: {
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;
                // clickListener
                com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;


                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {




                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;
                // clickListener
                com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;


                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {




                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
