/*
 * Fills the LinkedIn share views from a MyVideoResponseModelItem and sends two clicks to a
 * CustomClickListener. setModel and setClickListener record a dirty bit and request a rebind.
 * executeBindings takes the bits under lock; on a model change or full invalidation it copies the
 * title, a "Video by" line and the external share URL into three text views, and on full
 * invalidation it attaches the two click handlers. setSocialUser only stores its value, so it
 * marks nothing dirty and updates no view.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allafen.mystory.R;

public class ActivityLinkedinShareBindingImpl extends ActivityLinkedinShareBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Untagged views fill slots 6 to 10; slots 0 to 5 are tagged views whose tags the constructor
     * clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Source id 1 belongs to ivCross (mCallback40) and id 2 to btnPost (mCallback41).
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback40;
    @Nullable
    private final android.view.View.OnClickListener mCallback41;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // runtime
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;

        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cl_tool, 6);
        sViewsWithIds.put(com.allafen.business.R.id.et_message, 7);
        sViewsWithIds.put(R.id.cl_info, 8);
        sViewsWithIds.put(R.id.cv_img, 9);
        sViewsWithIds.put(R.id.iv_thumbnail, 10);
    }

    /**
     * mapBindings fills an 11-slot array, indices 0 to 10, from tags and sViewsWithIds.
     */
    public ActivityLinkedinShareBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ActivityLinkedinShareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: no observable objects are watched, so onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatButton) bindings[5]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
                , (androidx.cardview.widget.CardView) bindings[9]
                , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[7]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
                , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
                , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[3]
                , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[4]
        );
        this.btnPost.setTag(null);
        this.ivCross.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvFirst.setTag(null);
        this.tvSecond.setTag(null);
        this.tvThird.setTag(null);
        setRootTag(root);
        // listeners
        mCallback40 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        mCallback41 = new com.allafen.mystory.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the full-rebind bit; setModel ORs in 0x1 and setClickListener ORs in 0x4.
            mDirtyFlags = 0x8L;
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
        // Id 46 selects the model, 63 the social user and 8 the click listener. Any other id
        // returns false and changes nothing.
        if (46 == variableId) {
            setModel((com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem) variable);
        } else if (63 == variableId) {
            setSocialUser((com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.SocialUser) variable);
        } else if (8 == variableId) {
            setClickListener((com.allafen.mystory.oneday.util.CustomClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem Model) {
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    public void setSocialUser(@Nullable com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.SocialUser SocialUser) {
        // Stores the value only; no dirty bit, no notifyPropertyChanged and no rebind, so views
        // stay as they are until another change triggers a pass.
        this.mSocialUser = SocialUser;
    }

    @Override
    public void setClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            // No executeBindings branch tests 0x4. The listener reaches the views only through the
            // click handlers, which read the field at click time.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock so a setter running during this pass sets a fresh bit and
        // schedules another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String videoByText = null;
        java.lang.String modelGetCreatedFirstname = null;
        java.lang.String modelGetCreatedLastname = null;
        java.lang.String modelGetTitle = null;
        com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem model = mModel;
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
        java.lang.String modelGetExternalShareUrl = null;

        // 0x9 combines the model bit 0x1 and the full bit 0x8, so the text is recomputed on a
        // model change or a full invalidation.
        if ((dirtyFlags & 0x9L) != 0) {



                // With a null model, all four strings stay null. Otherwise, for example, first
                // name "Ana" and last name "Lee" produce "Video by Ana Lee".
                if (model != null) {
                    // read model.externalShareUrl
                    modelGetExternalShareUrl = model.getExternalShareUrl();
                    // read model.createdLastname
                    modelGetCreatedLastname = model.getCreatedLastname();
                    // read model.title
                    modelGetTitle = model.getTitle();
                    // read model.createdFirstname
                    modelGetCreatedFirstname = model.getCreatedFirstname();
                }


                // read ("Video by " + model.createdFirstname) + " "
                videoByText = ("Video by " + modelGetCreatedFirstname)
                        + (" ");
                // read (("Video by " + model.createdFirstname) + " ") + model.createdLastname
                videoByText = videoByText + modelGetCreatedLastname;
        }
        // The click handlers are attached only on full invalidation; they are final objects, so
        // they need no re-attachment later.
        if ((dirtyFlags & 0x8L) != 0) {

            this.btnPost.setOnClickListener(mCallback41);
            this.ivCross.setOnClickListener(mCallback40);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // TextViewBindingAdapter.setText leaves a view unchanged when the new text equals its
            // current text, which avoids needless relayouts.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFirst, modelGetTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSecond, videoByText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvThird, modelGetExternalShareUrl);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Both ids call the same listener and pass the clicked view, so it tells btnPost (id 2)
        // from ivCross (id 1) by the view it receives.
        switch (sourceId) {
            case 2: {
                // localize variables for thread safety
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;
                // clickListener
                com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;


                // The field is read once into a local, so a concurrent reset to null cannot slip
                // in between the check and the call.
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {




                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 1: {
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
