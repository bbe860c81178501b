/*
 * Binds a video-type card to a CustomSelectVideoType, a position and a position-aware click
 * listener. Each setter sets one bit (0x1 position, 0x2 listener, 0x4 model) and requests a
 * rebind. executeBindings takes and clears the bits and, when the model bit or the full-pass bit
 * 0x8 is set, copies the model's color, placeholder, description and button text into the views.
 * Position and listener change no view: the one OnClickListener on the button layout reads both at
 * click time in _internalCallbackOnClick. Flag changes happen while synchronized on this.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;
import com.allafen.mystory.generated.callback.OnClickListener;
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition;
import com.allafen.mystory.oneday.sales.model.response.CustomSelectVideoType;

public class ListItemSelectVideoTypeBindingImpl extends ListItemSelectVideoTypeBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The card and image container are found by id at slots 5 and 6 of the seven-entry array;
     * slots 0 to 4 are bound views.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cv_select_video_item, 5);
        sViewsWithIds.put(R.id.cl_video_img, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback27;

    // Invalidate flag - Each bit in mDirtyFlags indicates if the ViewDataBinding field with that index changed.
    private long mDirtyFlags = -1;

    public ListItemSelectVideoTypeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ListItemSelectVideoTypeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order must match the superclass parameters: 3 button layout, 6 image container,
        // 5 card, 1 image, 4 button text, 2 description.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[4]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            );
        this.clBtnCreateVideo.setTag(null);
        this.ivVideoImg.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvBtnText.setTag(null);
        this.tvDescription.setTag(null);
        setRootTag(root);
        // listeners
        mCallback27 = new OnClickListener(this, 1);
        // Schedules the first bind with the full-pass bit, so the listener is attached and the
        // model values are written.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 passes both the 0x8 listener test and the 0xc model mask, so one full pass
                // covers everything.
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

    /**
     * Ids 52, 21 and 57 go to position, listener and model; any other id returns false. A value of
     * the wrong type throws ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (52 == variableId) {
            setPosition((int) variable);
        }
        else if (21 == variableId) {
            setCustomItemClickListenerWithPos((com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition) variable);
        }
        else if (57 == variableId) {
            setSelectVideoType((com.allafen.mystory.oneday.sales.model.response.CustomSelectVideoType) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 matches neither 0xc nor 0x8, so a position change alone updates no view; the new
     * position is used on the next click.
     */
    public void setPosition(int Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }
    /**
     * Bit 0x2 likewise triggers no view update; the click reads whatever listener is current.
     */
    public void setCustomItemClickListenerWithPos(@Nullable CustomItemClickListenerWithPosition CustomItemClickListenerWithPos) {
        this.mCustomItemClickListenerWithPos = CustomItemClickListenerWithPos;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    /**
     * Bit 0x4 lies inside the 0xc mask, so the next pass rewrites the color, the image and both
     * texts.
     */
    public void setSelectVideoType(@Nullable CustomSelectVideoType SelectVideoType) {
        this.mSelectVideoType = SelectVideoType;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed together under the lock; a setter that runs later sets a
        // new bit and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition customItemClickListenerWithPos
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition customItemClickListenerWithPos = mCustomItemClickListenerWithPos;
        // spannedDescription
        android.text.Spanned spannedDescription = null;
        // selectVideoType.getColor()
        int selectVideoTypeGetColor = 0;
        // selectVideoType.getImagePlaceholder()
        android.graphics.drawable.Drawable selectVideoTypeGetImagePlaceholder = null;
        // buttonText
        java.lang.String buttonText = null;
        // com.allafen.mystory.oneday.sales.model.response.CustomSelectVideoType selectVideoType
        com.allafen.mystory.oneday.sales.model.response.CustomSelectVideoType selectVideoType = mSelectVideoType;
        // selectVideoType != null
        boolean selectVideoTypeJavaLangObjectNull = false;
        // position
        int position = mPosition;

        // Example: after setSelectVideoType, 0x4 & 0xc = 0x4, so the model values are read; after
        // setPosition, 0x1 & 0xc = 0, so nothing is read.
        if ((dirtyFlags & 0xcL) != 0) {



                // selectVideoType != null
                selectVideoTypeJavaLangObjectNull = (selectVideoType) != (null);
            // With a null model, the color stays 0 and the image and texts stay null, and these
            // values are still written to the views.
            if (selectVideoTypeJavaLangObjectNull) {




                    // selectVideoType.getColor()
                    selectVideoTypeGetColor = selectVideoType.getColor();
                    // selectVideoType.getImagePlaceholder()
                    selectVideoTypeGetImagePlaceholder = selectVideoType.getImagePlaceholder();
                    // selectVideoType.getSpannedDescription()
                    spannedDescription = selectVideoType.getSpannedDescription();
                    // selectVideoType.getButtonText()
                    buttonText = selectVideoType.getButtonText();
            }
        }
        // The click listener is attached only on a full pass, since mCallback27 is final.
        if ((dirtyFlags & 0x8L) != 0) {

            this.clBtnCreateVideo.setOnClickListener(mCallback27);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // api target 21

            if (getBuildSdkInt() >= 21) {
                // Converts the plain color int into a ColorStateList for the tint.
                this.clBtnCreateVideo.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(selectVideoTypeGetColor));
            }
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivVideoImg, selectVideoTypeGetImagePlaceholder);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBtnText, buttonText);
            // The Spanned description is set as is, so its styling spans stay.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDescription, spannedDescription);
        }
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // position
        int position = mPosition;
        // customItemClickListenerWithPos != null
        boolean customItemClickListenerWithPosJavaLangObjectNull = false;
        // customItemClickListenerWithPos
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition customItemClickListenerWithPos = mCustomItemClickListenerWithPos;



        // customItemClickListenerWithPos != null
        customItemClickListenerWithPosJavaLangObjectNull = (customItemClickListenerWithPos) != (null);
        // With no listener set, the click is dropped.
        if (customItemClickListenerWithPosJavaLangObjectNull) {





            // Passes the clicked view, null for the second argument, and the position as last set
            // by setPosition.
            customItemClickListenerWithPos.onClick(callbackArg_0, null, position);
        }
    }
    /* flag mapping
        flag 0 (0x1L): position
        flag 1 (0x2L): customItemClickListenerWithPos
        flag 2 (0x4L): selectVideoType
        flag 3 (0x8L): null
    flag mapping end*/
}
