/*
 * Binds the bottom-sheet title row, made of a title and a secondary text view inside a root
 * ConstraintLayout, to a BottomSheetOption and a click listener. Setters store a value, set a
 * dirty bit and request a rebind. executeBindings snapshots and clears the bits, works out whether
 * the secondary text should show, and then updates the views the bits cover. A click on the root
 * goes through mCallback94 to _internalCallbackOnClick, which passes the current option to the
 * listener.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BottomSheetTitleBindingImpl extends BottomSheetTitleBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback94;

    public BottomSheetTitleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills three slots: 0 is the root, 1 is the title view and 2 is the secondary
        // view, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BottomSheetTitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvSecondaryBtmSheet.setTag(null);
        this.tvTitleBtmSheet.setTag(null);
        setRootTag(root);
        // listeners
        mCallback94 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit. Mask 0x5 and the listener test both include it, so
                // one assignment refreshes text, visibility, color and the root listener together.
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
        // Only ids 4 and 41 are accepted. Any other id, including 59 used by the single-item
        // binding, returns false.
        if (4 == variableId) {
            setBottomSheetOption((com.allafen.mystory.oneday.model.BottomSheetOption) variable);
        }
        else if (41 == variableId) {
            setItemClickListener((com.allafen.mystory.oneday.util.BottomSheetItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBottomSheetOption(@Nullable com.allafen.mystory.oneday.model.BottomSheetOption BottomSheetOption) {
        this.mBottomSheetOption = BottomSheetOption;
        synchronized(this) {
            // Bit 0x1 together with 0x4 forms mask 0x5, which rereads the option.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public void setItemClickListener(@Nullable com.allafen.mystory.oneday.util.BottomSheetItemClickListener ItemClickListener) {
        this.mItemClickListener = ItemClickListener;
        synchronized(this) {
            // No mask tests 0x2 on its own, because the listener is read when a click happens.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(41);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.model.BottomSheetOption bottomSheetOption = mBottomSheetOption;
        com.allafen.mystory.oneday.util.BottomSheetItemClickListener itemClickListener = mItemClickListener;
        java.lang.String bottomSheetOptionSecondaryText = null;
        int shouldShowSecTextViewVISIBLEViewGONE = 0;
        int bottomSheetOptionTextColor = 0;
        java.lang.String bottomSheetOptionTitle = null;
        boolean secondaryTextNotNull = false;
        boolean shouldShowSecTextLengthInt0 = false;
        boolean shouldShowSecText = false;

        // With a null option the secondary text stays null, so secondaryTextNotNull is false and
        // the secondary view ends up GONE. The title is set to null and the color to 0.
        if ((dirtyFlags & 0x5L) != 0) {



                if (bottomSheetOption != null) {
                    // read bottomSheetOption.textColor
                    bottomSheetOptionTextColor = bottomSheetOption.getTextColor();
                    // read bottomSheetOption.secondaryText
                    bottomSheetOptionSecondaryText = bottomSheetOption.getSecondaryText();
                    // read bottomSheetOption.title
                    bottomSheetOptionTitle = bottomSheetOption.getTitle();
                }


                // read bottomSheetOption.secondaryText != null
                secondaryTextNotNull = bottomSheetOptionSecondaryText != null;
                if((dirtyFlags & 0x5L) != 0) {
                    if(secondaryTextNotNull) {
                            // 0x40 marks the non-null branch, so the length check below runs only
                            // when the text exists. 0x20 marks the null branch and is never
                            // tested.
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
        }
        if ((dirtyFlags & 0x40L) != 0) {

                // read bottomSheetOption.secondaryText.length() > 0
                shouldShowSecTextLengthInt0 = (bottomSheetOptionSecondaryText != null ? bottomSheetOptionSecondaryText.length() : 0) > 0;
        }
        if ((dirtyFlags & 0x5L) != 0) {

                // read secondaryText != null && secondaryText.length() > 0
                shouldShowSecText = ((secondaryTextNotNull) ? (shouldShowSecTextLengthInt0) : (false));
                if((dirtyFlags & 0x5L) != 0) {
                    if(shouldShowSecText) {
                            // 0x10 and 0x8 only record the branch in the local copy, and nothing
                            // reads them later.
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                // read shouldShowSecText ? View.VISIBLE : View.GONE
                shouldShowSecTextViewVISIBLEViewGONE = ((shouldShowSecText) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Reattached only on a full refresh, always with the same mCallback94.
            this.mboundView0.setOnClickListener(mCallback94);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Text and visibility both sit under mask 0x5, so any option change refreshes them
            // together in one pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSecondaryBtmSheet, bottomSheetOptionSecondaryText);
            this.tvSecondaryBtmSheet.setVisibility(shouldShowSecTextViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitleBtmSheet, bottomSheetOptionTitle);
            this.tvTitleBtmSheet.setTextColor(bottomSheetOptionTextColor);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // bottomSheetOption
        com.allafen.mystory.oneday.model.BottomSheetOption bottomSheetOption = mBottomSheetOption;
        // itemClickListener
        com.allafen.mystory.oneday.util.BottomSheetItemClickListener itemClickListener = mItemClickListener;

        // A null listener means the click is ignored. Otherwise the option held at click time,
        // possibly null, is passed along.
        boolean callbackHasListeners = itemClickListener != null;

        // itemClickListener != null
        // itemClickListener.onClick(bottomSheetOption)

        if (callbackHasListeners) {
            itemClickListener.onClick(bottomSheetOption);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
