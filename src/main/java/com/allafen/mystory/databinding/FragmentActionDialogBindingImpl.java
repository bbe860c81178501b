/*
 * Implements the action dialog binding: it maps the inflated views into numbered slots, records
 * changed inputs in a bit mask, and on each binding pass pushes only the changed values into the
 * views. Each setter stores its value, sets its bit under the object lock, notifies observers with
 * the variable id and requests a rebind. executeBindings then takes a snapshot of the mask, clears
 * it and applies the matching updates. Clicks on the close icon and the resend button go through
 * two numbered callbacks into _internalCallbackOnClick, which forwards them to the current
 * CustomItemClickListener.
 */
package com.allafen.mystory.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;
import com.allafen.mystory.generated.callback.OnClickListener;

public class FragmentActionDialogBindingImpl extends FragmentActionDialogBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression get the fixed slots 5 to 8. Slots 0 to 4
        // come from the layout's binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.tv_video, 6);
        sViewsWithIds.put(R.id.cl_resent_invites, 7);
        sViewsWithIds.put(R.id.tv_creator_txt, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback69;
    private final android.view.View.OnClickListener mCallback70;

    public FragmentActionDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The nine slots, indices 0 to 8, hold the root, the four bound views and the four views
        // that are reached by id only.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentActionDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.allafen.mystory.oneday.util.custom_view.CesButton) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (com.allafen.mystory.oneday.util.custom_view.CesRecyclerView) bindings[4]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[8]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[5]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[6]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            );
        this.btnResentInvites.setTag(null);
        this.ivClose.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvActionsList.setTag(null);
        this.tvVideoTitle.setTag(null);
        // Stores this binding on the root view so that a later bind call on the same view can find
        // it.
        setRootTag(root);
        // listeners
        mCallback69 = new OnClickListener(this, 1);
        mCallback70 = new OnClickListener(this, 2);
        // Makes the first binding pass apply everything. The 0x8 bit attaches the click listeners,
        // and the masks 0x9 and 0xa also contain it, so the adapter and the title are set as well.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the mask instead of ORing into it, which replaces the all-ones starting
                // value with the single bit that every update mask checks.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any flag is waiting for the next executeBindings, including right
            // after construction.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches on the same variable id that each setter passes to notifyPropertyChanged. An
        // unknown id returns false and changes nothing, and a value of the wrong type fails the
        // cast.
        if (2 == variableId) {
            setActionsAdapter((com.allafen.mystory.oneday.sales.adapter.ActionsAdapter) variable);
        }
        else if (73 == variableId) {
            setVideoTitle((String) variable);
        }
        else if (20 == variableId) {
            setCustomItemClickListener((com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setActionsAdapter(@Nullable com.allafen.mystory.oneday.sales.adapter.ActionsAdapter ActionsAdapter) {
        this.mActionsAdapter = ActionsAdapter;
        synchronized(this) {
            // The bit is set under the same lock that executeBindings holds for its snapshot. A
            // set that races a binding pass is therefore either applied in that pass or kept for
            // the next one.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setVideoTitle(@Nullable String VideoTitle) {
        this.mVideoTitle = VideoTitle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }
    public void setCustomItemClickListener(@Nullable com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener CustomItemClickListener) {
        this.mCustomItemClickListener = CustomItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The read and the reset happen together under the lock, so a flag set after this
            // point starts another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.sales.adapter.ActionsAdapter actionsAdapter = mActionsAdapter;
        java.lang.String videoTitle = mVideoTitle;
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener customItemClickListener = mCustomItemClickListener;

        // Each view updates when its own input changed or on a full invalidate. Example: after
        // only setVideoTitle the mask is 0x2. Then 0x2 & 0x9 is 0, so the adapter is left alone,
        // while 0x2 & 0xa is 0x2, so the title is written.
        long jmpFlag0 = dirtyFlags & 0x9L;
        long jmpFlag1 = dirtyFlags & 0xaL;

        // The click listeners are fixed objects, so they are attached only on a full pass. Bit 0x4
        // from setCustomItemClickListener matches no mask here, because the callbacks read the
        // listener field at click time.
        if ((dirtyFlags & 0x8L) != 0) {
            this.btnResentInvites.setOnClickListener(mCallback70);
            this.ivClose.setOnClickListener(mCallback69);
        }
        if (jmpFlag0 != 0) {
            this.rvActionsList.setAdapter(actionsAdapter);
        }
        if (jmpFlag1 != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvVideoTitle, videoTitle);
        }
    }
    // callback 1 is the close icon, callback 2 the resend-invites button
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Both sources call onClick with a null second argument, so the listener can only tell
        // them apart by the View it receives.
        if (sourceId == 1) {
            // The field is copied into a local so that the null check and the call see the same
            // reference.
            com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener customItemClickListener = mCustomItemClickListener;
            if (customItemClickListener != null) {
                customItemClickListener.onClick(callbackArg_0, null);
            }
        }
        else if (sourceId == 2) {
            com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener customItemClickListener = mCustomItemClickListener;
            if (customItemClickListener != null) {
                customItemClickListener.onClick(callbackArg_0, null);
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed local fields, no field listener is ever registered, so there is never
        // a change to report.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): actionsAdapter
        flag 1 (0x2L): videoTitle
        flag 2 (0x4L): customItemClickListener
        flag 3 (0x8L): null
    flag mapping end*/
}
