/*
 * Binds one bottom-sheet row, made of a title text view, a checkbox and the root ConstraintLayout,
 * to a BottomSheetOption, a nullable Boolean that controls whether the checkbox shows, and a click
 * listener. Each setter stores its value, sets its own bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the lock and updates only the views
 * whose bits are set. A click on the root goes through mCallback80 to _internalCallbackOnClick,
 * which passes the option held at that moment to the item click listener.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Implements the callback Listener interface so the shared OnClickListener wrapper, built with
 * source id 1, can call back into _internalCallbackOnClick.
 */
public class BottomSheetSingleItemBindingImpl extends BottomSheetSingleItemBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Both stay null and are passed to mapBindings, so it has no included layouts and no
        // id-only views to map.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback80;

    public BottomSheetSingleItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills three slots: index 0 is the root ConstraintLayout, 1 is the title view
        // and 2 is the checkbox, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BottomSheetSingleItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1]
            );
        // Clears the tags used to locate these views during mapping; setRootTag then ties the root
        // view to this binding.
        this.checkbox.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTitleBtmSheet.setTag(null);
        setRootTag(root);
        // listeners
        mCallback80 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Both masks 0x9 and 0xa contain 0x8, and so does the
                // listener test, so this one bit forces every view update on the next pass.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones starting value, means a bind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 4, 59 and 41 go to the matching setters, and any other id returns false without
        // storing anything. A value of the wrong type throws ClassCastException at the cast, while
        // null passes through.
        if (4 == variableId) {
            setBottomSheetOption((com.allafen.mystory.oneday.model.BottomSheetOption) variable);
        }
        else if (59 == variableId) {
            setShouldShowCheckBox((java.lang.Boolean) variable);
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
            // Bit 0x1 falls inside mask 0x9, which rereads the title, text color, check color and
            // checked and enabled state.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property-change listeners for id 4, then requestRebind schedules
        // executeBindings.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public void setShouldShowCheckBox(@Nullable java.lang.Boolean ShouldShowCheckBox) {
        this.mShouldShowCheckBox = ShouldShowCheckBox;
        synchronized(this) {
            // Bit 0x2 falls inside mask 0xa, which only drives checkbox visibility.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }
    public void setItemClickListener(@Nullable com.allafen.mystory.oneday.util.BottomSheetItemClickListener ItemClickListener) {
        this.mItemClickListener = ItemClickListener;
        synchronized(this) {
            // No mask in executeBindings tests 0x4 on its own, because the listener is read fresh
            // at click time rather than pushed into a view.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed (field count 0), so there is never a field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter called during this pass sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read into locals once, so the whole pass works from one snapshot.
        com.allafen.mystory.oneday.model.BottomSheetOption bottomSheetOption = mBottomSheetOption;
        java.lang.Boolean shouldShowCheckBox = mShouldShowCheckBox;
        com.allafen.mystory.oneday.util.BottomSheetItemClickListener itemClickListener = mItemClickListener;
        int textColorBottomSheetOption = 0;
        java.lang.String titleBottomSheetOption = null;
        int checkColorBottomSheetOption = 0;
        boolean sEnabledBottomSheetOption = false;
        int viewVISIBLEViewGONE = 0;
        boolean isSelectedBottomSheetOption = false;
        boolean safeUnboxShouldShowCheckBox = false;

        // Mask 0x9 is option bit 0x1 plus full-refresh bit 0x8. With a null option the defaults
        // remain: color 0, null title, unchecked and disabled.
        if ((dirtyFlags & 0x9L) != 0) {



                if (bottomSheetOption != null) {
                    // read bottomSheetOption.textColor
                    textColorBottomSheetOption = bottomSheetOption.getTextColor();
                    // read bottomSheetOption.checkColor
                    checkColorBottomSheetOption = bottomSheetOption.getCheckColor();
                    // read bottomSheetOption.isEnabled
                    sEnabledBottomSheetOption = bottomSheetOption.isEnabled();
                    // read bottomSheetOption.isAlreadyAdded
                    isSelectedBottomSheetOption = bottomSheetOption.isAlreadyAdded();
                    // read bottomSheetOption.title
                    titleBottomSheetOption = bottomSheetOption.getTitle();
                }
        }
        // Mask 0xa is bit 0x2 plus 0x8. safeUnbox turns a null Boolean into false, so a null flag
        // gives GONE.
        if ((dirtyFlags & 0xaL) != 0) {



                // read safeUnbox(shouldShowCheckBox)
                safeUnboxShouldShowCheckBox = androidx.databinding.ViewDataBinding.safeUnbox(shouldShowCheckBox);
            // Bits 0x20 and 0x10 only record the branch in the local copy, and nothing later in
            // this method tests them.
            if((dirtyFlags & 0xaL) != 0) {
                if(safeUnboxShouldShowCheckBox) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read safeUnbox(shouldShowCheckBox) ? View.VISIBLE : View.GONE
                viewVISIBLEViewGONE = ((safeUnboxShouldShowCheckBox) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // setButtonTintList needs API 21, so on older builds only the check color is skipped
            // and the other updates still apply.
            if (getBuildSdkInt() >= 21) {
                this.checkbox.setButtonTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(checkColorBottomSheetOption));
            }
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkbox, isSelectedBottomSheetOption);
            this.checkbox.setEnabled(sEnabledBottomSheetOption);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitleBtmSheet, titleBottomSheetOption);
            // A color of 0, from a null option, is a fully transparent ARGB value.
            this.tvTitleBtmSheet.setTextColor(textColorBottomSheetOption);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.checkbox.setVisibility(viewVISIBLEViewGONE);
        }
        // Only a full refresh reattaches the root listener, and it always reuses the same
        // mCallback80.
        if ((dirtyFlags & 0x8L) != 0) {

            this.mboundView0.setOnClickListener(mCallback80);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // bottomSheetOption
        com.allafen.mystory.oneday.model.BottomSheetOption bottomSheetOption = mBottomSheetOption;
        // itemClickListener
        com.allafen.mystory.oneday.util.BottomSheetItemClickListener itemClickListener = mItemClickListener;

        // A null listener makes the click do nothing. A set listener still receives a null option
        // if none was bound.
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
