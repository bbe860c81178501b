/*
 * Keeps a bottom-sheet row in step with a BottomSheetOption. The option's title, text colour,
 * check colour and checked state are copied to a title view and an indeterminate checkbox, and a
 * click on the row reports the option to the item click listener. The setters record bit 0x1 for
 * the option and 0x2 for the listener, invalidateAll records 0x4, and each then requests a rebind.
 * executeBindings takes and clears the bits under the lock, updates the views when the option
 * changed or a full rebind is pending, and attaches the click callback only on a full rebind.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allafen.mystory.R;

/**
 * Implementing the click Listener lets the callback built in the constructor call back into
 * _internalCallbackOnClick.
 */
public class BottomSheetDialogSingleItemBindingImpl extends BottomSheetDialogSingleItemBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only bottomButton is found by id, into slot 3; slots 1 and 2 carry bound values and are
        // matched by tag.
        sViewsWithIds.put(R.id.bottomButton, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Created once with source id 1 and set on the root view on each full rebind.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback38;

    /**
     * Bits: 0x1 means the option changed, 0x2 the listener changed, and 0x4 a full rebind. The
     * initial -1L is replaced by 0x4 in the constructor.
     */
    private long mDirtyFlags = -1L;

    public BottomSheetDialogSingleItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root in 0, the title in 1, the checkbox in 2 and the button in 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private BottomSheetDialogSingleItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (com.buildware.widget.indeterm.IndeterminateCheckBox) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // The tagged views have their tags cleared once they are mapped; bottomButton was found by
        // id and is left as it is.
        this.bottomSheetContactCheckbox.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTitleBtmSheet.setTag(null);
        setRootTag(root);
        // listeners
        mCallback38 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x4, which alone passes both the 0x4 and 0x5 masks, so a pending 0x1 is
                // covered rather than lost.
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
        // Ids 4 and 41 are the only ones accepted, and they match the ids passed to
        // notifyPropertyChanged in the setters; anything else returns false.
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

    @Override
    public void setBottomSheetOption(@Nullable com.allafen.mystory.oneday.model.BottomSheetOption BottomSheetOption) {
        this.mBottomSheetOption = BottomSheetOption;
        synchronized(this) {
            // ORing keeps any pending full-rebind bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setItemClickListener(@Nullable com.allafen.mystory.oneday.util.BottomSheetItemClickListener ItemClickListener) {
        this.mItemClickListener = ItemClickListener;
        synchronized(this) {
            // 0x2 is in none of the masks in executeBindings, so a new listener changes no view.
            // It still takes effect, because the click callback reads mItemClickListener when the
            // row is clicked.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so nothing is ever reported as changed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing inside the lock keeps bits that a setter adds during this pass
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String bottomSheetOptionTitle = null;
        int checkColor = 0;
        int textColor = 0;
        boolean bottomSheetOptionChecked = false;
        // Read once so the pass works from a single option; a null option keeps the defaults,
        // giving a null title, colours of 0 and an unchecked box.
        com.allafen.mystory.oneday.model.BottomSheetOption bottomSheetOption = mBottomSheetOption;

        // Example: setBottomSheetOption alone gives flags 0x1, 0x1 & 0x5 is non-zero, and the
        // option is read. setItemClickListener alone gives 0x2, 0x2 & 0x5 is 0, and the views are
        // left alone.
        if ((dirtyFlags & 0x5L) != 0) {

                if (bottomSheetOption != null) {
                    // read bottomSheetOption.title
                    bottomSheetOptionTitle = bottomSheetOption.getTitle();
                    // read bottomSheetOption.checked
                    bottomSheetOptionChecked = bottomSheetOption.isChecked();
                    // read bottomSheetOption.checkColor
                    checkColor = bottomSheetOption.getCheckColor();
                    // read bottomSheetOption.textColor
                    textColor = bottomSheetOption.getTextColor();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {

            // Attached only on a full rebind; the same callback instance stays on the root after
            // later partial passes.
            this.mboundView0.setOnClickListener(mCallback38);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitleBtmSheet, bottomSheetOptionTitle);
            // A colour of 0 is fully transparent in ARGB, and that is what a null option produces.
            this.tvTitleBtmSheet.setTextColor(textColor);
            // setButtonTintList needs API 21, so on older devices the checkbox keeps its default
            // tint and only the checked state is applied.
            if(getBuildSdkInt() >= 21) {
                this.bottomSheetContactCheckbox.setButtonTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(checkColor));
            }
            // Goes through the binding adapter, which calls setChecked only when the current state
            // differs.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.bottomSheetContactCheckbox, bottomSheetOptionChecked);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // bottomSheetOption
        com.allafen.mystory.oneday.model.BottomSheetOption bottomSheetOption = mBottomSheetOption;
        // itemClickListener != null
        boolean itemClickListenerJavaLangObjectNull = false;
        // itemClickListener
        com.allafen.mystory.oneday.util.BottomSheetItemClickListener itemClickListener = mItemClickListener;



        // A click with no listener set does nothing. Otherwise the listener gets the option as it
        // is at click time, which may be null, and the clicked view is not passed on.
        itemClickListenerJavaLangObjectNull = (itemClickListener) != (null);
        if (itemClickListenerJavaLangObjectNull) {




            itemClickListener.onClick(bottomSheetOption);
        }
    }
}
