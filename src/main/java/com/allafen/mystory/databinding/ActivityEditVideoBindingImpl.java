/*
 * Binds the edit-video screen's views to an EditVideoViewModel and a CustomClickListener, sending
 * six clickable views through one dispatch method. The constructor gathers the layout's 26 views
 * into an array and passes them to the superclass. It then creates six OnClickListener objects,
 * each tagged with a source id from 1 to 6, and marks the whole binding dirty. Setters record a
 * dirty bit and request a rebind. executeBindings later takes and clears the bits under the object
 * lock, and it attaches the listeners only when the full-invalidation bit is set.
 * _internalCallbackOnClick reads the current model or listener at click time, so a variable set
 * after binding still takes effect.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allafen.mystory.R;

public class ActivityEditVideoBindingImpl extends ActivityEditVideoBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings receives null and looks only in this layout's own view
     * tree.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps resource ids of views that have no binding tag to their slot in the bindings array,
     * here slots 8 to 25. Slots 0 to 7 are the tagged views whose tags the constructor clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * The number in each callback name is not its source id: 59→6 (rlEditVideoNext), 57→4
     * (btnEditMusic), 55→2 (tvEditThumbnail), 58→5 (tvAddClip), 56→3 (btnEditTheme), 54→1
     * (ibPlay).
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback59;
    @Nullable
    private final android.view.View.OnClickListener mCallback57;
    @Nullable
    private final android.view.View.OnClickListener mCallback55;
    @Nullable
    private final android.view.View.OnClickListener mCallback58;
    @Nullable
    private final android.view.View.OnClickListener mCallback56;
    @Nullable
    private final android.view.View.OnClickListener mCallback54;
    /**
     * Root CoordinatorLayout from slot 0. It is kept here because the superclass constructor takes
     * no parameter for it.
     */
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    static {
        sIncludes = null;

        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.constraintLayout, 8);
        sViewsWithIds.put(R.id.nestedScrollView, 9);
        sViewsWithIds.put(com.allafen.business.R.id.ivPreviewEditVideo, 10);
        sViewsWithIds.put(com.allafen.business.R.id.ll_memorial_theme_not_downloaded, 11);
        sViewsWithIds.put(com.allafen.business.R.id.tvPreviewDuration, 12);
        sViewsWithIds.put(R.id.cl_edit_view, 13);
        sViewsWithIds.put(R.id.btn_edit_title, 14);
        sViewsWithIds.put(com.allafen.business.R.id.volumeLayout, 15);
        sViewsWithIds.put(com.allafen.business.R.id.volumeHelpButton, 16);
        sViewsWithIds.put(com.allafen.business.R.id.volumeSeekbar, 17);
        sViewsWithIds.put(R.id.rl_prompt_setting, 18);
        sViewsWithIds.put(R.id.hide_prompt_txt, 19);
        sViewsWithIds.put(com.allafen.business.R.id.hide_prompts_help_btn, 20);
        sViewsWithIds.put(com.allafen.business.R.id.switch_show_prompts, 21);
        sViewsWithIds.put(com.allafen.business.R.id.tv_instruction_create_video, 22);
        sViewsWithIds.put(com.allafen.business.R.id.rv_memory_compilation, 23);
        sViewsWithIds.put(R.id.view, 24);
        sViewsWithIds.put(R.id.cl_bottom_layout, 25);
    }
    // runtime
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks root's view tree and fills a 26-slot array (indices 0 to 25), using view
     * tags for slots 0 to 7 and sViewsWithIds for the rest.
     */
    public ActivityEditVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }

    /**
     * Each cast must match the view type at that slot, and the argument order must match the
     * superclass constructor's parameter order. A mismatch fails at runtime with a
     * ClassCastException or puts the wrong view in a field.
     */
    private ActivityEditVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable objects are watched, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
                , (com.google.android.material.appbar.AppBarLayout) bindings[1]
                , (com.allafen.mystory.oneday.util.custom_view.CesButton) bindings[5]
                , (com.allafen.mystory.oneday.util.custom_view.CesButton) bindings[4]
                , (com.allafen.mystory.oneday.util.custom_view.CesButton) bindings[14]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
                , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[19]
                , (android.widget.ImageButton) bindings[20]
                , (android.widget.ImageButton) bindings[2]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.LinearLayout) bindings[11]
                , (androidx.core.widget.NestedScrollView) bindings[9]
                , (android.widget.RelativeLayout) bindings[7]
                , (android.widget.RelativeLayout) bindings[18]
                , (androidx.recyclerview.widget.RecyclerView) bindings[23]
                , (androidx.appcompat.widget.SwitchCompat) bindings[21]
                , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[6]
                , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[3]
                , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[22]
                , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[12]
                , (android.view.View) bindings[24]
                , (android.widget.ImageButton) bindings[16]
                , (android.widget.LinearLayout) bindings[15]
                , (android.widget.SeekBar) bindings[17]
        );
        // Clears the tags that mapBindings used to find these views, so the tag slot is empty
        // again for other code.
        this.appBarEditVideo.setTag(null);
        this.btnEditMusic.setTag(null);
        this.btnEditTheme.setTag(null);
        this.ibPlay.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlEditVideoNext.setTag(null);
        this.tvAddClip.setTag(null);
        this.tvEditThumbnail.setTag(null);
        // Attaches this binding to the root view so the data binding library can find it later
        // from that view.
        setRootTag(root);
        // listeners
        mCallback59 = new com.allafen.mystory.generated.callback.OnClickListener(this, 6);
        // Each listener stores the source id that _internalCallbackOnClick switches on. They are
        // final and created once, so later changes to the click listener or model need no
        // re-attachment.
        mCallback57 = new com.allafen.mystory.generated.callback.OnClickListener(this, 4);
        mCallback55 = new com.allafen.mystory.generated.callback.OnClickListener(this, 2);
        mCallback58 = new com.allafen.mystory.generated.callback.OnClickListener(this, 5);
        mCallback56 = new com.allafen.mystory.generated.callback.OnClickListener(this, 3);
        mCallback54 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        // Sets the full-invalidation bit so the first executeBindings pass attaches all six click
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 means rebind everything; setters OR in 0x1 (view model) or 0x2 (click
            // listener). Plain assignment drops other pending bits, but executeBindings tests only
            // 0x4, so nothing is lost.
            mDirtyFlags = 0x4L;
        }
        // Schedules executeBindings rather than running it now, so several changes made in a row
        // share one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock the setters and executeBindings use, so a bit written on
        // another thread is seen.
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
        // Id 24 selects the view model and id 8 the click listener; these are the same values the
        // setters pass to notifyPropertyChanged. Any other id returns false and changes nothing,
        // and a value of the wrong type fails at the cast.
        if (24 == variableId) {
            setEditVideoViewModel((com.allafen.mystory.oneday.sales.ui.editvideo.EditVideoViewModel) variable);
        } else if (8 == variableId) {
            setClickListener((com.allafen.mystory.oneday.util.CustomClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setEditVideoViewModel(@Nullable com.allafen.mystory.oneday.sales.ui.editvideo.EditVideoViewModel EditVideoViewModel) {
        // Null is accepted; click ids 1, 3 and 4 then do nothing until a model is set.
        this.mEditVideoViewModel = EditVideoViewModel;
        synchronized (this) {
            // No branch in executeBindings tests 0x1. The view model reaches the views only
            // through the click handlers, which read the field when a click happens.
            mDirtyFlags |= 0x1L;
        }
        // Tells property-change observers of this binding that the variable with id 24 changed.
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable fields were registered (local field count 0).
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter racing this pass sets a fresh bit and
        // schedules another pass, so no update is lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.sales.ui.editvideo.EditVideoViewModel editVideoViewModel = mEditVideoViewModel;
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
        // Listeners are attached only on full invalidation, from the constructor or invalidateAll;
        // setting either variable alone never re-attaches them.
        if ((dirtyFlags & 0x4L) != 0) {

            this.btnEditMusic.setOnClickListener(mCallback57);
            this.btnEditTheme.setOnClickListener(mCallback56);
            this.ibPlay.setOnClickListener(mCallback54);
            this.rlEditVideoNext.setOnClickListener(mCallback59);
            this.tvAddClip.setOnClickListener(mCallback58);
            this.tvEditThumbnail.setOnClickListener(mCallback55);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Example: tapping ibPlay fires mCallback54 with id 1, which calls openPreview if a model
        // is set. Ids 3 and 4 call openTheme and openMusic. Ids 2, 5 and 6 pass the clicked view
        // to the click listener.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                // editVideoViewModel
                com.allafen.mystory.oneday.sales.ui.editvideo.EditVideoViewModel editVideoViewModel = mEditVideoViewModel;
                // editVideoViewModel != null
                boolean editVideoViewModelJavaLangObjectNull = false;


                // The field is read once into a local, so a null assigned between the check and
                // the call cannot cause a NullPointerException.
                editVideoViewModelJavaLangObjectNull = (editVideoViewModel) != (null);
                if (editVideoViewModelJavaLangObjectNull) {



                    editVideoViewModel.openPreview();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;
                // clickListener
                com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;


                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {




                    // Passes the clicked view, so one listener can tell tvEditThumbnail, tvAddClip
                    // and rlEditVideoNext apart, for example by view id.
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // editVideoViewModel
                com.allafen.mystory.oneday.sales.ui.editvideo.EditVideoViewModel editVideoViewModel = mEditVideoViewModel;
                // editVideoViewModel != null
                boolean editVideoViewModelJavaLangObjectNull = false;


                editVideoViewModelJavaLangObjectNull = (editVideoViewModel) != (null);
                if (editVideoViewModelJavaLangObjectNull) {



                    editVideoViewModel.openTheme();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // editVideoViewModel
                com.allafen.mystory.oneday.sales.ui.editvideo.EditVideoViewModel editVideoViewModel = mEditVideoViewModel;
                // editVideoViewModel != null
                boolean editVideoViewModelJavaLangObjectNull = false;


                editVideoViewModelJavaLangObjectNull = (editVideoViewModel) != (null);
                if (editVideoViewModelJavaLangObjectNull) {



                    editVideoViewModel.openMusic();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;
                // clickListener
                com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;


                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {




                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;
                // clickListener
                com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;


                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {




                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
}
