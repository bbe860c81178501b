/*
 * Connects the media player screen's views to a single click handler through the androidx data
 * binding library. The constructor maps the inflated layout into a 20-slot view array, resets the
 * tags on the views it binds, wraps ten views in numbered click callbacks and marks everything
 * dirty. The first executeBindings pass then attaches those callbacks. Each click reaches
 * _internalCallbackOnClick with its number and is forwarded, with the clicked view, to whatever
 * CustomClickListener is set at that moment. mDirtyFlags is guarded by synchronizing on this
 * object, and it is the shared state that decides what a rebind has to redo.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityMediaPlayerBindingImpl extends ActivityMediaPlayerBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts are declared, so mapBindings receives null for this table.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids that need no binding expression to their slot in the array built by
     * mapBindings. Slots 11 to 19 are filled this way; slots 0 to 10 hold the other views passed
     * to the superclass.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Example: the view with id view_gray_bg lands in bindings[11], which the private
        // constructor passes on as its last, plain View argument.
        sViewsWithIds.put(com.allafen.business.R.id.view_gray_bg, 11);
        sViewsWithIds.put(com.allafen.mystory.R.id.player_view_audio, 12);
        sViewsWithIds.put(com.allafen.business.R.id.story_preview_title, 13);
        sViewsWithIds.put(com.allafen.business.R.id.mediaPlayerOptionsLL, 14);
        sViewsWithIds.put(com.allafen.business.R.id.trimFramesContainer, 15);
        sViewsWithIds.put(com.allafen.business.R.id.videoThumbnailRV, 16);
        sViewsWithIds.put(com.allafen.business.R.id.trimRangeSeekBar, 17);
        sViewsWithIds.put(com.allafen.business.R.id.llTrimOptions, 18);
        sViewsWithIds.put(com.allafen.business.R.id.llThumbnailOptions, 19);
    }
    // listeners
    private final android.view.View.OnClickListener mCallback17;
    /**
     * Each of these fields wraps this object as a click listener with a fixed source number;
     * mCallback15 carries 5 and mCallback11 carries 1, for example. executeBindings installs them
     * on the views, and the number selects the case in _internalCallbackOnClick.
     */
    private final android.view.View.OnClickListener mCallback15;
    private final android.view.View.OnClickListener mCallback13;
    private final android.view.View.OnClickListener mCallback11;
    private final android.view.View.OnClickListener mCallback19;
    private final android.view.View.OnClickListener mCallback20;
    private final android.view.View.OnClickListener mCallback16;
    private final android.view.View.OnClickListener mCallback14;
    private final android.view.View.OnClickListener mCallback12;
    private final android.view.View.OnClickListener mCallback18;

    /**
     * mapBindings walks the root view once and returns 20 slots, enough for indexes 0 to 19 read
     * by the private constructor.
     */
    public ActivityMediaPlayerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to the widget type the superclass field expects, so a layout whose views
     * differ from these casts fails here with a ClassCastException. The 0 passed to super means no
     * observable fields are tracked, which is why onFieldChange can simply return false.
     */
    private ActivityMediaPlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[14]
            , (com.allafen.mystory.oneday.util.custom_view.CesButton) bindings[5]
            , (com.allafen.mystory.oneday.util.custom_view.CesButton) bindings[6]
            , (com.allafen.mystory.oneday.util.custom_view.CesButton) bindings[4]
            , (com.allafen.mystory.oneday.util.custom_view.CesButton) bindings[3]
            , (com.google.android.exoplayer2.ui.PlayerView) bindings[12]
            , (com.google.android.exoplayer2.ui.PlayerView) bindings[1]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[13]
            , (com.allafen.mystory.oneday.util.custom_view.CesButton) bindings[9]
            , (com.allafen.mystory.oneday.util.custom_view.CesButton) bindings[10]
            , (com.allafen.mystory.oneday.util.custom_view.CesButton) bindings[7]
            , (android.widget.FrameLayout) bindings[15]
            , (com.allafen.mystory.oneday.sales.ui.player.RangeSeekBar) bindings[17]
            , (com.allafen.mystory.oneday.util.custom_view.CesButton) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (android.view.View) bindings[11]
            );
        // The tags on the bound views are reset to null once the views are captured; setRootTag
        // then associates this binding with the root view.
        this.mediaBackBtn.setTag(null);
        this.mediaPlayerContainer.setTag(null);
        this.mediaRerecordBtn.setTag(null);
        this.mediaSavedBtn.setTag(null);
        this.mediaThumbnailBtn.setTag(null);
        this.mediaTrimBtn.setTag(null);
        this.singlePlayerView.setTag(null);
        this.thumbnailCancelBtn.setTag(null);
        this.thumbnailSaveBtn.setTag(null);
        this.trimCancelBtn.setTag(null);
        this.trimSaveBtn.setTag(null);
        setRootTag(root);
        // listeners
        mCallback17 = new com.allafen.mystory.generated.callback.OnClickListener(this, 7);
        // Source numbers 1 to 10 match the switch cases, and executeBindings fixes which view gets
        // which number. For example, singlePlayerView gets mCallback11 and so number 1, and
        // mediaBackBtn gets mCallback12 and so number 2.
        mCallback15 = new com.allafen.mystory.generated.callback.OnClickListener(this, 5);
        mCallback13 = new com.allafen.mystory.generated.callback.OnClickListener(this, 3);
        mCallback11 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        mCallback19 = new com.allafen.mystory.generated.callback.OnClickListener(this, 9);
        mCallback20 = new com.allafen.mystory.generated.callback.OnClickListener(this, 10);
        mCallback16 = new com.allafen.mystory.generated.callback.OnClickListener(this, 6);
        mCallback14 = new com.allafen.mystory.generated.callback.OnClickListener(this, 4);
        mCallback12 = new com.allafen.mystory.generated.callback.OnClickListener(this, 2);
        mCallback18 = new com.allafen.mystory.generated.callback.OnClickListener(this, 8);
        // This call must come after the callbacks exist, because the rebind it schedules calls
        // setOnClickListener with these fields. It also replaces the all-ones field initializer
        // with only the invalidate-all bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing is enough here, because bit 0x4 alone makes
                // executeBindings redo everything it ever does.
                mDirtyFlags = 0x4L;
        }
        // requestRebind schedules a later executeBindings rather than running it inline, so
        // several setter calls in a row can share one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // This stays true from construction, or from any setter call, until executeBindings copies
        // and zeroes the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids return false so a caller can tell this layout has no such variable. A value
        // of the wrong type for id 61 or id 8 throws a ClassCastException from the cast.
        boolean variableSet = true;
        if (61 == variableId) {
            setSingleMediaViewModel((com.allafen.mystory.oneday.sales.ui.player.SingleMediaPlayerViewModel) variable);
        }
        else if (8 == variableId) {
            setClickListener((com.allafen.mystory.oneday.util.CustomClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the reference: no dirty bit is set and no rebind is requested. executeBindings
     * never reads mSingleMediaViewModel, so no view depends on it.
     */
    public void setSingleMediaViewModel(@Nullable com.allafen.mystory.oneday.sales.ui.player.SingleMediaPlayerViewModel SingleMediaViewModel) {
        this.mSingleMediaViewModel = SingleMediaViewModel;
    }
    /**
     * Sets bit 0x2 and notifies property 8, the same id that setVariable routes here. No view
     * needs rewiring, because the callbacks read mClickListener when a click happens; a replaced
     * or null listener takes effect on the next click.
     */
    public void setClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false: with zero local fields nothing is observed, so no field change can
        // mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock. A setter running on another thread
        // during this pass therefore leaves its bits for the next pass instead of having them
        // lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
        // Only the invalidate-all bit attaches listeners. Example: right after construction the
        // flags are 0x4, so all ten views get their callbacks. A later setClickListener leaves
        // only 0x2, which matches nothing here, so no listener is set again.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mediaBackBtn.setOnClickListener(mCallback12);
            this.mediaRerecordBtn.setOnClickListener(mCallback15);
            this.mediaSavedBtn.setOnClickListener(mCallback16);
            this.mediaThumbnailBtn.setOnClickListener(mCallback14);
            this.mediaTrimBtn.setOnClickListener(mCallback13);
            this.singlePlayerView.setOnClickListener(mCallback11);
            this.thumbnailCancelBtn.setOnClickListener(mCallback19);
            this.thumbnailSaveBtn.setOnClickListener(mCallback20);
            this.trimCancelBtn.setOnClickListener(mCallback17);
            this.trimSaveBtn.setOnClickListener(mCallback18);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Every case does the same thing: it reads mClickListener once, does nothing if it is
        // null, and otherwise passes the clicked view on. The source number only tells which
        // wrapper fired; the handler receives only the view, so the view is what tells the buttons
        // apart. Example: a tap on trimSaveBtn arrives as source 8 through mCallback18.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
                boolean clickListenerJavaLangObjectNull = false;
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {



                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
                boolean clickListenerJavaLangObjectNull = false;
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {



                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
                boolean clickListenerJavaLangObjectNull = false;
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {



                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
                boolean clickListenerJavaLangObjectNull = false;
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {



                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
                boolean clickListenerJavaLangObjectNull = false;
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {



                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
                boolean clickListenerJavaLangObjectNull = false;
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {



                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
                boolean clickListenerJavaLangObjectNull = false;
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {



                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 8: {
                // localize variables for thread safety
                com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
                boolean clickListenerJavaLangObjectNull = false;
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {



                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 9: {
                // localize variables for thread safety
                com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
                boolean clickListenerJavaLangObjectNull = false;
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {



                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            // Source 10 comes only from thumbnailSaveBtn through mCallback20, the highest number
            // this binding uses.
            case 10: {
                // localize variables for thread safety
                com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
                boolean clickListenerJavaLangObjectNull = false;
                // clickListener != null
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
    /* flag mapping
        flag 0 (0x1L): singleMediaViewModel
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
