/*
 * Binds an editable title and message row to a ReviewViewModel, a Boolean flag and an item click
 * listener. Each setter stores its value, sets a dirty bit under the binding's lock and asks for a
 * rebind. executeBindings then takes and clears those bits and writes only what they cover:
 * view-model strings into four edit fields, four text views and the thumbnail, the flag into the
 * visibility of two views, and, on a full invalidation, the text watchers and thumbnail click.
 * Edits come back through _internalCallbackOnTextChanged, keyed by source id, into view-model
 * setters. A thumbnail click goes to the item click listener together with the current view model.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allafen.mystory.R;

public class ListTitleMessageViewBindingImpl extends ListTitleMessageViewBinding implements com.allafen.mystory.generated.callback.OnTextChanged.Listener, com.allafen.mystory.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // video_title has an id but no expression, so it is found by id and lands at index 12 of
        // the bindings array, the last view passed to the parent constructor.
        sViewsWithIds.put(R.id.video_title, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView9;
    // listeners
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback116;
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback114;
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback117;
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback115;
    private final android.view.View.OnClickListener mCallback113;

    public ListTitleMessageViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the number of view slots mapBindings fills, indices 0 through 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ListTitleMessageViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[7]
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[5]
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[10]
            , (android.widget.LinearLayout) bindings[0]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[6]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[3]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[8]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[11]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[12]
            );
        // Each view found through its binding tag has that tag cleared once it is assigned, so the
        // views carry no tag afterwards.
        this.etAddMessage.setTag(null);
        this.etAddTitle.setTag(null);
        this.etEditTitle.setTag(null);
        this.etTsz.setTag(null);
        this.llAddMessageContainer.setTag(null);
        // Index 9 has no id and no field in the parent class, so this class keeps it and later
        // drives its visibility.
        this.mboundView9 = (android.widget.LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.tvAddTitleCharCount.setTag(null);
        this.tvEditTitleCharCount.setTag(null);
        this.tvMessageCharCount.setTag(null);
        this.tvTszHint.setTag(null);
        this.videoDuration.setTag(null);
        this.videoThumbnail.setTag(null);
        setRootTag(root);
        // listeners
        mCallback116 = new com.allafen.mystory.generated.callback.OnTextChanged(this, 4);
        mCallback114 = new com.allafen.mystory.generated.callback.OnTextChanged(this, 2);
        mCallback117 = new com.allafen.mystory.generated.callback.OnTextChanged(this, 5);
        mCallback115 = new com.allafen.mystory.generated.callback.OnTextChanged(this, 3);
        mCallback113 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        // Only bit 0x8 is set by invalidateAll, so the first pass wires the listeners. Text and
        // visibility are written once setters mark 0x4 or 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any bits set earlier are replaced by the single
                // listener-wiring bit.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pending pass. The lock matches the one the setters and
            // executeBindings use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ids 20, 39 and 55 map to the three setters. Any other id returns false so the
        // caller knows the variable does not belong to this layout.
        if (20 == variableId) {
            setCustomItemClickListener((com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener) variable);
        }
        else if (39 == variableId) {
            setIsSherpaProspect((java.lang.Boolean) variable);
        }
        else if (55 == variableId) {
            setReviewViewModel((com.allafen.mystory.oneday.sales.ui.review.ReviewViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCustomItemClickListener(@Nullable com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener CustomItemClickListener) {
        this.mCustomItemClickListener = CustomItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners on this binding are told property 20 changed, and the rebind request schedules
        // executeBindings to read the new bit 0x1.
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setIsSherpaProspect(@Nullable java.lang.Boolean IsSherpaProspect) {
        this.mIsSherpaProspect = IsSherpaProspect;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Bit 0x2 makes the next pass recompute the visibility of the container at index 9 and of
        // tvTszHint.
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    @Override
    public void setReviewViewModel(@Nullable com.allafen.mystory.oneday.sales.ui.review.ReviewViewModel ReviewViewModel) {
        this.mReviewViewModel = ReviewViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Bit 0x4 makes the next pass reread every view-model string and rewrite all nine views.
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed inside the lock, so a setter that runs during this pass
        // marks bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener customItemClickListener = mCustomItemClickListener;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxReviewViewModelRemainingVideoTitleMessage = null;
        java.lang.String reviewViewModelRemainingTitleMessage = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsSherpaProspect = false;
        java.lang.String reviewViewModelRemainingTextMessage = null;
        java.lang.Boolean isSherpaProspect = mIsSherpaProspect;
        java.lang.String reviewViewModelSherpaTsz = null;
        com.allafen.mystory.oneday.sales.ui.review.ReviewViewModel reviewViewModel = mReviewViewModel;
        java.lang.String reviewViewModelVideoTitle = null;
        int androidxDatabindingViewDataBindingSafeUnboxIsSherpaProspectViewGONEViewVISIBLE = 0;
        java.lang.String reviewViewModelCustomTitle = null;
        java.lang.String reviewViewModelVideoThumbnailPath = null;
        java.lang.String reviewViewModelShowDuration = null;
        java.lang.String reviewViewModelVideoMessage = null;

        // The mask 0xa is 0x8 or 0x2, meaning a full invalidation or a new flag. safeUnbox turns a
        // null Boolean into false, so null gives View.GONE and true gives View.VISIBLE.
        if ((dirtyFlags & 0xaL) != 0) {



                    // read androidx.databinding.ViewDataBinding.safeUnbox(isSherpaProspect)
                    androidxDatabindingViewDataBindingSafeUnboxIsSherpaProspect = androidx.databinding.ViewDataBinding.safeUnbox(isSherpaProspect);
                if((dirtyFlags & 0xaL) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxIsSherpaProspect) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(isSherpaProspect) ? View.VISIBLE : View.GONE
                    androidxDatabindingViewDataBindingSafeUnboxIsSherpaProspectViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxIsSherpaProspect) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The mask 0xc is 0x8 or 0x4. With a null view model every string stays null, and the
        // views below are given null text and a null image path.
        if ((dirtyFlags & 0xcL) != 0) {



                if (reviewViewModel != null) {
                    // read reviewViewModel.videoTitle
                    reviewViewModelVideoTitle = reviewViewModel.getVideoTitle();
                    // read reviewViewModel.remainingTextMessage
                    reviewViewModelRemainingTextMessage = reviewViewModel.getRemainingTextMessage();
                    // read reviewViewModel.videoThumbnailPath
                    reviewViewModelVideoThumbnailPath = reviewViewModel.getVideoThumbnailPath();
                    // read reviewViewModel.remainingVideoTitleMessage
                    androidxDatabindingViewDataBindingSafeUnboxReviewViewModelRemainingVideoTitleMessage = reviewViewModel.getRemainingVideoTitleMessage();
                    // read reviewViewModel.sherpaTsz
                    reviewViewModelSherpaTsz = reviewViewModel.getSherpaTsz();
                    // read reviewViewModel.customTitle
                    reviewViewModelCustomTitle = reviewViewModel.getCustomTitle();
                    // read reviewViewModel.remainingTitleMessage
                    reviewViewModelRemainingTitleMessage = reviewViewModel.getRemainingTitleMessage();
                    // read reviewViewModel.showDuration
                    reviewViewModelShowDuration = reviewViewModel.getShowDuration();
                    // read reviewViewModel.videoMessage
                    reviewViewModelVideoMessage = reviewViewModel.getVideoMessage();
                }
        }
        // TextViewBindingAdapter.setText leaves a field alone when its content already matches. An
        // edit field whose watcher has pushed the same value into the view model is therefore not
        // reset.
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etAddMessage, reviewViewModelVideoMessage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etAddTitle, reviewViewModelCustomTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etEditTitle, reviewViewModelVideoTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etTsz, reviewViewModelSherpaTsz);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAddTitleCharCount, reviewViewModelRemainingTitleMessage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEditTitleCharCount, androidxDatabindingViewDataBindingSafeUnboxReviewViewModelRemainingVideoTitleMessage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMessageCharCount, reviewViewModelRemainingTextMessage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.videoDuration, reviewViewModelShowDuration);
            // The thumbnail path, null included, goes to DataBindingAdapterUtil.setLocalImage.
            com.allafen.mystory.oneday.util.DataBindingAdapterUtil.setLocalImage(this.videoThumbnail, reviewViewModelVideoThumbnailPath);
        }
        // Listeners are attached only when bit 0x8 is set. They are final fields that read
        // mReviewViewModel and mCustomItemClickListener when an event fires, so changing those
        // variables needs no rewiring.
        if ((dirtyFlags & 0x8L) != 0) {

            // Each field gets only an on-change callback. The before, after and inverse hooks are
            // null, so edits reach the view model only through the callbacks.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etAddMessage, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, mCallback116, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etAddTitle, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, mCallback115, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etEditTitle, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, mCallback114, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etTsz, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, mCallback117, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
            this.videoThumbnail.setOnClickListener(mCallback113);
        }
        // Both views share one value. For example, setIsSherpaProspect(false) sets 0x2, and the
        // next pass makes both GONE.
        if ((dirtyFlags & 0xaL) != 0) {

            this.mboundView9.setVisibility(androidxDatabindingViewDataBindingSafeUnboxIsSherpaProspectViewGONEViewVISIBLE);
            this.tvTszHint.setVisibility(androidxDatabindingViewDataBindingSafeUnboxIsSherpaProspectViewGONEViewVISIBLE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnTextChanged(int sourceId , java.lang.CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3) {
        // localize variables for thread safety
        // reviewViewModel
        com.allafen.mystory.oneday.sales.ui.review.ReviewViewModel reviewViewModel = mReviewViewModel;
        // reviewViewModel != null
        boolean reviewViewModelJavaLangObjectNull = false;



        // The source id says which edit field fired. An id without a case does nothing.
        switch(sourceId) {
            case 4: {
                // reviewViewModel
                com.allafen.mystory.oneday.sales.ui.review.ReviewViewModel reviewViewModel5 = mReviewViewModel;
                // reviewViewModel != null
                reviewViewModelJavaLangObjectNull = (reviewViewModel5) != (null);
                if (reviewViewModelJavaLangObjectNull) {




                    // The raw CharSequence is passed on unchanged, without any String conversion.
                    reviewViewModel5.setVideoMessage(((java.lang.CharSequence)(callbackArg_0)));
                }
                break;
            }
            case 2: {
                // reviewViewModel != null
                reviewViewModelJavaLangObjectNull = (reviewViewModel) != (null);
                if (reviewViewModelJavaLangObjectNull) {


                    // A null text skips the setter entirely, so the null branch of the ternary
                    // below is never taken.
                    if(callbackArg_0 != null) {
                        // read callbackArg_0.toString()
                        java.lang.String callbackArg_0AndroidlangObjectToString = callbackArg_0.toString();




                        // The etEditTitle field shows videoTitle, but its edits go to
                        // setStoryTitle as a String.
                        reviewViewModel.setStoryTitle(((callbackArg_0) != null)?(callbackArg_0.toString()):(null));
                    }
                }
                break;
            }
            case 5: {
                // reviewViewModel
                com.allafen.mystory.oneday.sales.ui.review.ReviewViewModel reviewViewModel6 = mReviewViewModel;
                // reviewViewModel != null
                reviewViewModelJavaLangObjectNull = (reviewViewModel6) != (null);
                if (reviewViewModelJavaLangObjectNull) {




                    // The tsz field passes its CharSequence straight to setSherpaTsz.
                    reviewViewModel6.setSherpaTsz(((java.lang.CharSequence)(callbackArg_0)));
                }
                break;
            }
            case 3: {
                // reviewViewModel != null
                reviewViewModelJavaLangObjectNull = (reviewViewModel) != (null);
                if (reviewViewModelJavaLangObjectNull) {


                    if(callbackArg_0 != null) {
                        // read callbackArg_0.toString()
                        java.lang.String callbackArg_0AndroidlangObjectToString = callbackArg_0.toString();




                        // Text from the add-title field reaches the view model through
                        // setCustomTitleMessage as a String.
                        reviewViewModel.setCustomTitleMessage(((callbackArg_0) != null)?(callbackArg_0.toString()):(null));
                    }
                }
                break;
            }
        }
    }
    /**
     * Only the thumbnail uses this callback, with id 1, so sourceId is not checked. The listener
     * gets the clicked view and the current view model, which may be null.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // customItemClickListener
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener customItemClickListener = mCustomItemClickListener;
        // reviewViewModel
        com.allafen.mystory.oneday.sales.ui.review.ReviewViewModel reviewViewModel = mReviewViewModel;
        // customItemClickListener != null
        boolean customItemClickListenerJavaLangObjectNull = false;



        customItemClickListenerJavaLangObjectNull = (customItemClickListener) != (null);
        if (customItemClickListenerJavaLangObjectNull) {




            customItemClickListener.onClick(callbackArg_0, reviewViewModel);
        }
    }

    /**
     * No observable fields are registered, so no field change ever triggers a rebind here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): customItemClickListener
        flag 1 (0x2L): isSherpaProspect
        flag 2 (0x4L): reviewViewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): isSherpaProspect ? View.VISIBLE : View.GONE
        flag 5 (0x20L): isSherpaProspect ? View.VISIBLE : View.GONE
    flag mapping end*/
}
