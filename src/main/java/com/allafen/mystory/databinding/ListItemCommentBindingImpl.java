/*
 * Fills a comment row from a Comment model and routes taps on the expand label to a position-aware
 * listener. Three setters (position, listener, comment) each set a dirty bit and request a rebind.
 * executeBindings takes and clears the bits under the lock, reads the comment's initials, name,
 * time and expand text once, and writes them into the text views, hiding tvExpand when the comment
 * does not enable expanding. Only a comment change or a full invalidation touches the views;
 * position and listener changes are read at click time, when _internalCallbackOnClick passes the
 * current comment and position to the listener.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allafen.mystory.R;

public class ListItemCommentBindingImpl extends ListItemCommentBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that carry no bindings are found by id; this map places them in slots 5 to 7 of
        // the array mapBindings returns, after the tagged slots 0 to 4.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_image_contact, 5);
        // This id comes from com.allafen.business.R, not from this package's R.
        sViewsWithIds.put(com.allafen.business.R.id.iv_contact_type, 6);
        sViewsWithIds.put(R.id.tv_comment, 7);
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback88;

    // ListItemCommentBindingImpl bindings
    public ListItemCommentBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the total slot count: five tagged views plus the three views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ListItemCommentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[7]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[3]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[4]
            );
        // Only tagged views have their tags cleared; rlImageContact, ivContactType and tvComment
        // were found by id, and tvComment receives no text from this binding.
        this.clCommentItem.setTag(null);
        this.tvContactInitials.setTag(null);
        this.tvContactName.setTag(null);
        this.tvExpand.setTag(null);
        this.tvTimestamp.setTag(null);
        setRootTag(root);
        // listeners
        mCallback88 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-invalidation bit; it matches both the 0xc view mask and the 0x8
                // listener mask, so the first pass fills every view and attaches the click
                // handler.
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
        // The Integer is unboxed when passed to setPosition, so a null value for id 52 throws
        // NullPointerException; values of the wrong type throw ClassCastException.
        if (52 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (20 == variableId) {
            setCustomItemClickListener((com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition) variable);
        }
        else if (10 == variableId) {
            setComment((com.allafen.mystory.oneday.sales.model.Comment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPosition(int Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Bit 0x1 lies outside both masks that executeBindings tests, so it only marks the
            // binding as pending; the click path reads mPosition directly.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }
    @Override
    public void setCustomItemClickListener(@Nullable com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition CustomItemClickListener) {
        this.mCustomItemClickListener = CustomItemClickListener;
        synchronized(this) {
            // Like the position bit, 0x2 is never tested in executeBindings; the new listener
            // takes effect on the next click.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setComment(@Nullable com.allafen.mystory.oneday.sales.model.Comment Comment) {
        this.mComment = Comment;
        synchronized(this) {
            // Bit 0x4 lies inside the 0xc mask, so the next pass re-reads every comment field.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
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
        int position = mPosition;
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition customItemClickListener = mCustomItemClickListener;
        com.allafen.mystory.oneday.sales.model.Comment comment = mComment;
        java.lang.String commentExpandText = null;
        java.lang.String commentFirstNameInitial = null;
        int commentEnableExpandViewVISIBLEViewGONE = 0;
        boolean commentEnableExpand = false;
        java.lang.String commentName = null;
        java.lang.String commentTime = null;

        // 0xc means comment (0x4) or full invalidation (0x8); for example, setComment alone leaves
        // 0x4, and 0x4 & 0xc = 4, so the views refresh but tvExpand's listener is not set again.
        if ((dirtyFlags & 0xcL) != 0) {



                // For a null comment the locals keep their defaults, so every text is set from
                // null and enableExpand stays false, which hides tvExpand.
                if (comment != null) {
                    // read comment.expandText
                    commentExpandText = comment.getExpandText();
                    // read comment.enableExpand()
                    commentEnableExpand = comment.enableExpand();
                    // read comment.name
                    commentName = comment.getName();
                    // read comment.firstNameInitial
                    commentFirstNameInitial = comment.getFirstNameInitial();
                    // read comment.time
                    commentTime = comment.getTime();
                }
            if((dirtyFlags & 0xcL) != 0) {
                if(commentEnableExpand) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read comment.enableExpand() ? View.VISIBLE : View.GONE
                commentEnableExpandViewVISIBLEViewGONE = ((commentEnableExpand) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Uses the same mask as the block above, so the values read there are always written in
        // the same pass.
        if ((0xcL & dirtyFlags) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactInitials, commentFirstNameInitial);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactName, commentName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvExpand, commentExpandText);
            this.tvExpand.setVisibility(commentEnableExpandViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTimestamp, commentTime);
        }
        // The listener is attached only on full invalidation, because mCallback88 never changes
        // and reads the current fields when clicked.
        if ((dirtyFlags & 0x8L) != 0) {

            this.tvExpand.setOnClickListener(mCallback88);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // position
        int position = mPosition;
        // customItemClickListener
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition customItemClickListener = mCustomItemClickListener;
        // comment
        com.allafen.mystory.oneday.sales.model.Comment comment = mComment;
        // customItemClickListener != null
        boolean customItemClickListenerJavaLangObjectNull = false;



        customItemClickListenerJavaLangObjectNull = (customItemClickListener) != (null);
        // With a null listener the click is ignored.
        if (customItemClickListenerJavaLangObjectNull) {




            // The comment and position are taken as they are at click time, which can be newer
            // than what the views show while a rebind is pending.
            customItemClickListener.onClick(callbackArg_0, comment, position);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): position
flag 1 (0x2L): customItemClickListener
flag 2 (0x4L): comment
flag 3 (0x8L): null
    flag mapping end*/
}
