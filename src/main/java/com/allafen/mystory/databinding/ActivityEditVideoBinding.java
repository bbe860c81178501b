/*
 * Gives typed access to the views of the activity_edit_video layout, which include preview,
 * playback, volume, prompt and edit controls. It also declares two bindable variables, a view
 * model and a click listener. The static inflate and bind methods create an instance for that
 * layout through ViewDataBinding, and a concrete subclass passes every view to the constructor and
 * implements the two abstract setters. The getters only return the protected fields, which stay
 * null until the subclass stores a value.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.allafen.mystory.R;
import com.allafen.mystory.oneday.sales.ui.editvideo.EditVideoViewModel;
import com.allafen.mystory.oneday.util.CustomClickListener;
import com.allafen.mystory.oneday.util.custom_view.CesButton;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public abstract class ActivityEditVideoBinding extends ViewDataBinding {
    /**
     * Every view field is final, marked non-null and assigned once in the constructor, so it can
     * be used right after inflation without a lookup or a null check.
     */
    @NonNull
    public final AppBarLayout appBarEditVideo;
    @NonNull
    public final CesButton btnEditMusic;
    @NonNull
    public final CesButton btnEditTheme;
    @NonNull
    public final CesButton btnEditTitle;
    @NonNull
    public final ConstraintLayout clBottomLayout;
    @NonNull
    public final ConstraintLayout clEditView;
    @NonNull
    public final ConstraintLayout constraintLayout;
    @NonNull
    public final CesTextView hidePromptTxt;
    @NonNull
    public final ImageButton hidePromptsHelpBtn;
    @NonNull
    public final ImageButton ibPlay;
    @NonNull
    public final ImageView ivPreviewEditVideo;
    @NonNull
    public final LinearLayout llMemorialThemeNotDownloaded;
    @NonNull
    public final NestedScrollView nestedScrollView;
    @NonNull
    public final RelativeLayout rlEditVideoNext;
    @NonNull
    public final RelativeLayout rlPromptSetting;
    @NonNull
    public final RecyclerView rvMemoryCompilation;
    @NonNull
    public final SwitchCompat switchShowPrompts;
    @NonNull
    public final CesTextView tvAddClip;
    @NonNull
    public final CesTextView tvEditThumbnail;
    @NonNull
    public final CesTextView tvInstructionCreateVideo;
    @NonNull
    public final CesTextView tvPreviewDuration;
    /**
     * The field named view is typed only as View, so calls specific to a narrower widget type need
     * a cast.
     */
    @NonNull
    public final View view;
    @NonNull
    public final ImageButton volumeHelpButton;
    @NonNull
    public final LinearLayout volumeLayout;
    @NonNull
    public final SeekBar volumeSeekbar;
    /**
     * Both variables are protected and written through the abstract setters declared below.
     */
    @Bindable
    protected EditVideoViewModel mEditVideoViewModel;
    @Bindable
    protected CustomClickListener mClickListener;

    /**
     * The subclass supplies views by position, and several neighbours share a type (three
     * CesButtons, three ConstraintLayouts, three ImageButtons, two LinearLayouts, two
     * RelativeLayouts, five CesTextViews), so reordering such parameters would still compile but
     * store the wrong view in a field.
     */
    protected ActivityEditVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       AppBarLayout appBarEditVideo, CesButton btnEditMusic,
                                       CesButton btnEditTheme, CesButton btnEditTitle,
                                       ConstraintLayout clBottomLayout, ConstraintLayout clEditView,
                                       ConstraintLayout constraintLayout, CesTextView hidePromptTxt,
                                       ImageButton hidePromptsHelpBtn, ImageButton ibPlay,
                                       ImageView ivPreviewEditVideo, LinearLayout llMemorialThemeNotDownloaded,
                                       NestedScrollView nestedScrollView, RelativeLayout rlEditVideoNext,
                                       RelativeLayout rlPromptSetting, RecyclerView rvMemoryCompilation,
                                       SwitchCompat switchShowPrompts, CesTextView tvAddClip,
                                       CesTextView tvEditThumbnail,
                                       CesTextView tvInstructionCreateVideo,
                                       CesTextView tvPreviewDuration, View view,
                                       ImageButton volumeHelpButton, LinearLayout volumeLayout,
                                       SeekBar volumeSeekbar) {
        // _localFieldCount tells the base class how many observable fields it must track for this
        // binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarEditVideo = appBarEditVideo;
        this.btnEditMusic = btnEditMusic;
        this.btnEditTheme = btnEditTheme;
        this.btnEditTitle = btnEditTitle;
        this.clBottomLayout = clBottomLayout;
        this.clEditView = clEditView;
        this.constraintLayout = constraintLayout;
        this.hidePromptTxt = hidePromptTxt;
        this.hidePromptsHelpBtn = hidePromptsHelpBtn;
        this.ibPlay = ibPlay;
        this.ivPreviewEditVideo = ivPreviewEditVideo;
        this.llMemorialThemeNotDownloaded = llMemorialThemeNotDownloaded;
        this.nestedScrollView = nestedScrollView;
        this.rlEditVideoNext = rlEditVideoNext;
        this.rlPromptSetting = rlPromptSetting;
        this.rvMemoryCompilation = rvMemoryCompilation;
        this.switchShowPrompts = switchShowPrompts;
        this.tvAddClip = tvAddClip;
        this.tvEditThumbnail = tvEditThumbnail;
        this.tvInstructionCreateVideo = tvInstructionCreateVideo;
        this.tvPreviewDuration = tvPreviewDuration;
        this.view = view;
        this.volumeHelpButton = volumeHelpButton;
        this.volumeLayout = volumeLayout;
        this.volumeSeekbar = volumeSeekbar;
    }

    /**
     * Forwards to the four-argument overload with the default component; with attachToRoot false,
     * root only supplies layout parameters and the inflated view is not added to it.
     */
    @NonNull
    public static ActivityEditVideoBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates activity_edit_video through ViewDataBinding.inflateInternal, which builds the
     * binding for that layout id.
     */
    @Deprecated
    @NonNull
    public static ActivityEditVideoBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup root, boolean attachToRoot,
                                                   @Nullable Object component) {
        return ViewDataBinding.<ActivityEditVideoBinding>inflateInternal(inflater, R.layout.activity_edit_video, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and no attachment, so the caller must place the returned root view
     * itself, for example with setContentView.
     */
    @NonNull
    public static ActivityEditVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityEditVideoBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable Object component) {
        return ViewDataBinding.<ActivityEditVideoBinding>inflateInternal(inflater, R.layout.activity_edit_video, null, false, component);
    }

    /**
     * Attaches to a view that is already inflated; the cast in the two-argument overload assumes
     * the view came from activity_edit_video.
     */
    public static ActivityEditVideoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityEditVideoBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityEditVideoBinding) bind(component, view, R.layout.activity_edit_video);
    }

    /**
     * Both setters accept null, and what a change triggers is decided by the concrete subclass.
     */
    public abstract void setEditVideoViewModel(@Nullable EditVideoViewModel editVideoViewModel);

    public abstract void setClickListener(@Nullable CustomClickListener clickListener);

    /**
     * Returns the stored field as is, which is null until a setter has stored a value.
     */
    public EditVideoViewModel getEditVideoViewModel() {
        return mEditVideoViewModel;
    }

    public CustomClickListener getClickListener() {
        return mClickListener;
    }
}
