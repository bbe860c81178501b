/*
 * Builds an ordered timeline of intro, per-clip question cards, recorded moments and outro for one
 * story, lets the user scrub a seek bar across it, and saves the chosen frame as the story
 * thumbnail. initVideoList reads clips from the database and the theme, writes question-card JPEGs
 * and fills mVideoList. initUI then sums the entry durations into videoIntervals and binds the
 * seek bar, and seekVideoTo maps an overall second back to an entry index and an offset within
 * that entry. videoCurrentIndex, thumbnailPosition, isQuestion and isSeeking carry that choice
 * between the seek listener, the play* methods and updateBackground. updateThumbnail captures the
 * container view into a JPEG and hands it to a background thread for upload.
 */
package com.allafen.mystory.oneday.ui.storyThumbnail

import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.OneMovieUploadManager
import com.allafen.mystory.oneday.controllers.videocomposition.IntroOutroImageGenerator
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.model.Theme
import com.allafen.mystory.oneday.model.ThemeImageModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.storypreview.FullScreenVideoView
import com.allafen.mystory.oneday.ui.storypreview.NamePlateView
import com.allafen.mystory.oneday.ui.storypreview.StoryPreviewFragment
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.VideoHelper
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import kotlinx.android.synthetic.main.fragment_story_thumbnail.*
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.UUID

class StoryThumbnailFragment : Fragment(), CompanyListener {

    val TAG: String = StoryThumbnailFragment::class.java.simpleName
    /**
     * Timeline entries in playback order, appended by initVideoList; a position in this list is
     * the index that videoIntervals and videoCurrentIndex refer to.
     */
    private var mVideoList = ArrayList<VideoObj>()
    private var companyLogo: ThemeImageModel? = null;
    internal var mTitle = ""
    private var videoCurrentIndex: Int = 0
    /**
     * Cumulative end second of each entry, in list order; for durations 3, 4 and 10 it holds 3, 7
     * and 17.
     */
    private var videoIntervals = ArrayList<Int>()
    private var isQuestion: Boolean = false
    private var backgroundImage: ThemeImageModel? = null
    /**
     * Offset in whole seconds inside the current entry, reused by onStopTrackingTouch to extract
     * the frame at that point.
     */
    private var thumbnailPosition: Int = 0
    internal var mVideoDbEntry: Video? = null
    internal var mVideoUniqueId: String? = ""
    internal var mUserId: String? = ""
    private var mClips: List<Clips>? = null
    private var theme: Theme? = null
    private var communityId: Int? = 0
    var intro: ThemeImageModel? = null
    var outro: ThemeImageModel? = null
    private var isLogoAvailable: Boolean = false
    private var isPreviewReady: Boolean = false
    private var isSeeking: Boolean = false
    /**
     * Sum of all entry durations in seconds, used as the seek bar maximum; loadVideo overwrites it
     * with a single file's duration.
     */
    internal var totalTime: Int = 0
    /**
     * Overall position in seconds across the whole timeline, the value shown on the seek bar and
     * its label.
     */
    internal var seekPosition: Int = 0

    /**
     * Shared by loadVideo and updateBackground; each setDataSource call replaces the file it reads
     * frames from.
     */
    internal var mediaRetriever: MediaMetadataRetriever = MediaMetadataRetriever()

    enum class VideoType {
        INTRO,
        QUESTION,
        MOMENT,
        OUTRO
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_story_thumbnail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registering here means applyCompanyAttributes may arrive at any time after this point
        // and style the seek bar and logo.
        CompanyAttributes.addReceiver(this)
        // Logo size and margins are fixed before any data loads, so the later showLogoImage only
        // has to set the image and visibility.
        displayCompanyLogo()
        thumbnail_video_progressBar?.visibility = View.VISIBLE
        // The seek bar stays hidden with the spinner showing until playVideoInSequence or
        // loadVideo reveals it.
        thumbnail_seekbar_ll?.visibility = View.GONE
        thumbnail_company_logo?.visibility = View.GONE
        val account = OneDayAccountSessionManager.getInstance().account
        communityId = account?.communityId
        mVideoUniqueId = (activity as? StoryThumbnailActivity)?.mVideoUniqueId
        // Loading runs off the main thread; UI work that follows it has to be posted back, as
        // initUI and updateSeekBarInfo do with runOnUiThread.
        Thread(ThumbnailStateLoader(this)).start()
    }

    override fun onPause() {
        super.onPause()
        thumbnail_video_view?.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        CompanyAttributes.removeReceiver(this)
        // The retriever is released together with the view, after which no more frames can be
        // pulled from it.
        mediaRetriever.release()
    }

    override fun onDestroy() {
        super.onDestroy()
        // delete the temp directory which was created to create the thumbnail
        val parentPath = FileUtils.getStoryPreview2(this.mUserId!!, this.mVideoUniqueId!!)
        val parentFile = File(parentPath)

        if (parentFile.exists()) {
            FileUtils.deleteRecursive(parentFile)
        }
    }

    /**
     * Only the seek bar tinting is posted to the UI thread; showLogoImage posts its own work, so
     * the logo branch can run from whichever thread delivers the attributes.
     */
    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        activity?.runOnUiThread {
            thumbnail_seekbar?.progressDrawable?.setColorFilter(
                attributes.optionalButtonColor,
                PorterDuff.Mode.SRC_ATOP
            )
            thumbnail_seekbar.thumb.setColorFilter(attributes.optionalButtonColor, PorterDuff.Mode.SRC_ATOP)
        }
        OneDayLog.d(TAG, "company logo  = ${attributes.videoPlayerImageId}")
        // Without a player image id the logo view keeps the GONE state set in onViewCreated.
        if (attributes.videoPlayerImageId != null) {
            companyLogo = AssetsUtil.getThemeImageFor(attributes.videoPlayerImageId)
            showLogoImage()
        }
    }


    /**
     * Adds each entry's duration to totalTime and records the running sum, so the list must
     * already be complete; nothing resets totalTime or videoIntervals here, so it expects one call
     * per list.
     */
    private fun calculateTotalTime() {
        mVideoList.forEach {
            try {
                // Example: durations 3, 4 and 10 leave totalTime at 17 and videoIntervals at 3, 7,
                // 17.
                totalTime += it.videoDuration
                videoIntervals.add(totalTime)
                OneDayLog.d(TAG, "videoInterval = $totalTime")

            } catch (e: Exception) {
                totalTime += 0
                OneDayLog.d(TAG, e.message.toString())
            }
        }
        val timeStamp = FileUtils.calculateSecondsToMinutes(totalTime)
        thumbnail_total_duration_tv.text = timeStamp
    }

    /**
     * Renders msg as text on the theme's title background (or black text on nothing without a
     * theme) and writes it as a JPEG named imageName inside imagePath.
     */
    private fun createImage(msg: String, width: Int, height: Int, imageName: String, imagePath: String) {
        // Falls back to the video's own theme id when initVideoList has not set theme yet.
        if (theme == null) {
            theme = AssetsUtil.getThemeFor(mVideoDbEntry?.videoThemeId)
        }

        backgroundImage = AssetsUtil.getThemeImageFor(theme?.titleBackgroundImageId)
        // Color.parseColor throws IllegalArgumentException for a missing or malformed theme title
        // color.
        val imgBitmap = if (theme != null) {
            ImageHelper.textAsBitmap(
                msg, 48f,
                Color.parseColor(theme?.titleColor), height, width, backgroundImage, theme
            )
        } else {
            ImageHelper.textAsBitmap(msg, 48f, Color.BLACK, height, width, null, null)
        }

        OneDayLog.d(TAG, "createImage imagePath-------> $imagePath")

        // mkdirs creates imagePath and any missing parents; its result is not used.
        val thumbnailImgDir = File(imagePath).mkdirs()
        val newImagePath: File?
        val newImagePathTemp: File?

        newImagePath = File(imagePath + File.separator + imageName)
        // Sidecar location under a TEMP subfolder where a previous image is parked while the new
        // one is written.
        newImagePathTemp = File(imagePath + File.separator + "TEMP" + File.separator + imageName)

        // An existing previous image is renamed aside before the new one is written, so a failed
        // write below can put it back.
        if (FileUtils.doesFileExist(imagePath)) {
            newImagePath.renameTo(newImagePathTemp)
            newImagePath.delete()
        } else {
            newImagePath.mkdir()
        }

        // Quality 100 is the highest JPEG setting; flush and close run only on success, the stream
        // is not closed on the error paths.
        try {
            val out: OutputStream = FileOutputStream(newImagePath)
            imgBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()
            // Once the new image is on disk the parked copy is no longer needed.
            if (FileUtils.doesFileExist(newImagePathTemp.path ?: ""))
                newImagePathTemp.delete()
        } catch (e: OutOfMemoryError) {
            OneDayLog.d(TAG, errorMessage(e))
            if (FileUtils.doesFileExist(newImagePathTemp.path)) {
                newImagePathTemp.renameTo(newImagePath)
            }
        } catch (e: Exception) {
            OneDayLog.d(TAG, errorMessage(e))
            if (FileUtils.doesFileExist(newImagePathTemp.path)) {
                newImagePathTemp.renameTo(newImagePath)
            }
        }
    }

    /**
     * Removes the thumbnail file currently stored on the video row, but only when the row has a
     * non-empty thumbnail path.
     */
    internal fun deleteOldThumbnail() {
        try {
            if (mVideoDbEntry != null && (mVideoDbEntry?.videoThumbnailPath?.length ?: 0) > 0) {
                // By operator precedence this reads (clips non-empty and stored path differs from
                // the first clip's thumbnail) or the video is shared, so a shared video's
                // thumbnail is deleted even with no clips loaded.
                if (mClips != null && mClips!!.isNotEmpty() && mVideoDbEntry?.videoThumbnailPath != mClips!![0].thumbnail || mVideoDbEntry?.videoShared == true) {
                    val empty = File(mVideoDbEntry?.videoThumbnailPath)
                    if (FileUtils.doesFileExist(empty.toString())) {
                        empty.delete()
                    }
                }
            }
        } catch (e: Exception) {
            OneDayLog.d(TAG, "Exception while deleting old thumbnail")
        }
    }

    /**
     * Sizes and places the logo relative to a 16:9 area as wide as the screen's landscape width.
     */
    private fun displayCompanyLogo() {
        val metrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
        val orientation = activity?.resources?.configuration?.orientation
        // In landscape the longer side is taken and in portrait the shorter, which is the width of
        // the video area in either case.
        var screenWidth = 0.0
        screenWidth =
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (metrics.widthPixels > metrics.heightPixels) {
                    metrics.widthPixels.toDouble()
                } else {
                    metrics.heightPixels.toDouble()
                }
            } else {
                if (metrics.widthPixels < metrics.heightPixels) {
                    metrics.widthPixels.toDouble()
                } else {
                    metrics.heightPixels.toDouble()
                }
            }

        // scale factors relative to a 1280x720 layout
        val widthScale = screenWidth.div(1280f)
        // Height of a 16:9 area of that width divided by 720 works out equal to widthScale; for
        // screenWidth 1080 both are 0.84375, giving a 135 by 135 pixel logo with 16 pixel margins.
        val heightScale = (screenWidth * 9).div(16).div(720f)
        val lp = FrameLayout.LayoutParams(
            (160 * widthScale).toInt(),
            (160 * heightScale).toInt()
        )
        // Pins the logo to the bottom-right corner (end side, so it flips in right-to-left
        // layouts).
        lp.gravity = Gravity.BOTTOM or Gravity.END
        lp.setMargins(0, 0, (20 * widthScale).toInt(), (20 * heightScale).toInt())
        thumbnail_company_logo.layoutParams = lp
    }

    /**
     * Fills and shows the name plate for the current entry when it is a moment with name-plate
     * text, then moves the plate's animation to progress seconds.
     */
    private fun displayNamePlate(progress: Int) {
        // hasNamePlate is nullable, so null is treated the same as false.
        if (mVideoList[videoCurrentIndex].hasNamePlate == true) {
            if (mVideoList[videoCurrentIndex].videoType == StoryPreviewFragment.VideoType.MOMENT.toString()) {
                //Set title text
                thumbnailNamePlate?.isVisible = true
                // Fonts, color and secondary text are only applied when there is primary text;
                // otherwise the plate keeps whatever it showed before.
                if (mVideoList[videoCurrentIndex].primaryText?.isNotEmpty() == true) {
                    thumbnailNamePlate?.primaryText = mVideoList[videoCurrentIndex].primaryText!!
                    if (mVideoDbEntry != null && activity != null) {
                        thumbnailNamePlate?.setPrimaryTextTypeface(
                            Typeface.createFromAsset(
                                context?.assets,
                                "fonts/Proxima-Nova-Bold.otf"
                            )
                        )
                        thumbnailNamePlate?.setSecondaryTextTypeface(
                            Typeface.createFromAsset(
                                context?.assets,
                                "fonts/Proxima-Nova-Reg.otf"
                            )
                        )
                    }
                    //Set name plate color
                    if (theme?.titleColor != null && theme?.titleColor?.isNotEmpty() == true) {
                        OneDayLog.d(TAG, "title color: ${theme?.titleColor}")
                        // Non-empty title color is parsed as a color string and tints the plate.
                        thumbnailNamePlate?.namePlateColor = Color.parseColor(theme?.titleColor!!)
                    }
                    //Set secondary text
                    if (mVideoList[videoCurrentIndex].secondaryText != null && mVideoList[videoCurrentIndex].secondaryText?.isNotEmpty() == true) {
                        thumbnailNamePlate?.secondaryText =
                            mVideoList[videoCurrentIndex].secondaryText!!
                    } else {
                        // Clears text left over from a previous entry that had a secondary line.
                        thumbnailNamePlate?.secondaryText = ""
                    }

                }
                // progress is in whole seconds, so 4 becomes 4000 for resetViewTo.
                val customProgress = progress.times(1000)
                // The first call only makes a GONE plate visible; repositioning happens from the
                // next call onward.
                if (thumbnailNamePlate.visibility == View.GONE) {
                    thumbnailNamePlate?.visibility = View.VISIBLE
                } else if (thumbnailNamePlate?.visibility == View.VISIBLE) {
                    thumbnailNamePlate?.resetViewTo(customProgress.toLong(), false)
                }
            }
        }
    }

    /**
     * Needs totalTime and videoIntervals from calculateTotalTime, since the bar's range is 0 to
     * totalTime seconds and seekVideoTo walks the intervals.
     */
    private fun initSeekBar() {
        thumbnail_seekbar.max = totalTime
        updateSeekBarInfo()

        thumbnail_seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // On release, video entries get a frame pulled at the chosen offset, while a question
            // card is simply redrawn since it has no time axis.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isSeeking = false
                OneDayLog.d(TAG, "onStopTrackingTouch")
                thumbnail_video_view?.background = null

                // isQuestion was set by whichever play* method the last seekVideoTo dispatched to.
                if (!isQuestion) {
                    updateBackground(thumbnailPosition)
                } else {
                    playQuestion(0)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isSeeking = true
                OneDayLog.d(TAG, "onStartTrackingTouch")
                thumbnail_video_view?.background = null
                if (thumbnail_video_progressBar.visibility == View.GONE) {
                    thumbnail_video_progressBar?.visibility = View.VISIBLE
                }
            }

            // Programmatic progress set by updateSeekBarInfo arrives with fromUser false, so only
            // user drags move the preview and no feedback loop forms.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                OneDayLog.d(TAG, "seekPosition = $seekPosition")
                // Example: dragging to 5 with intervals 3, 7, 17 shows second 5 on the label and
                // plays the second entry at offset 2.
                if (fromUser) {
                    isSeeking = true
                    thumbnail_video_view?.background = null
                    if (thumbnail_video_progressBar.visibility == View.GONE) {
                        thumbnail_video_progressBar?.visibility = View.VISIBLE
                    }
                    OneDayLog.d(TAG, "onProgressChanged")
                    seekPosition = progress
                    updateSeekBarInfo()
                    seekVideoTo(progress)
                }
            }
        })
    }

    /**
     * Runs on the UI thread because it touches views; it assumes initVideoList has already filled
     * the list.
     */
    internal fun initUI() {
        activity?.runOnUiThread {
            // With an empty timeline nothing is bound and the spinner from onViewCreated stays up.
            if (mVideoList.size > 0) {
                // Order matters: durations must be summed before the seek bar gets its maximum,
                // and videoCurrentIndex is still 0 so the first entry is shown.
                calculateTotalTime()
                playVideoInSequence(0)
                initSeekBar()
                updateBackground(0)
                thumbnailNamePlate?.isVisible = false
                thumbnailNamePlate?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Builds mVideoList from the theme's intro, each clip's optional question card and moment, and
     * the theme's outro; returns early with an unchanged list if the fragment is detached.
     */
    internal fun initVideoList() {
        if (activity == null) {
            return
        }
        //Getting the clip items from database
        val appDb = OneDayDataBase.getAppDataBase(activity!!)
        // Null rows are dropped; a null DAO result leaves mClips null and skips the clip loop.
        mClips = appDb?.getClipsDao()?.getClip(mVideoUniqueId.orEmpty())?.filterNotNull()
        val videoClipPathList = ArrayList<String?>()
        val clipTitleList = ArrayList<String?>()

        var momentCount = 0

        // The generator, when a theme exists, produces the intro and outro image models used
        // below; without a theme both stay as they were.
        theme = AssetsUtil.getThemeFor(mVideoDbEntry?.videoThemeId)
        theme?.let {
            val introOutroImageGenerator = IntroOutroImageGenerator(it)
            introOutroImageGenerator.generateImage(communityId.toString())
            intro = introOutroImageGenerator.getIntroImage()
            outro = introOutroImageGenerator.getOutroImage()
        }

        // The intro is only added when the generated intro matches the theme's configured intro
        // id; both being null also counts as a match.
        if (intro?.cmsImageId == theme?.introImageId) {
            OneDayLog.d(
                TAG,
                "intro type = ${intro?.contentType} intro name = ${intro?.getFinalImageName()}"
            )
            // contentType decides whether the intro is a still image with a fixed duration or a
            // video whose duration is read from the file.
            if (intro?.contentType != null && intro?.contentType?.contains("image")!!) {
                val introObj = VideoObj()
                introObj.videoPath = generateIntro(
                    FileUtils.getImagePath(communityId.toString(), intro?.isGlobal),
                    (intro?.getFinalImageName() ?: "")
                )
                val introImagePath = File(introObj.videoPath)
                OneDayLog.d(TAG, "introImagePath = ${introObj.videoPath}")
                if (introImagePath.exists()) {
                    // A still intro is shown for a fixed 3 seconds; momentCount moves to 1 so
                    // later indices start after it.
                    introObj.videoDuration = 3
                    introObj.videoType = VideoType.INTRO.toString()
                    introObj.videoIndex = 0
                    introObj.isImage = true
                    mVideoList.add(introObj)
                    momentCount++
                }

            } else if (intro?.contentType != null && intro?.contentType?.contains("video")!!) {
                val introObj = VideoObj()
                introObj.videoPath = generateIntro(
                    FileUtils.getImagePath(communityId.toString(), intro?.isGlobal),
                    intro?.fileName.toString()
                )
                val introPath = File(introObj.videoPath)
                OneDayLog.d(TAG, "introVideoPath = ${introObj.videoPath}")
                // The entry is added only if the file is on disk; a missing intro silently drops
                // out of the timeline.
                if (introPath.exists()) {
                    if (activity != null) {
                        introObj.videoDuration = FileUtils.getDurationInSeconds(
                            activity as OneDayBaseActivity,
                            introObj.videoPath
                        ).toInt()
                    }
                    introObj.videoType = VideoType.INTRO.toString()
                    introObj.videoIndex = 0
                    introObj.isImage = false
                    mVideoList.add(introObj)
                    momentCount++
                }
            }
        }

        // Example with an intro and one clip that needs a prompt: intro index 0, question index 2,
        // moment index 3; indices are counters only, playback uses list positions.
        if (mClips != null) {
            for (clip in mClips!!) {
                videoClipPathList.add(clip.path)
                clipTitleList.add(clip.clipName)
                val text = clip.clipName
                // The card is written to <preview dir>/Q<clipUniqueId>/Q<clipUniqueId>.jpg, the
                // same path the question entry below reads back.
                val imageName = "Q" + clip.clipUniqueId + ".jpg"
                val questionImagePath = StringBuilder()
                questionImagePath.append(
                    FileUtils.getStoryPreview2(mUserId!!, mVideoUniqueId!!)
                )
                questionImagePath.append(File.separator)
                questionImagePath.append('Q')
                questionImagePath.append(clip.clipUniqueId)
                // The card is written for every clip, even when no question entry is added for it.
                createImage(
                    text,
                    1280,
                    720,
                    imageName,
                    questionImagePath.toString()
                )

                // Whether a question card precedes the moment depends on the video's
                // doNotShowPrompts flag and the clip's isMomentLess flag.
                if (VideoHelper.needPrompt(mVideoDbEntry?.doNotShowPrompts ?: false, clip.isMomentLess)) {
                    val questObj = VideoObj()
                    val questImagePath = StringBuilder()
                    questImagePath.append(
                        FileUtils.getStoryPreview2(mUserId!!, mVideoUniqueId!!)
                    )
                    questImagePath.append(File.separator)
                    questImagePath.append('Q')
                    questImagePath.append(clip.clipUniqueId)
                    questImagePath.append(File.separator)
                    questImagePath.append('Q')
                    questImagePath.append(clip.clipUniqueId)
                    questImagePath.append(".jpg")
                    questObj.videoPath = questImagePath.toString()
                    questObj.videoType = VideoType.QUESTION.toString()
                    // Question cards are still images that occupy 4 seconds of the timeline.
                    questObj.videoDuration = 4
                    questObj.isImage = true
                    momentCount++
                    questObj.videoIndex = momentCount
                    OneDayLog.d(TAG, "initVideoList: Question = ${clip.clipName}")
                    mVideoList.add(questObj)
                }
                // Every clip becomes a moment entry whether or not a question card was added
                // before it.
                val momentObj = VideoObj()
                momentObj.videoPath = clip.path
                momentObj.videoType = VideoType.MOMENT.toString()
                momentObj.isMomentLess = clip.isMomentLess
                // Secondary text is copied only when non-empty, otherwise the entry keeps its
                // empty default.
                if (clip.hasNamePlate()) {
                    momentObj.hasNamePlate = true
                    momentObj.primaryText = clip.namePlatePrimaryText
                    if (clip.namePlateSecondaryText.isNotEmpty()) {
                        momentObj.secondaryText = clip.namePlateSecondaryText
                    }
                }
                // Duration comes from the clip file and is truncated to whole seconds; while
                // detached it stays 0.
                if (activity != null) {
                    momentObj.videoDuration = FileUtils.getDurationInSeconds(
                        activity as OneDayBaseActivity,
                        clip.path
                    )
                        .toInt()
                }
                // Incremented before assignment, so moment indices follow the preceding question
                // or intro.
                momentCount++
                momentObj.videoIndex = momentCount
                mVideoList.add(momentObj)
            }
        }

        // Same matching rule as the intro: the outro is used only when its id equals the theme's
        // outro id.
        if (outro?.cmsImageId == theme?.outroImageId) {
            OneDayLog.d(
                TAG,
                "outro type = ${outro?.contentType} outro name = ${outro?.getFinalImageName()}"
            )
            if (outro?.contentType != null && outro?.contentType?.contains(
                    "image"
                )!!
            ) {
                val outroObj = VideoObj()
                outroObj.videoPath = generateOutro(
                    FileUtils.getImagePath(communityId.toString(), outro?.isGlobal),
                    outro?.getFinalImageName() ?: ""
                )
                val outroImagePath = File(outroObj.videoPath)
                OneDayLog.d(TAG, "outroImagePath = ${outroObj.videoPath}")
                if (outroImagePath.exists()) {
                    // A still outro lasts 5 seconds and shares the index of the last moment, since
                    // momentCount is not advanced here.
                    outroObj.videoDuration = 5
                    outroObj.videoType = VideoType.INTRO.toString()
                    outroObj.videoIndex = momentCount
                    outroObj.isImage = true
                    mVideoList.add(outroObj)
                }
            } else if (outro?.contentType != null && outro?.contentType?.contains(
                    "video"
                )!!
            ) {
                val outroObj = VideoObj()
                outroObj.videoPath = generateOutro(
                    FileUtils.getImagePath(communityId.toString(), outro?.isGlobal),
                    outro?.fileName.toString()
                )
                OneDayLog.d(TAG, "outroVideoPath = ${outroObj.videoPath}")
                val outroPath = File(outroObj.videoPath)
                if (outroPath.exists()) {
                    if (activity != null) {
                        outroObj.videoDuration = FileUtils.getDurationInSeconds(
                            activity as OneDayBaseActivity,
                            outroObj.videoPath
                        ).toInt()
                    }
                    outroObj.videoType = VideoType.INTRO.toString()
                    outroObj.videoIndex = momentCount
                    outroObj.isImage = false
                    mVideoList.add(outroObj)
                }
            }
        }
    }

    /**
     * Joins directory and file name with a forward slash; generateOutro does the same.
     */
    private fun generateIntro(introImagePath: String, finalImageName: String): String {
        return "$introImagePath/$finalImageName"
    }

    private fun generateOutro(outroImagePath: String, finalImageName: String): String {
        return "$outroImagePath/$finalImageName"
    }


    /**
     * VideoSeekBarInitializer is given this fragment and posted to the UI thread.
     */
    internal fun initVideoSeekBar() {
        activity?.runOnUiThread(VideoSeekBarInitializer(this))
    }


    /**
     * Shows a single video file: its duration replaces totalTime and a frame at half a second is
     * set as the view background until playback draws.
     */
    internal fun loadVideo(videoPath: String) {
        activity?.runOnUiThread {
            if (File(videoPath).exists()) {
                // Cast to OneDayBaseActivity throws if the fragment is detached when the posted
                // block runs.
                totalTime = FileUtils.getDurationInSeconds(activity as OneDayBaseActivity, videoPath).toInt()
                thumbnail_seekbar_ll?.visibility = View.VISIBLE
                thumbnail_video_progressBar?.visibility = View.GONE
                val uri: Uri = Uri.fromFile(File(videoPath))
                thumbnail_video_view?.setVideoURI(uri)
                try {
                    mediaRetriever.setDataSource(videoPath)
                    // 500000 microseconds is 0.5 seconds into the file.
                    val bitmap = mediaRetriever.getFrameAtTime(500000) //unit in microsecond
                    val bitmapDrawable = BitmapDrawable(resources, bitmap)
                    thumbnail_video_view.background = bitmapDrawable
                } catch (ex: IllegalArgumentException) {
                    ex.printStackTrace()
                }

                thumbnail_video_view?.setOnPreparedListener(MuteOnPreparedListener)

            }
        }
    }

    /**
     * Shows an intro entry at seekPos seconds, as a scaled still for images or a paused video
     * frame otherwise; a missing file leaves the view blank.
     */
    private fun playIntro(seekPos: Int) {
        isQuestion = false
        thumbnail_video_view.background = null
        if (thumbnailNamePlate?.visibility == View.VISIBLE) {
            thumbnailNamePlate?.resetViewTo(
                0,
                false
            )
        }

        if (File(mVideoList[videoCurrentIndex].videoPath).exists()) {

            thumbnail_video_view?.background = null
            thumbnailPosition = seekPos

            val isImage = mVideoList[videoCurrentIndex].isImage!!
            // isImage is asserted non-null here; initVideoList always sets it for intro entries.
            if (isImage) {
                val d = Drawable.createFromPath(mVideoList[videoCurrentIndex].videoPath)
                thumbnail_video_progressBar.visibility = View.GONE
                thumbnail_video_view?.background = if (activity != null) ImageHelper.getModifiedImage(activity as OneDayBaseActivity, 1280, 720, (d as? BitmapDrawable)?.bitmap) else null
                thumbnail_video_view?.stopPlayback()
            } else {
                // seekPos is seconds while VideoView.seekTo takes milliseconds, so 2 becomes 2000.
                val uri: Uri = Uri.fromFile(File(mVideoList[videoCurrentIndex].videoPath))
                thumbnail_video_view?.setVideoURI(uri)
                thumbnail_video_view?.seekTo(seekPos * 1000)
                // Starting then pausing straight away leaves the view paused at the seek point
                // instead of playing on.
                thumbnail_video_view?.start()
                thumbnail_video_view?.pause()
            }

        }
    }

    /**
     * Loads the current moment clip and parks it paused at seekPosition seconds; unlike intro and
     * outro there is no file existence check.
     */
    private fun playMoment(seekPosition: Int) {

        thumbnail_video_view.background = null
        isQuestion = false
        thumbnailPosition = seekPosition
        // Visibility is toggled off and on before the new clip is loaded into the view.
        thumbnail_video_view?.visibility = View.GONE
        thumbnail_video_view?.visibility = View.VISIBLE
        thumbnail_video_view?.background = null

        if (thumbnail_video_progressBar.visibility == View.GONE) {
            thumbnail_video_progressBar?.visibility = View.VISIBLE
        }
        // The spinner shown above is cleared later by updateBackground once a frame has been
        // drawn.
        val uri: Uri = Uri.fromFile(File(mVideoList[videoCurrentIndex].videoPath))
        thumbnail_video_view?.setVideoURI(uri)
        thumbnail_video_view?.seekTo(seekPosition * 1000)
        thumbnail_video_view?.start()
        thumbnail_video_view?.pause()

    }

    /**
     * Same image-or-video handling as playIntro, but it also shows the spinner first, which the
     * image branch hides again.
     */
    private fun playOutro(seekPos: Int) {
        isQuestion = false
        thumbnailPosition = seekPos

        if (thumbnailNamePlate?.visibility == View.VISIBLE) {
            thumbnailNamePlate?.resetViewTo(
                0,
                false
            )
        }

        thumbnail_video_view.background =
            null

        if (File(mVideoList[videoCurrentIndex].videoPath).exists()) {

            thumbnail_video_view?.background = null
            if (thumbnail_video_progressBar.visibility == View.GONE) {
                thumbnail_video_progressBar?.visibility = View.VISIBLE
            }

            val isImage = mVideoList[videoCurrentIndex].isImage!!
            if (isImage) {
                val d = Drawable.createFromPath(mVideoList[videoCurrentIndex].videoPath)
                thumbnail_video_progressBar.visibility = View.GONE
                thumbnail_video_view?.background = if (activity != null) ImageHelper.getModifiedImage(activity as OneDayBaseActivity, 1280, 720, (d as? BitmapDrawable)?.bitmap) else null
                thumbnail_video_view?.stopPlayback()
            } else {
                val uri: Uri = Uri.fromFile(File(mVideoList[videoCurrentIndex].videoPath))
                thumbnail_video_view?.setVideoURI(uri)
                thumbnail_video_view?.seekTo(seekPos * 1000)
                thumbnail_video_view?.start()
                thumbnail_video_view?.pause()
            }
        }

    }

    /**
     * Draws the question-card JPEG straight as the view background at its native size and stops
     * any playback; seekPosition is recorded but a card has no time axis.
     */
    private fun playQuestion(seekPosition: Int) {

        if (thumbnailNamePlate?.visibility == View.VISIBLE) {
            thumbnailNamePlate?.resetViewTo(
                0,
                false
            )
        }

        thumbnail_video_view.background = null
        thumbnailPosition = seekPosition
        // Tells onStopTrackingTouch to redraw the card rather than extract a video frame.
        isQuestion = true

        thumbnail_video_view.background =
            Drawable.createFromPath(mVideoList[videoCurrentIndex].videoPath)
        thumbnail_video_progressBar?.visibility = View.GONE
        thumbnail_video_view.stopPlayback()
    }

    /**
     * Routes the entry at videoCurrentIndex to its play method by comparing the stored type string
     * with the enum names; an unmatched type only reveals the seek bar and logo.
     */
    private fun playVideoInSequence(seekPosition: Int) {
        isPreviewReady = true

        thumbnail_seekbar_ll?.visibility = View.VISIBLE
        thumbnail_company_logo?.visibility = View.VISIBLE

        val videoType = mVideoList[videoCurrentIndex].videoType
        if (videoType == VideoType.QUESTION.toString()) {
            playQuestion(seekPosition)
        } else if (videoType == VideoType.MOMENT.toString()) {
            playMoment(seekPosition)
        } else if (videoType == VideoType.INTRO.toString()) {
            playIntro(seekPosition)
        } else if (videoType == VideoType.OUTRO.toString()) {
            playOutro(seekPosition)
        }
    }

    /**
     * Shows the company logo only when its file already exists in the community's local image
     * directory, and tells the name plate a logo is present.
     */
    private fun showLogoImage() {
        activity?.runOnUiThread {
            val logoImageView = thumbnail_company_logo
            if (logoImageView != null) {
                val account = OneDayAccountSessionManager.getInstance().account
                communityId = account?.communityId
                // The account is read again so the path follows the current community id.
                val imagePath = FileUtils.getImagePath(communityId.toString(), false)
                val companyLogoPath = "$imagePath/${companyLogo?.fileName}"
                val logoLocal = File(companyLogoPath)
                OneDayLog.d(TAG, "Preview: CompanyLogoPath = $companyLogoPath")
                // A missing logo file leaves the view's current visibility unchanged.
                if (logoLocal.exists()) {
                    isLogoAvailable = true
                    thumbnailNamePlate?.setLogoAvailable(isLogoAvailable)
                    thumbnail_company_logo.visibility = View.VISIBLE
                    thumbnail_company_logo.setImageURI(Uri.fromFile(logoLocal))
                    OneDayLog.d(TAG, "Preview: Displaying company logo")
                }
            }
        }
    }

    /**
     * Finds the first entry whose cumulative end exceeds progress and plays it at the remaining
     * offset.
     */
    private fun seekVideoTo(progress: Int) {
        if (videoIntervals.size > 0) {
            var previousVideoInterval = 0
            var seekProgress: Int?
            videoIntervals.forEach { videoInterval ->
                if (progress < videoInterval) {
                    OneDayLog.d(
                        TAG,
                        "progress= $progress and videoInterval= $videoInterval and index=${videoIntervals.indexOf(
                            videoInterval
                        )}"
                    )

                    // Example: intervals 3, 7, 17 and progress 5 skip 3, match 7 at index 1, and
                    // give offset 5 minus 3 equal to 2.
                    videoCurrentIndex = videoIntervals.indexOf(videoInterval)

                    // A progress equal to the last interval, the seek bar maximum, matches no
                    // entry and changes nothing.
                    seekProgress = progress.minus(previousVideoInterval)
                    playVideoInSequence(seekProgress!!)
                    thumbnailPosition = seekProgress!!
                    OneDayLog.d(
                        TAG,
                        "playing video progress= $progress  videoInterval= $videoInterval previousVideoInterval = $previousVideoInterval"
                    )
                    OneDayLog.d(TAG, "playing video @ $seekProgress")
                    return
                } else {
                    previousVideoInterval = videoInterval
                }
            }
        }
    }

    /**
     * For a video entry while not dragging, pulls the closest frame at seekPos seconds and shows
     * it as the background; image entries, a null isImage, and calls during a drag go through
     * playVideoInSequence instead.
     */
    private fun updateBackground(seekPos: Int) {
        if (!isSeeking && mVideoList[videoCurrentIndex].isImage == false) {

            thumbnail_video_view?.background = null

            try {
                mediaRetriever.setDataSource(mVideoList[videoCurrentIndex].videoPath)
                // Moments with a name plate update it; any other video entry resets a visible
                // plate to its start.
                if(mVideoList[videoCurrentIndex].videoType == VideoType.MOMENT.toString() && mVideoList[videoCurrentIndex].hasNamePlate == true) {
                    displayNamePlate(seekPos)
                }else if (thumbnailNamePlate?.visibility == View.VISIBLE) {
                    thumbnailNamePlate?.resetViewTo(
                        0,
                        false
                    )
                }

                // Seconds to microseconds: seekPos 7 asks for the frame closest to 7,000,000
                // microseconds.
                val bitmap: Bitmap? = mediaRetriever.getFrameAtTime(
                    seekPos * 1000L * 1000L,
                    MediaMetadataRetriever.OPTION_CLOSEST
                )
                val bitmapDrawable = BitmapDrawable(resources, bitmap)
                thumbnail_video_view?.background = bitmapDrawable
                thumbnail_video_progressBar?.visibility = View.GONE
            } catch (ex: IllegalArgumentException) {
                ex.printStackTrace()
            } catch (ex1: RuntimeException) {
                ex1.printStackTrace()
            }

        } else {
            // This branch repeats the play* dispatch, which redraws images and question cards.
            playVideoInSequence(seekPos)
        }
    }

    /**
     * Posts to the UI thread: writes seekPosition to the bar and label, then advances it by one
     * second unless it is already at totalTime.
     */
    internal fun updateSeekBarInfo() {
        activity?.runOnUiThread {
            OneDayLog.d(TAG, "Runnable")
            // A position past totalTime is ignored entirely, leaving the bar and label as they
            // were.
            if (seekPosition <= totalTime) {
                thumbnail_seekbar.progress = seekPosition
                val timeStamp = FileUtils.calculateSecondsToMinutes(seekPosition)
                if (seekPosition <= totalTime) {
                    thumbnail_duration_tv.text = timeStamp
                }
                OneDayLog.d(TAG, "seekPosition = $seekPosition , to be incremented now.")
                // Example: after a drag to 5 the bar shows 5 and seekPosition becomes 6.
                if (seekPosition < totalTime) {
                    seekPosition++
                }
            }
        }
    }

    /**
     * Captures the preview container as it is on screen, saves it as a JPEG under a fresh unique
     * name and starts a background thread for upload.
     */
    fun updateThumbnail() {
        // INVISIBLE keeps the layout unchanged while keeping the seek bar and spinner out of the
        // capture.
        thumbnail_seekbar_ll?.visibility = View.INVISIBLE
        thumbnail_video_progressBar?.visibility = View.INVISIBLE
        // The drawing cache supplies the container's current pixels as a bitmap.
        thumbnail_fragment_container?.isDrawingCacheEnabled = true
        // The capture is stretched to 1920 by 1080 without filtering, regardless of the
        // container's real size.
        val bitmap = Bitmap.createScaledBitmap(
            thumbnail_fragment_container.drawingCache,
            1920, 1080, false
        )
        // let receives whether the user id is empty, choosing "0" as member id when it is.
        mVideoDbEntry?.userId.isNullOrEmpty().let {
            val memberId = if (!it) mVideoDbEntry?.userId else "0"
            // Creates the thumbnail file.
            val uploadPath = FileUtils.getStoryThumbnailPath(memberId ?: "0" , mVideoUniqueId!!) + UUID.randomUUID() + "thumbnail.jpg"
            // The path includes a random UUID, so it normally does not exist yet and the parent
            // directories get created.
            if (FileUtils.doesFileExist(uploadPath)) {
                val fileToDelete = File(uploadPath)
                fileToDelete.delete()
            } else {
                // Creates everything up to the last slash so createNewFile below has a directory
                // to write into.
                File(uploadPath.substringBeforeLast("/")).mkdirs()
            }
            File(uploadPath).createNewFile()
            ImageHelper.compressBitmap(bitmap, uploadPath)
            // ThumbnailUpdater receives the fragment, the saved path and the member id.
            Thread(ThumbnailUpdater(this, uploadPath, memberId)).start()
        }
    }

    /**
     * Starts the upload only when the file exists and memberId is non-empty; otherwise it returns
     * silently without a dialog.
     */
    internal fun uploadThumbnailToAWS(file: File, memberId: String) {
        if (file.exists()) {
            if (memberId.isNotEmpty()) {
                val shareThumbnailPath = mVideoDbEntry?.shareThumbnailPath ?: ""
                (activity as? OneDayBaseActivity)?.showLoadingDialog("Uploading...", false)
                // The video's current share thumbnail path, or an empty string, is passed along,
                // and the callback gets the fragment and the file.
                OneMovieUploadManager.saveMemberThumbnailAws(file, shareThumbnailPath, memberId, StoryThumbnailUploadCallback(this, file))
            }
        }
    }

    /**
     * One timeline entry; durations are whole seconds and videoType holds a VideoType name as a
     * string.
     */
    inner class VideoObj {
        /**
         * Summed by calculateTotalTime into videoIntervals, so a 0 here occupies no time on the
         * seek bar.
         */
        var videoDuration: Int = 0
        var videoType: String = ""
        var videoIndex: Int = 0
        var videoPath: String = ""
        var isImage: Boolean? = false
        var isMomentLess: Boolean? = false
        var hasNamePlate: Boolean? = false
        var primaryText: String? = ""
        var secondaryText: String? = ""

    }

}
