/*
 * Screen for picking either a theme or a music track for one video, with a live preview, and for
 * saving the pick to app preferences when Apply is tapped. An intent extra read in onCreate sets
 * the mode. The mode decides which list the view model fills, which adapter is attached to the
 * shared RecyclerView, and which selection id drives preview reloads. Selection changes, realtime
 * asset changes, socket asset events and download-success broadcasts all lead to reloadPreview.
 * That method checks whether the needed assets are downloaded, then either swaps in a fresh
 * MediaPlayerFragment or shows the not-downloaded panel. The receiver is added in onResume and
 * removed only in onDestroy.
 */
package com.allafen.mystory.oneday.sales.ui.theme

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityThemeBinding
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.Value
import com.allafen.mystory.oneday.extensions.preferences
import com.allafen.mystory.oneday.extensions.selectedMusicUuid
import com.allafen.mystory.oneday.extensions.selectedThemeUuid
import com.allafen.mystory.oneday.extensions.themes
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.model.User
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.MediaModel
import com.allafen.mystory.oneday.sales.model.Preview
import com.allafen.mystory.oneday.sales.model.Theme
import com.allafen.mystory.oneday.sales.model.response.MusicResponse
import com.allafen.mystory.oneday.sales.model.response.StoryCategoryResponseModel
import com.allafen.mystory.oneday.sales.model.response.ThemeResponse
import com.allafen.mystory.oneday.sales.ui.player.MediaPlayerFragment
import com.allafen.mystory.oneday.sales.ui.review.ReviewModel
import com.allafen.mystory.oneday.sockets.WebSocketListener
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.PreviewHelper
import com.allafen.mystory.oneday.util.custom_view.CesTextView

import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class ThemeActivity : OneDayBaseActivity(), KodeinAware, WebSocketListener {

    override val kodein by kodein()
    private val factory: ThemeViewModelFactory by instance()

    /**
     * Passed unchanged into PreviewHelper.getPreviewClipPair; false when the extra is absent.
     */
    private var mDoNotShowPrompts = false

    private var previewFragment: MediaPlayerFragment? = null
    /**
     * Recomputed on every reloadPreview call; true means the assets for the current mode are on
     * the device.
     */
    private var isPreviewReady: Boolean? = true
    /**
     * True is theme mode and false is music mode. If this is null, setupNavigationBar takes the
     * music branch, but neither selection observer in initObservers acts, because they test for
     * exactly true and exactly false.
     */
    private var isEditTheme: Boolean? = true
    private var reviewModel: ReviewModel? = null
    private var activityThemeBinding: ActivityThemeBinding? = null
    private var themeViewModel: ThemeViewModel? = null
    /**
     * When non-empty, this path takes priority over the view model's channel thumbnail in the
     * channelImagePathLiveData observer.
     */
    private var thumbnailPath: String? = ""
    /**
     * Used both to load the clip list and to build the preview; an empty string when the extra is
     * missing.
     */
    private var mVideoUniqueId = ""
    /**
     * Set in onResume and cleared in onPause, so reloadPreview can tell whether a fragment
     * transaction may be committed now.
     */
    private var appOnForeground: Boolean = false
    /**
     * Set when a preview became ready while the screen was paused, so that onResume replays
     * reloadPreview.
     */
    private var onAppResume: Boolean = false

    private var themeAdapter: ThemeAdapter? = null
    private var musicAdapter: MusicAdapter? = null

    private var TAG: String = ThemeActivity::class.java.simpleName

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must exist before setupNavigationBar and initUI, because both look up views
        // in this layout.
        activityThemeBinding = DataBindingUtil.setContentView(this, R.layout.activity_theme)
        // The review model is optional; here it only supplies the first clip's thumbnail path.
        if (intent.hasExtra("intent_extra_review_model")) {
            reviewModel =
                intent.getSerializableExtra("intent_extra_review_model") as ReviewModel?
        }
        mDoNotShowPrompts = intent?.getBooleanExtra("do_not_show_prompts", false) ?: false
        // The mode has to be known before setupNavigationBar, initUI and initObservers, which all
        // branch on it.
        isEditTheme = intent?.getBooleanExtra("intent_edit_theme", true)
        mVideoUniqueId = intent?.getStringExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID") ?: ""
        // Scoping the view model to this activity keeps it across configuration changes.
        themeViewModel = ViewModelProvider(this, factory)[ThemeViewModel::class.java]
        activityThemeBinding?.themeViewModel = themeViewModel

        setupNavigationBar()

        initUI()
        initObservers()

        loadFirstClipThumbnail()

        // reloadPreview dereferences clipsList with !!, so it needs this call to have filled that
        // list first.
        themeViewModel?.getClipList(mVideoUniqueId)
    }

    override fun setupNavigationBar() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        // The title and message text depend on the mode, and the right-hand toolbar text becomes
        // the Apply action.
        toolbar.findViewById<CesTextView>(R.id.titleView).setTextColor(Color.BLACK)

        if (isEditTheme == true) {
            toolbar.findViewById<CesTextView>(R.id.titleView).text = getString(R.string.select_theme)
            findViewById<CesTextView>(R.id.tv_theme_select).text = getString(R.string.theme_select_message)
        } else {
            toolbar.findViewById<CesTextView>(R.id.titleView).text = getString(R.string.select_music)
            findViewById<CesTextView>(R.id.tv_theme_select).text = getString(R.string.music_select_message)
        }

        toolbar.findViewById<CesTextView>(R.id.titleView).isAllCaps = false

        toolbar.findViewById<CesTextView>(R.id.right_tv)?.visibility = View.VISIBLE
        toolbar.findViewById<CesTextView>(R.id.right_tv)?.text = getString(R.string.apply)
        toolbar.findViewById<CesTextView>(R.id.right_tv)?.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.sales_primary
            )
        )

        toolbar.findViewById<RelativeLayout>(R.id.iv_rl_left).visibility = View.VISIBLE
        toolbar.findViewById<ImageView>(R.id.iv_toolbar)
            ?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_baseline_navigate_back_24))


        // Back closes the screen without saving anything.
        toolbar.findViewById<RelativeLayout>(R.id.iv_rl_left).setOnClickListener {
            finish()
        }
        // Apply saves for the current mode and then closes the screen. The screen closes even when
        // save finds no matching item.
        toolbar.findViewById<CesTextView>(R.id.right_tv)?.setOnClickListener {
            save(isEditTheme == true)
            finish()
        }
    }

    /**
     * Saves the selected uuid to preferences, but only if the current id matches an item in the
     * loaded list. For example, a current theme id of "no theme", or a list that is not loaded
     * yet, finds no match, so nothing is saved and no toast appears.
     */
    private fun save(isTheme: Boolean) {
        if (isTheme) {
            val theme = themeViewModel?.themeListLiveData?.value?.firstOrNull {
                it.themeUuid == themeViewModel?.currentThemeId?.value
            }
            if (theme != null) {
                OneDayApplication.sharedInstance.preferences.selectedThemeUuid = theme.themeUuid
                OneDayLog.d(TAG, "Saved theme = $theme")
                Toast.makeText(
                    this@ThemeActivity,
                    getString(R.string.theme_updated),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            val music = themeViewModel?.musicListLiveData?.value?.firstOrNull {
                it.musicUuid == themeViewModel?.currentMusicId?.value
            }
            if (music != null) {
                OneDayApplication.sharedInstance.preferences.selectedMusicUuid = music.musicUuid
                OneDayLog.d(TAG, "Saved Music = $music")
                Toast.makeText(
                    this@ThemeActivity,
                    getString(R.string.music_updated),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        appOnForeground = true

        // Listens for theme and music download success so that a preview blocked by missing assets
        // can be enabled once they arrive.
        NotificationSystem.addObserver(
            this,
            receiver,
            NotificationSystem.NotificationType.ThemeDownloadSuccess,
            NotificationSystem.NotificationType.MusicDownloadSuccess
        )
        // Runs a preview reload that was deferred because it became ready while the activity was
        // paused.
        if (onAppResume) reloadPreview()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver stays registered while paused. Broadcasts in that state still reach
        // reloadPreview, which then defers the load through onAppResume.
        NotificationSystem.removeObserver(this, receiver)
    }

    override fun onPause() {
        super.onPause()
        appOnForeground = false
    }

    /**
     * Only the list for the current mode is requested here.
     */
    override fun initUI() {
        if (isEditTheme == true) {
            themeViewModel?.populateTheme()
        } else {
            themeViewModel?.populateMusic()
        }
    }

    override fun initObservers() {
        super.initObservers()

        // Hides the loading dialog once the view model reports a finished download.
        themeViewModel?.themeDownloadSuccess?.observe(this, {
            hideLoadingDialog()
        })

        // The first non-empty list creates the adapter and attaches it to rv_theme. Later lists
        // refresh it in place and reload the preview. Null or empty emissions are ignored.
        themeViewModel?.themeListLiveData?.observe(this, { list ->
            if (!list.isNullOrEmpty()) {
                if (themeAdapter == null) {
                    themeAdapter = ThemeAdapter(this, themeViewModel, list)
                    findViewById<RecyclerView>(R.id.rv_theme)?.layoutManager =
                        androidx.recyclerview.widget.LinearLayoutManager(
                            this
                        )
                    findViewById<RecyclerView>(R.id.rv_theme)?.adapter = themeAdapter
                } else {
                    OneDayLog.d(TAG, "Refreshing the theme list")
                    themeAdapter?.refreshThemeList(list)
                    reloadPreview()
                }
            }
        })

        // Music mirrors the theme branch and uses the same rv_theme view, so the adapter attached
        // last is the one shown.
        themeViewModel?.musicListLiveData?.observe(this, { list ->
            if (!list.isNullOrEmpty()) {
                if (musicAdapter == null) {
                    musicAdapter = MusicAdapter(this, themeViewModel, list)
                    findViewById<RecyclerView>(R.id.rv_theme)?.layoutManager =
                        androidx.recyclerview.widget.LinearLayoutManager(
                            this
                        )
                    findViewById<RecyclerView>(R.id.rv_theme)?.adapter = musicAdapter
                } else {
                    OneDayLog.d(TAG, "Refreshing the theme list")
                    musicAdapter?.refreshMusicList(list)
                    reloadPreview()
                }
            }
        })

        // The emitted value is a changed theme uuid, and the adapter is refreshed from
        // ApiModelStore.themeList. Because toString turns a null current id into "null", a null
        // selection never matches a real uuid.
        themeViewModel?.realtimeThemeLiveData?.observe(this@ThemeActivity, {
            if (!it.isNullOrEmpty()) {
                themeAdapter?.refreshThemeList(ApiModelStore.themeList)
                // If the currently selected theme was modified, reload its preview
                if (it == themeViewModel?.currentThemeId?.value.toString()) {
                    disablePreview()
                    reloadPreview()
                }
            }
        })

        themeViewModel?.realtimeMusicLiveData?.observe(this@ThemeActivity, {
            if (!it.isNullOrEmpty()) {
                musicAdapter?.refreshMusicList(ApiModelStore.musicList)
                // If the currently selected music was modified, reload its preview
                if (it == themeViewModel?.currentMusicId?.value.toString()) {
                    disablePreview()
                    reloadPreview()
                }
            }
        })

        // Channel content is observed, but ChannelContentObserver does nothing with it.
        themeViewModel?.channelContentLiveData?.observe(this, ChannelContentObserver)

        // LiveData delivers any value already set when this observer becomes active, so an
        // existing selection triggers an early preview load. In theme mode this redraws all rows;
        // in music mode it does nothing.
        themeViewModel?.currentThemeId?.observe(this, {
            if (isEditTheme == true) {
                themeAdapter?.notifyDataSetChanged()
                reloadPreview()
            }
        })

        themeViewModel?.currentMusicId?.observe(this, {
            if (isEditTheme == false) {
                musicAdapter?.notifyDataSetChanged()
                reloadPreview()
            }
        })

        // Thumbnail priority is thumbnailPath as a remote image, then the emitted path as a local
        // file if it exists, else as a remote image. If both are empty, nothing is loaded.
        themeViewModel?.channelImagePathLiveData?.observe(this, { thumbnail ->
            if (thumbnailPath?.isNotEmpty() == true) {
                ImageHelper.loadRemoteImages(
                    this,
                    findViewById<ImageView>(R.id.iv_preview_image),
                    thumbnailPath!!,
                    null
                )
            } else if (!thumbnail.isNullOrEmpty()) {
                if (FileUtils.doesFileExist(thumbnail)) {
                    ImageHelper.loadLocalImages(
                        findViewById<ImageView>(R.id.iv_preview_image),
                        thumbnail
                    )
                } else {
                    ImageHelper.loadRemoteImages(
                        this,
                        findViewById<ImageView>(R.id.iv_preview_image),
                        thumbnail,
                        null
                    )
                }
            }
        })
    }

    private fun reloadPreview() {
        // A missing selection or the sentinel "no theme" falls back to the selected community's
        // default theme. Otherwise the theme is looked up by uuid, which gives null if there is no
        // match.
        val theme: ThemeResponse? = if (themeViewModel?.currentThemeId?.value == null ||
            themeViewModel?.currentThemeId?.value == "no theme"
        ) {
            OneDayAccountSessionManager.instance.selectedCommunity?.defaultTheme
        } else {
            ApiModelStore.themeList.firstOrNull {
                it.themeUuid == themeViewModel?.currentThemeId?.value
            }
        }

        isPreviewReady = true
        var assetsArePresent = true

        // Requires clipsList to be non-null, or this throws.
        val previewClips = PreviewHelper.getClips(this, themeViewModel?.clipsList!!)
        // This is null when no music is selected or the id is not in ApiModelStore.musicList.
        val music = ApiModelStore.musicList.firstOrNull {
            it.musicUuid == themeViewModel?.currentMusicId?.value
        }
        var previewPair = PreviewHelper.getPreviewClipPair(
            this, mVideoUniqueId,
            theme, previewClips, true, mDoNotShowPrompts, true, music
        )

        // Only the preview from the returned pair is used.
        val preview = previewPair.first

        // && binds tighter than ||. A theme with neither intro nor outro, including a null theme,
        // is ready without the !! check being reached. Otherwise the theme must report that it is
        // downloaded. Example: a theme with an intro that is not downloaded gives false. In music
        // mode, a missing track counts as ready.
        isPreviewReady = if (isEditTheme == true) {
            if (theme?.intro == null && theme?.outro == null || theme!!.isDownloaded(
                    theme,
                    this
                )
            ) {
                assetsArePresent
            } else false
        } else {
            music?.isDownloaded(this) ?: true
        }

        // The first call only creates the fragment with its arguments. It is attached to the
        // container later in loadNewPreview.
        if (previewFragment == null) {
            previewFragment = MediaPlayerFragment()
            val bundle = Bundle()
            bundle.putSerializable("preview", preview)
            previewFragment?.arguments = bundle
            previewFragment?.hideControls = true
        }

        // When ready, the panel is hidden. The new preview is committed only in the foreground;
        // otherwise onAppResume is flagged so onResume retries.
        if (previewFragment != null && isPreviewReady == true) {
            findViewById<LinearLayout>(R.id.ll_theme_not_downloaded)?.visibility = View.GONE
            if (appOnForeground) {
                onAppResume = false
                loadNewPreview(preview)
            } else {
                onAppResume = true
            }
        } else {
            // Remove preview
            if (previewFragment != null) {
                // commitAllowingStateLoss lets the removal go through even when this runs from a
                // broadcast after the state has been saved. previewFragment is not cleared, so a
                // later loadNewPreview removes the same instance again before replacing it.
                supportFragmentManager
                    .beginTransaction()
                    .remove(previewFragment!!)
                    .commitAllowingStateLoss()
                // Shows the theme's thumbnail in place of the player, or an empty path if there is
                // no theme.
                ImageHelper.loadRemoteImages(
                    this, findViewById<ImageView>(R.id.iv_preview_image),
                    theme?.thumbnail ?: "", null
                )
            }
            disablePreview()
        }
    }

    /**
     * Shows the container together with the not-downloaded panel; it does not remove the fragment
     * itself.
     */
    private fun disablePreview() {
        findViewById<FrameLayout>(R.id.fl_preview_container)?.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_theme_not_downloaded)?.visibility = View.VISIBLE
    }

    private fun loadNewPreview(preview: Preview?) {
        // Plain commit throws after onSaveInstanceState, so this is reached only when
        // appOnForeground is true. The old fragment is removed and a new one, carrying the preview
        // in its arguments, replaces the container contents.
        findViewById<LinearLayout>(R.id.ll_theme_not_downloaded)?.visibility = View.GONE

        supportFragmentManager
            .beginTransaction()
            .remove(previewFragment!!)
            .commit()

        previewFragment = MediaPlayerFragment()
        val bundle = Bundle()
        bundle.putSerializable("preview", preview)
        previewFragment?.arguments = bundle
        previewFragment?.hideControls = true

        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fl_preview_container, previewFragment!!)
            .commit()
    }

    /**
     * Load the thumbnail for this clip
     */
    private fun loadFirstClipThumbnail() {
        // Uses an empty path when no review model was passed in the intent.
        ImageHelper.loadLocalImages(
            findViewById<ImageView>(R.id.iv_preview_image),
            reviewModel?.videoThumbnailPath ?: ""
        )
    }

    /**
     * Socket theme update. A null theme is ignored; otherwise the list is refreshed from the
     * stored preferences themes, not from the argument.
     */
    override fun applyThemeUpdates(theme: Theme?) {
        if (theme == null) return
        val themes = preferences.themes
        if (themes != null) {
            themeAdapter?.refreshThemeList(themes)
        }
    }

    /**
     * Media, user and channel socket updates are ignored on this screen.
     */
    override fun applyMediaUpdates(mediaModel: MediaModel?) {}
    override fun applyUserUpdates(user: User?) {}
    override fun applyChannelUpdates(channel: Channel?) {}

    /**
     * Dispatches on the runtime type: themes and music go to view model analysis, and prompts and
     * any other objects are ignored.
     */
    override fun applyAssetUpdates(event: String, obj: Any?) {
        if (obj is ThemeResponse) {
            themeViewModel?.analyzeTheme(obj)
        } else if (obj is MusicResponse) {
            themeViewModel?.analyzeMusic(obj)
        } else if (obj is StoryCategoryResponseModel.Category.Templates.Prompts) {

        }
    }

    private fun startAssetDownloads() {
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val action = intent?.action
            // Actions are compared against the enum constant names, so other actions only log.
            if (action ==
                NotificationSystem.NotificationType.ThemeDownloadSuccess.name ||
                action == NotificationSystem.NotificationType.MusicDownloadSuccess.name
            ) {
                // Check for theme UUID if theme is changed
                val themeId =
                    (intent?.getSerializableExtra("intent_extra_theme_uuid") as? Value)?.getValue()
                val musicId =
                    (intent?.getSerializableExtra("intent_extra_music_uuid") as? Value)?.getValue()
                // Reloads when either id matches the current selection, in either mode. A null
                // current id becomes the string "null", so it never matches.
                if (themeId == themeViewModel?.currentThemeId?.value.toString() ||
                    musicId == themeViewModel?.currentMusicId?.value.toString()
                ) {
                    OneDayLog.d(TAG, "Theme downloaded, Enabling preview option")
                    reloadPreview()
                }
            } else {
                OneDayLog.d(TAG, "Broadcast notification")
            }
        }
    }
}
