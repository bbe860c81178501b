/*
 * Holds typed references to the views of the activity_media_player layout, plus two bindable
 * variables: a click listener and a SingleMediaPlayerViewModel. The constructor receives each view
 * already located and stores it in a final field. The abstract setters leave storing the variables
 * to a concrete subclass, while the getters return the protected fields. The static inflate and
 * bind methods produce an instance either by inflating the layout or by binding an already
 * inflated view, using DataBindingUtil's default component unless one is given.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.allafen.mystory.R;

        /**
         * Abstract, so it is never constructed directly; the static factories at the bottom obtain
         * instances.
         */
        @SuppressWarnings("deprecation")
public abstract class ActivityMediaPlayerBinding extends androidx.databinding.ViewDataBinding {

        /**
         * Every view field is final and marked non-null, fixed once at construction, so callers
         * can use the views without further lookups.
         */
        @NonNull
        public final android.widget.LinearLayout llThumbnailOptions;
        @NonNull
        public final android.widget.LinearLayout llTrimOptions;
        @NonNull
        public final android.widget.ImageButton mediaBackBtn;
        @NonNull
        public final android.widget.FrameLayout mediaPlayerContainer;
        @NonNull
        public final android.widget.LinearLayout mediaPlayerOptionsLL;
        @NonNull
        public final com.allafen.mystory.oneday.util.custom_view.CesButton mediaRerecordBtn;
        @NonNull
        public final com.allafen.mystory.oneday.util.custom_view.CesButton mediaSavedBtn;
        @NonNull
        public final com.allafen.mystory.oneday.util.custom_view.CesButton mediaThumbnailBtn;
        @NonNull
        public final com.allafen.mystory.oneday.util.custom_view.CesButton mediaTrimBtn;
        @NonNull
        public final com.google.android.exoplayer2.ui.PlayerView playerViewAudio;
        @NonNull
        public final com.google.android.exoplayer2.ui.PlayerView singlePlayerView;
        @NonNull
        public final com.allafen.mystory.oneday.util.custom_view.CesTextView storyPreviewTitle;
        @NonNull
        public final com.allafen.mystory.oneday.util.custom_view.CesButton thumbnailCancelBtn;
        @NonNull
        public final com.allafen.mystory.oneday.util.custom_view.CesButton thumbnailSaveBtn;
        @NonNull
        public final com.allafen.mystory.oneday.util.custom_view.CesButton trimCancelBtn;
        @NonNull
        public final android.widget.FrameLayout trimFramesContainer;
        @NonNull
        public final com.allafen.mystory.oneday.sales.ui.player.RangeSeekBar trimRangeSeekBar;
        @NonNull
        public final com.allafen.mystory.oneday.util.custom_view.CesButton trimSaveBtn;
        @NonNull
        public final androidx.recyclerview.widget.RecyclerView videoThumbnailRV;
        @NonNull
        public final android.view.View viewGrayBg;
        // variables
        @Bindable
        protected com.allafen.mystory.oneday.util.CustomClickListener mClickListener;
        /**
         * Both variables are null unless assigned, and the getters return whatever was last
         * stored, including null.
         */
        @Bindable
        protected com.allafen.mystory.oneday.sales.ui.player.SingleMediaPlayerViewModel mSingleMediaViewModel;

        /**
         * _localFieldCount goes to the base class unchanged. The views must arrive in this
         * parameter order, and since several share a type (for example CesButton), two swapped
         * arguments of the same type would compile silently.
         */
        protected ActivityMediaPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.LinearLayout llThumbnailOptions
            , android.widget.LinearLayout llTrimOptions
            , android.widget.ImageButton mediaBackBtn
            , android.widget.FrameLayout mediaPlayerContainer
            , android.widget.LinearLayout mediaPlayerOptionsLL
            , com.allafen.mystory.oneday.util.custom_view.CesButton mediaRerecordBtn
            , com.allafen.mystory.oneday.util.custom_view.CesButton mediaSavedBtn
            , com.allafen.mystory.oneday.util.custom_view.CesButton mediaThumbnailBtn
            , com.allafen.mystory.oneday.util.custom_view.CesButton mediaTrimBtn
            , com.google.android.exoplayer2.ui.PlayerView playerViewAudio
            , com.google.android.exoplayer2.ui.PlayerView singlePlayerView
            , com.allafen.mystory.oneday.util.custom_view.CesTextView storyPreviewTitle
            , com.allafen.mystory.oneday.util.custom_view.CesButton thumbnailCancelBtn
            , com.allafen.mystory.oneday.util.custom_view.CesButton thumbnailSaveBtn
            , com.allafen.mystory.oneday.util.custom_view.CesButton trimCancelBtn
            , android.widget.FrameLayout trimFramesContainer
            , com.allafen.mystory.oneday.sales.ui.player.RangeSeekBar trimRangeSeekBar
            , com.allafen.mystory.oneday.util.custom_view.CesButton trimSaveBtn
            , androidx.recyclerview.widget.RecyclerView videoThumbnailRV
            , android.view.View viewGrayBg
        ) {
            // The base class is set up before any view field is assigned.
            super(_bindingComponent, _root, _localFieldCount);
            this.llThumbnailOptions = llThumbnailOptions;
            this.llTrimOptions = llTrimOptions;
            this.mediaBackBtn = mediaBackBtn;
            this.mediaPlayerContainer = mediaPlayerContainer;
            this.mediaPlayerOptionsLL = mediaPlayerOptionsLL;
            this.mediaRerecordBtn = mediaRerecordBtn;
            this.mediaSavedBtn = mediaSavedBtn;
            this.mediaThumbnailBtn = mediaThumbnailBtn;
            this.mediaTrimBtn = mediaTrimBtn;
            this.playerViewAudio = playerViewAudio;
            this.singlePlayerView = singlePlayerView;
            this.storyPreviewTitle = storyPreviewTitle;
            this.thumbnailCancelBtn = thumbnailCancelBtn;
            this.thumbnailSaveBtn = thumbnailSaveBtn;
            this.trimCancelBtn = trimCancelBtn;
            this.trimFramesContainer = trimFramesContainer;
            this.trimRangeSeekBar = trimRangeSeekBar;
            this.trimSaveBtn = trimSaveBtn;
            this.videoThumbnailRV = videoThumbnailRV;
            this.viewGrayBg = viewGrayBg;
        }

        /**
         * Declared abstract, so storing the listener is left to the concrete binding;
         * getClickListener reads mClickListener directly.
         */
        public abstract void setClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener clickListener);
        @Nullable
        public com.allafen.mystory.oneday.util.CustomClickListener getClickListener() {
                return mClickListener;
        }
        /**
         * Same split as the click listener: the subclass stores the view model, and the getter
         * returns mSingleMediaViewModel.
         */
        public abstract void setSingleMediaViewModel(@Nullable com.allafen.mystory.oneday.sales.ui.player.SingleMediaPlayerViewModel singleMediaViewModel);
        @Nullable
        public com.allafen.mystory.oneday.sales.ui.player.SingleMediaPlayerViewModel getSingleMediaViewModel() {
                return mSingleMediaViewModel;
        }

        /**
         * Usual entry point, using DataBindingUtil's default component; with attachToRoot true,
         * the inflated layout is added to root.
         */
        @NonNull
        public static ActivityMediaPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
                return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
        }
        /**
         * Deprecated overload that takes an explicit component as Object; inflateInternal inflates
         * R.layout.activity_media_player and returns its binding.
         */
        @Deprecated
        @NonNull
        public static ActivityMediaPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
                return androidx.databinding.ViewDataBinding.<ActivityMediaPlayerBinding>inflateInternal(inflater, R.layout.activity_media_player, root, attachToRoot, component);
        }
        @NonNull
        public static ActivityMediaPlayerBinding inflate(@NonNull LayoutInflater inflater) {
                // Inflates with no parent and attachToRoot false, so the caller must add the
                // binding's root view to a hierarchy itself.
                return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
        }
        @Deprecated
        @NonNull
        public static ActivityMediaPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
                return androidx.databinding.ViewDataBinding.<ActivityMediaPlayerBinding>inflateInternal(inflater, R.layout.activity_media_player, null, false, component);
        }
        /**
         * Binds a view that is already inflated instead of inflating one.
         */
        @NonNull
        public static ActivityMediaPlayerBinding bind(@NonNull android.view.View view) {
                return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
        }
        @Deprecated
        @NonNull
        public static ActivityMediaPlayerBinding bind(@NonNull android.view.View view, @Nullable Object component) {
                // Passes the layout id along with the view; if the base bind returns a binding of
                // another type, this cast throws ClassCastException.
                return (ActivityMediaPlayerBinding)bind(component, view, R.layout.activity_media_player);
        }
}
