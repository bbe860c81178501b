/*
 * Binds a single-text list item whose root view is one CesTextView. setSingleText and
 * setCustomClickListener store a value, set a dirty bit and request a rebind, and executeBindings
 * later copies the pending state onto the view. mDirtyFlags is the state shared between the
 * setters and executeBindings, and this object's monitor guards it. Clicks go through one
 * OnClickListener callback, which forwards to whatever CustomClickListener is stored when the
 * click happens.
 */
package com.allafen.mystory.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.allafen.mystory.generated.callback.OnClickListener;
import com.allafen.mystory.oneday.util.CustomClickListener;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public class ListItemSingleTextBindingImpl extends ListItemSingleTextBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Created once in the constructor with source id 1 and attached to the text view only on a
     * full rebind, so the view always keeps this same callback object.
     */
    @NonNull
    private final View.OnClickListener mCallback21;

    /**
     * Bit 1 marks a new singleText, bit 2 a new click listener and bit 4 a full rebind; starting
     * at -1 sets every bit until the constructor's invalidateAll narrows it to 4.
     */
    private long mDirtyFlags = -1L;


    public ListItemSingleTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ListItemSingleTextBindingImpl(DataBindingComponent bindingComponent,
                                          View root, Object[] bindings) {
        // mapBindings was asked for one slot, and slot 0 holds the root, which here is the text
        // view itself.
        super(bindingComponent, root, 0,
                (CesTextView) bindings[0]);

        this.tvSingleText.setTag(null);
        setRootTag(root);

        // Assigned before invalidateAll so that the rebind it requests has a listener to attach.
        this.mCallback21 = new OnClickListener(this, 1);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Routes a variable by id; 62 and 19 are the ids the two setters pass to
        // notifyPropertyChanged, any other id returns false, and a value of the wrong type throws
        // ClassCastException at the cast.
        if (62 == variableId) {

            setSingleText((String) variable);
        } else if (19 == variableId) {

            setCustomClickListener((CustomClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSingleText(@Nullable String SingleText) {
        this.mSingleText = SingleText;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    public void setCustomClickListener(@Nullable CustomClickListener CustomClickListener) {
        this.mCustomClickListener = CustomClickListener;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so a setter that runs meanwhile sets its bit on the
        // cleared value and leaves a rebind pending instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        String singleText = mSingleText;
        CustomClickListener customClickListener = mCustomClickListener;
        // Mask 5 is bits 1 and 4, so the text is rewritten after setSingleText or a full rebind;
        // flags of 2 from a listener change alone give 2 & 5 = 0 and leave the text untouched.
        long dirtyFlagsChecked = dirtyFlags & 5;



        if ((dirtyFlags & 4) != 0) {

            this.tvSingleText.setOnClickListener(mCallback21);
        }
        if (dirtyFlagsChecked != 0) {

            TextViewBindingAdapter.setText(this.tvSingleText, singleText);
        }
    }


    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {


        CustomClickListener customClickListener = mCustomClickListener;

        boolean customClickListenerJavaLangObjectNull = false;



        // The listener is read at click time, so a later setCustomClickListener takes effect
        // without reattaching; with none set the click is ignored, and sourceId is not checked.
        customClickListenerJavaLangObjectNull = (customClickListener) != (null);
        if (customClickListenerJavaLangObjectNull) {


            customClickListener.onClick(callbackArg_0);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
