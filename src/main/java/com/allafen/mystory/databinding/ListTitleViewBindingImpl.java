/*
 * Binds a title input to a CreateVideoViewModel and a click listener. Each keystroke calls
 * setVideoTitle, and the text's inverse-binding listener sets bit 0x4 and requests a rebind.
 * executeBindings then asks the view model for the remaining character count of the current text
 * and shows it in tvTitleCharCount. The clear and template buttons both send their clicks to the
 * same listener.
 */
package com.allafen.mystory.databinding;

import android.text.Editable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ListTitleViewBindingImpl extends ListTitleViewBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener, com.allafen.mystory.generated.callback.OnTextChanged.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // No view is found by id alone. All five views are located through binding tags.
        sViewsWithIds = null;
    }
    // listeners
    private final android.view.View.OnClickListener mCallback43;
    private final android.view.View.OnClickListener mCallback44;
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback42;

    public ListTitleViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are five view slots, indices 0 through 4, matching the five views given to the
        // parent constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListTitleViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[4]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[3]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            );
        this.etAddTitle.setTag(null);
        this.llAddMessageContainer.setTag(null);
        this.tvAddTemplate.setTag(null);
        this.tvClear.setTag(null);
        this.tvTitleCharCount.setTag(null);
        setRootTag(root);
        // listeners
        mCallback43 = new com.allafen.mystory.generated.callback.OnClickListener(this, 2);
        mCallback44 = new com.allafen.mystory.generated.callback.OnClickListener(this, 3);
        mCallback42 = new com.allafen.mystory.generated.callback.OnTextChanged(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // After construction only bit 0x8 is set, so the first pass wires the listeners
                // and also computes the count, because 0x8 is inside the 0xd mask.
                mDirtyFlags = 0x8L;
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
        // Variable ids 18 and 8 map to the two setters. Other ids return false.
        if (18 == variableId) {
            setCreateVideoViewModel((com.allafen.mystory.oneday.sales.ui.createvideo.CreateVideoViewModel) variable);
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
    public void setCreateVideoViewModel(@Nullable com.allafen.mystory.oneday.sales.ui.createvideo.CreateVideoViewModel CreateVideoViewModel) {
        this.mCreateVideoViewModel = CreateVideoViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Setting the view model sets bit 0x1, which lies in the 0xd mask, so the remaining count
        // is recomputed against the new model.
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Bit 0x2 is outside both masks in executeBindings. A new click listener needs no view
        // update because the callbacks read mClickListener when a click happens.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.sales.ui.createvideo.CreateVideoViewModel createVideoViewModel = mCreateVideoViewModel;
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxCreateVideoViewModelGetRemainingTextCreateVideoViewModelEtAddTitleGetText = null;

        // The mask 0xd is 0x8, 0x4 or 0x1. For example, typing sets 0x4 through the inverse
        // listener, 0x4 & 0xd is nonzero, and the count is rebuilt from the live Editable.
        if ((dirtyFlags & 0xdL) != 0) {


                    // read etAddTitle.getText
                    Editable etAddTitleGetText = this.etAddTitle.getText();
                    // A null Editable becomes a null String, and that is what getRemainingText
                    // receives.
                    java.lang.String etAddTitleGetTextToString = (etAddTitleGetText != null) ? etAddTitleGetText.toString() : null;
                // Without a view model the count stays null, and tvTitleCharCount is given null
                // text.
                if (createVideoViewModel != null) {
                    // read createVideoViewModel.getRemainingText(etAddTitle.getText)
                    androidxDatabindingViewDataBindingSafeUnboxCreateVideoViewModelGetRemainingTextCreateVideoViewModelEtAddTitleGetText = createVideoViewModel.getRemainingText(etAddTitleGetTextToString);
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Unlike the other hooks, the last argument is the inverse listener that sets bit 0x4.
            // Each text change therefore both calls setVideoTitle and triggers a recount.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etAddTitle, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, mCallback42, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etAddTitleandroidTextAttrChanged);
            this.tvAddTemplate.setOnClickListener(mCallback44);
            // tvClear fires source id 2 and tvAddTemplate fires id 3.
            this.tvClear.setOnClickListener(mCallback43);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.tvTitleCharCount.setText(androidxDatabindingViewDataBindingSafeUnboxCreateVideoViewModelGetRemainingTextCreateVideoViewModelEtAddTitleGetText);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // clickListener
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;



        // Both cases call the same onClick with the clicked view, so the listener tells the
        // buttons apart only by that view.
        switch(sourceId) {
            case 2: {
                // clickListener
                com.allafen.mystory.oneday.util.CustomClickListener clickListener2 = mClickListener;
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener2) != (null);
                if (clickListenerJavaLangObjectNull) {




                    clickListener2.onClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {




                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
    /**
     * A single text source feeds this method, so sourceId is not checked. The CharSequence reaches
     * setVideoTitle unchanged, and nothing happens while the view model is null.
     */
    @Override
    public final void _internalCallbackOnTextChanged(int sourceId , java.lang.CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3) {
        // localize variables for thread safety
        // createVideoViewModel != null
        boolean createVideoViewModelJavaLangObjectNull = false;
        // createVideoViewModel
        com.allafen.mystory.oneday.sales.ui.createvideo.CreateVideoViewModel createVideoViewModel = mCreateVideoViewModel;



        // createVideoViewModel != null
        createVideoViewModelJavaLangObjectNull = (createVideoViewModel) != (null);
        if (createVideoViewModelJavaLangObjectNull) {




            createVideoViewModel.setVideoTitle(((java.lang.CharSequence)(callbackArg_0)));
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // Inverse Binding Event Handlers
    // marks the title text as changed so the remaining character count is recomputed
    private androidx.databinding.InverseBindingListener etAddTitleandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // The lock is the outer binding, the same monitor executeBindings uses when it takes
            // and clears the flags.
            synchronized(ListTitleViewBindingImpl.this) {
                mDirtyFlags |= 0x4L;
            }
            requestRebind();
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): createVideoViewModel
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): createVideoViewModel.getRemainingText(etAddTitle.getText)
        flag 3 (0x8L): null
    flag mapping end*/
}
