/*
 * Concrete binding for the notification settings screen: it pushes view-model state into three
 * checkboxes and a pause-all switch, and it routes checked changes from the email checkbox to the
 * bound listener. The constructor maps the inflated views into a 15-slot array, hands them to the
 * parent constructor, creates one callback and calls invalidateAll. Each setter records a dirty
 * bit and requests a rebind. executeBindings later takes and clears the bits under the lock and
 * updates only the views those bits cover. A checked change enters through
 * _internalCallbackOnCheckedChanged, which reads whatever listener is current at that moment.
 */
package com.allafen.mystory.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allafen.mystory.R;
import com.allafen.mystory.generated.callback.OnCheckedChangeListener;

public class ActivityNotificationSettingsBindingImpl extends ActivityNotificationSettingsBinding implements OnCheckedChangeListener.Listener {

    /**
     * There are no included layouts, so this stays null.
     */
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array; for example R.id.tv_email goes to slot 9,
        // and the constructor casts bindings[9] into tvEmail. Slots 0 to 5 have no entry here and
        // are the views whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_pause_all_notification, 6);
        sViewsWithIds.put(R.id.tv_pause_all_notification_desc, 7);
        sViewsWithIds.put(R.id.view, 8);
        sViewsWithIds.put(R.id.tv_email, 9);
        sViewsWithIds.put(R.id.tv_email_desc, 10);
        sViewsWithIds.put(R.id.tv_video, 11);
        sViewsWithIds.put(R.id.tv_video_desc, 12);
        sViewsWithIds.put(R.id.tv_comment, 13);
        sViewsWithIds.put(R.id.tv_comment_desc, 14);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * A single callback instance reused across rebinds; its id 1 comes back as sourceId, but the
     * handler does not check it.
     */
    @Nullable
    private final android.widget.CompoundButton.OnCheckedChangeListener mCheckedChangeCallback;

    /**
     * Per the flag mapping at the end, bit 0x1 is the view model, 0x2 the listener and 0x4 a full
     * refresh; the initial -1 is overwritten by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    public ActivityNotificationSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the slot count, one past the highest slot index 14 used above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityNotificationSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.CheckBox) bindings[4]
            , (androidx.appcompat.widget.SwitchCompat) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[13]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[14]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[9]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[10]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[6]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[7]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[11]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[12]
            , (android.view.View) bindings[8]
            );
        // Tags on the mapped views are cleared once the views are in the array; setRootTag then
        // records this binding on the root view.
        this.appBarSettings.setTag(null);
        this.checkboxComment.setTag(null);
        this.checkboxEmail.setTag(null);
        this.checkboxVideo.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.switchPauseAll.setTag(null);
        setRootTag(root);
        // listeners
        mCheckedChangeCallback = new OnCheckedChangeListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x4; executeBindings treats 0x4 as covering both the toggle refresh
                // and attaching the listener, so 0x1 and 0x2 are not needed here.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including 0x2 from the listener setter alone, even
            // though executeBindings makes no view change for it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false so the caller can tell the variable is not part of this layout;
        // 51 and 7 match the ids each setter passes to notifyPropertyChanged.
        if (51 == variableId) {
            setNotificationViewModel((com.allafen.mystory.oneday.sales.ui.notification.settings.NotificationSettingsViewModel) variable);
        }
        else if (7 == variableId) {
            setCheckedChangeListener((com.allafen.mystory.oneday.controllers.listeners.OnCheckedChangedListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setNotificationViewModel(@Nullable com.allafen.mystory.oneday.sales.ui.notification.settings.NotificationSettingsViewModel NotificationViewModel) {
        this.mNotificationViewModel = NotificationViewModel;
        synchronized(this) {
            // OR keeps other pending bits, such as 0x4 from invalidateAll, so a full refresh
            // already queued is not lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    public void setCheckedChangeListener(@Nullable com.allafen.mystory.oneday.controllers.listeners.OnCheckedChangedListener CheckedChangeListener) {
        this.mCheckedChangeListener = CheckedChangeListener;
        synchronized(this) {
            // Marks only 0x2, and executeBindings tests 0x5 and 0x4, so a listener change alone
            // updates no view; the callback picks up the new listener when the next change fires.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so changes inside the view model go unseen; the
        // toggles refresh only when the view model is set again or invalidateAll runs.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are snapshotted and cleared under the lock, so a setter running during this
        // pass sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.controllers.listeners.OnCheckedChangedListener checkedChangeListener = mCheckedChangeListener;
        boolean androidXDatabindingViewDataBindingSafeUnboxNotificationViewModelIsPauseAll = false;
        boolean notificationViewModelEnableCheckbox = false;
        boolean androidXDatabindingViewDataBindingSafeUnboxNotificationViewModelIsCommentChecked = false;
        com.allafen.mystory.oneday.sales.ui.notification.settings.NotificationSettingsViewModel notificationViewModel = mNotificationViewModel;
        boolean androidXDatabindingViewDataBindingSafeUnboxNotificationViewModelIsEmailChecked = false;
        boolean androidXDatabindingViewDataBindingSafeUnboxNotificationViewModelIsPlayChecked = false;

        // 0x5 means the view model was set (0x1) or a full refresh was requested (0x4). With a
        // null view model all four values stay false, so every toggle is unchecked and the
        // checkboxes end up enabled.
        if ((dirtyFlags & 0x5L) != 0) {



                if (notificationViewModel != null) {
                    // read notificationViewModel.isPauseAll()
                    androidXDatabindingViewDataBindingSafeUnboxNotificationViewModelIsPauseAll = notificationViewModel.isPauseAll();
                    // read notificationViewModel.isCommentChecked()
                    androidXDatabindingViewDataBindingSafeUnboxNotificationViewModelIsCommentChecked = notificationViewModel.isCommentChecked();
                    // read notificationViewModel.isEmailChecked()
                    androidXDatabindingViewDataBindingSafeUnboxNotificationViewModelIsEmailChecked = notificationViewModel.isEmailChecked();
                    // read notificationViewModel.isPlayChecked()
                    androidXDatabindingViewDataBindingSafeUnboxNotificationViewModelIsPlayChecked = notificationViewModel.isPlayChecked();
                }
        // checkboxes are disabled while all notifications are paused
        notificationViewModelEnableCheckbox = !androidXDatabindingViewDataBindingSafeUnboxNotificationViewModelIsPauseAll;
        }

        // Example: isPauseAll true gives an enable value of false, so the switch shows checked and
        // all three checkboxes are disabled while still showing their stored checked values.
        if ((dirtyFlags & 0x5L) != 0) {

                androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkboxComment, androidXDatabindingViewDataBindingSafeUnboxNotificationViewModelIsCommentChecked);
                this.checkboxComment.setEnabled(notificationViewModelEnableCheckbox);
                androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkboxEmail, androidXDatabindingViewDataBindingSafeUnboxNotificationViewModelIsEmailChecked);
                this.checkboxEmail.setEnabled(notificationViewModelEnableCheckbox);
                androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkboxVideo, androidXDatabindingViewDataBindingSafeUnboxNotificationViewModelIsPlayChecked);
                this.checkboxVideo.setEnabled(notificationViewModelEnableCheckbox);
                androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchPauseAll, androidXDatabindingViewDataBindingSafeUnboxNotificationViewModelIsPauseAll);
        }
        // Runs only on a full refresh, so the callback is attached once per invalidateAll and only
        // to checkboxEmail. No inverse binding listener is passed, so toggling does not write back
        // into the view model.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkboxEmail, (android.widget.CompoundButton.OnCheckedChangeListener)mCheckedChangeCallback, (androidx.databinding.InverseBindingListener)null);
        }
    }
    // callback impls
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // checkedChangeListener != null
        boolean checkedChangeListenerJavaLangObjectNull = false;
        // checkedChangeListener
        com.allafen.mystory.oneday.controllers.listeners.OnCheckedChangedListener checkedChangeListener = mCheckedChangeListener;



        // The test uses the local copy read above, so a concurrent set to null cannot land between
        // this test and the call below; with no listener, the change is dropped.
        checkedChangeListenerJavaLangObjectNull = (checkedChangeListener) != (null);
        if (checkedChangeListenerJavaLangObjectNull) {


            // The button and its new checked state are forwarded as received; sourceId is not
            // passed on.
            checkedChangeListener.onCheckedChanged(callbackArg_0, callbackArg_1 != false);
        }
    }
    /* flag mapping
        flag 0 (0x1L): notificationViewModel
        flag 1 (0x2L): checkedChangeListener
        flag 2 (0x4L): null
    flag mapping end*/
}
