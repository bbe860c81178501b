/*
 * Concrete binding for the preset title row. It maps the three views of the layout, shows mText in
 * tvFirstPreset and forwards taps on llFirstPreset to the listener together with the current text.
 * Setters record dirty bits under the object lock and request a rebind. executeBindings takes and
 * clears those bits, and the mask tests decide which views to touch. The dirty bits are 0x1 for
 * the listener, 0x2 for the text and 0x4 for bindings that depend on neither.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ListItemPresetTitleBindingImpl extends ListItemPresetTitleBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There are no id-only views, so every view in the layout is located through its binding
        // tag.
        sViewsWithIds = null;
    }
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback48;

    public ListItemPresetTitleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root ConstraintLayout, the preset LinearLayout and its text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListItemPresetTitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[1]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            );
        // Each bound view's tag is cleared once it is mapped.
        this.clInvitationItem.setTag(null);
        this.llFirstPreset.setTag(null);
        this.tvFirstPreset.setTag(null);
        // Stores the binding on the root, so binding the view again returns this object.
        setRootTag(root);
        // listeners
        mCallback48 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        // Runs after mCallback48 exists, so the first pass can attach it.
        invalidateAll();
    }

    /**
     * Bit 0x4 alone refreshes everything: it matches the 0x4 test for the click listener and the
     * 0x6 test for the text.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // 20: customItemClickListener, 66: text
        if (20 == variableId) {
            setCustomItemClickListener((com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener) variable);
        }
        else if (66 == variableId) {
            setText((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1, which no branch of executeBindings tests. The new listener takes effect
     * through the click path alone.
     */
    public void setCustomItemClickListener(@Nullable com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener CustomItemClickListener) {
        this.mCustomItemClickListener = CustomItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    /**
     * Steps run in this order: store the field, set bit 0x2 under the lock, notify observers of
     * property 66, then request a rebind.
     */
    public void setText(@Nullable String Text) {
        this.mText = Text;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(66);
        super.requestRebind();
    }

    /**
     * Always returns false, because no observable fields are registered.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and reset under the lock, so a setter that runs during this pass
        // sets a new bit and triggers another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener customItemClickListener = mCustomItemClickListener;
        java.lang.String text = mText;

        // The callback goes on llFirstPreset and not on the root, so this binding reports only
        // taps on that LinearLayout.
        if ((dirtyFlags & 0x4L) != 0) {

            this.llFirstPreset.setOnClickListener(mCallback48);
        }
        // Example: setText("A") leaves the flags at 0x2, so 0x2 & 0x6 is nonzero and the text is
        // set, while 0x2 & 0x4 is 0 and the listener is left as it was.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFirstPreset, text);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // customItemClickListener
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener customItemClickListener = mCustomItemClickListener;
        // text
        java.lang.String text = mText;
        // customItemClickListener != null
        boolean customItemClickListenerJavaLangObjectNull = false;



        // The listener and text are read at click time. A null listener makes the tap do nothing,
        // and the text passed on may be null.
        customItemClickListenerJavaLangObjectNull = (customItemClickListener) != (null);
        if (customItemClickListenerJavaLangObjectNull) {






            customItemClickListener.onClick(callbackArg_0, text);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): customItemClickListener
        flag 1 (0x2L): text
        flag 2 (0x4L): null
    flag mapping end*/
}
