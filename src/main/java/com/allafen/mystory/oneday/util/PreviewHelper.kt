/*
 * Builds the preview for a story video: the clip sequence of theme intro, user clips with optional
 * prompt videos, and theme outro; its background audio; and the ExoPlayer sources that play it.
 * getPreviewClipPair resets the three singleton fields, then runs loadIntro, loadClips, loadOutro
 * and loadBackgroundAudio in that order, so each appends after the last and every clip order
 * equals the list size at insertion. The same fields are reused across calls, so only the most
 * recent preview survives. Other helpers drive a black fade overlay, add a nameplate overlay to
 * the player, and turn an image or text into a video or image file.
 */
package com.allafen.mystory.oneday.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.google.android.exoplayer2.source.ClippingMediaSource
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.database.tables.SalesClips
import com.allafen.mystory.oneday.sales.model.Clip
import com.allafen.mystory.oneday.sales.model.CompilationJsonModel
import com.allafen.mystory.oneday.sales.model.Effect
import com.allafen.mystory.oneday.sales.model.Overlay
import com.allafen.mystory.oneday.sales.model.OverlayType
import com.allafen.mystory.oneday.sales.model.Preview
import com.allafen.mystory.oneday.sales.model.PreviewVideo
import com.allafen.mystory.oneday.sales.model.response.Asset
import com.allafen.mystory.oneday.sales.model.response.MusicResponse
import com.allafen.mystory.oneday.sales.model.response.ThemeResponse
import com.allafen.mystory.oneday.ui.storypreview.NamePlateView

import java.io.File

import kotlin.math.roundToInt

import org.jcodec.api.android.AndroidSequenceEncoder

object PreviewHelper {
    /**
     * Preview under construction, replaced by each getPreviewClipPair call and filled in by the
     * private load methods.
     */
    private var preview: Preview? = null;
    private val TAG = PreviewHelper::class.java.simpleName
    /**
     * Playable segments in play order; prompt videos appear here but not in clipArrayList, so the
     * two lists can differ in length.
     */
    private var previewVideoList = ArrayList<PreviewVideo>()
    private var clipArrayList = ArrayList<Clip>()

    /**
     * Animates the overlay from transparent to opaque black over 600 ms, then either fades it back
     * out (another 600 ms) or resets it to transparent at once when shouldHide is true.
     */
    fun fadeOutAnimation(context: Context?, shouldHide: Boolean, previewFadeView: View?) {
        OneDayLog.d(TAG, "Fade started");
        // Starting at alpha 0 makes the black cover fade in, whatever alpha the view had before.
        previewFadeView?.alpha = 0f
        previewFadeView?.background = context?.let { ContextCompat.getDrawable(it, R.color.black) }

        previewFadeView
                ?.animate()
                ?.alpha(1f)
                ?.setDuration(600)
                ?.withEndAction {
                    if (!shouldHide)
                        fadeInAnimation(context, previewFadeView)
                    else {
                        previewFadeView.alpha = 0f
                    }
                }
                ?.start()
    }

    /**
     * Reverses the cover: starts fully opaque black and animates to alpha 0 over 600 ms, revealing
     * the content beneath, then clears it.
     */
    internal fun fadeInAnimation(context: Context?, previewFadeView: View?) {
        previewFadeView?.alpha = 1f
        previewFadeView?.background = context?.let { ContextCompat.getDrawable(it, R.color.black) }
        OneDayLog.d(TAG, "Fade ending");
        previewFadeView
                ?.animate()
                ?.alpha(0f)
                ?.setDuration(600)
                ?.withEndAction {
                    clearFade(previewFadeView)
                }
                ?.start()

    }

    /**
     * Final step of the fade chain; forces alpha to 0 so the overlay never stays partly visible.
     */
    fun clearFade(previewFadeView: View?) {
        previewFadeView?.alpha = 0f
        OneDayLog.d(TAG, "Fade ended");
    }

    /*
     builds one concatenated source from the preview videos and stores each video's duration in milliseconds in transition
    * */
    fun buildMediaSource(context: Context?, preview: Preview?, transition: HashMap<Int, Double>): Pair<MediaSource, HashMap<Int, Double>> {
        // Key used in transition for each video, counting from 0 in preview list order.
        var index = 0
        val source = ConcatenatingMediaSource()
        // A null preview or list yields an empty concatenation and leaves transition untouched; a
        // non-empty list needs a non-null context.
        preview?.previewList?.let { previewList ->

            previewList.forEach { previewVideo ->

                val dataSourceFactory =
                        DefaultDataSourceFactory(context!!, Util.getUserAgent(context, "OneDay"))

                val path = previewVideo.localPath



                val uri = Uri.parse(path)

                OneDayLog.d(TAG, "Playing local path = " + previewVideo.localPath)

                val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri)

                // ClippingMediaSource takes its end position in microseconds, so a 4.5 s duration
                // ends the source at 4,500,000 µs; without a duration the whole file plays.
                if (previewVideo.duration != null) {
                    source.addMediaSource(ClippingMediaSource(mediaSource, ((previewVideo.duration
                            ?: 0.0) * 1000 * 1000).toLong()))

                } else {
                    source.addMediaSource(mediaSource)
                }
                val position = previewVideo.duration?.roundToInt()
                // Stored in milliseconds, e.g. 4.5 s becomes 4500.0; a missing duration is
                // recorded as 0.0 so every index still gets an entry.
                transition.put(index, (previewVideo.duration
                        ?: 0.0) * 1000)
                index += 1
            }
        }

        return Pair(source, transition)
    }

    /**
     * Returns the built Preview with the ordered clip list; prompt videos are part of the preview
     * list only, not of the returned clips.
     */
    fun getPreviewClipPair(context: Context, mVideoUniqueId: String, theme: ThemeResponse?, clips: List<Clip>?, fadeFlag: Boolean, doNotShowPrompts: Boolean = false, isLocal: Boolean, music: MusicResponse? = null): Pair<Preview?, ArrayList<Clip>> {
        preview = Preview(isLocal)
        previewVideoList = ArrayList()
        clipArrayList = ArrayList()

        loadIntro(context, theme)
        loadClips(context, clips, doNotShowPrompts, mVideoUniqueId)
        loadOutro(context, theme)
        loadBackgroundAudio(context, music)

        preview?.let {
            // An absent audio path is replaced by an empty string before the duration lookup.
            val path = it.previewAudioPath ?: ""
            it.previewAudioDuration = FileUtils.getDurationInMillis(context, path).toDouble()
        }
        preview?.fadeRequired = fadeFlag
        preview?.videoUuid = mVideoUniqueId
        preview?.previewList = previewVideoList.toList()
        // Prompt text falls back to #333333 when there is no theme or the theme has no text color.
        theme?.let {
            preview?.promptTextColor = it.textColor ?: "#333333"
        } ?: kotlin.run {
            preview?.promptTextColor = "#333333"
        }
        return Pair(preview, clipArrayList)
    }

    private fun loadBackgroundAudio(context: Context, music: MusicResponse?) {
        val musicPath = music?.getLocalPath(context, Asset.AUDIO)

        // The audio path is only set when the music file is present locally; otherwise it is set
        // to an empty string rather than left null.
        if (musicPath != null && FileUtils.doesFileExist(musicPath)) {
            preview?.previewAudioPath = musicPath
        } else {
            preview?.previewAudioPath = ""
        }
    }

    private fun loadIntro(context: Context?, theme: ThemeResponse?) {
        theme?.let {
            (it.content?.intro ?: theme.intro)?.let { intro ->
                if (intro.url?.isNotEmpty() == true) {
                    context?.let {
                        val introVideoPath = theme.getPreviewPath(context, Asset.INTRO)
                        // The intro is skipped entirely unless its local file exists, so an
                        // undownloaded theme yields no intro clip.
                        if (introVideoPath != null && FileUtils.doesFileExist(introVideoPath)) {
                            val duration = theme.getDuration(context, Asset.INTRO)
                            previewVideoList.add(PreviewVideoHelper.getLocalPreviewVideo(introVideoPath, true, true, duration))
                            val effects = ArrayList<Effect>()
                            val fadeEffect = Effect.fadeInEffect
                            // Fade-out is placed by the asset duration, so the clip fades in at
                            // the start and out near its end.
                            val fadeout = Effect.getFadeOutEffect(duration)
                            effects.add(fadeEffect)
                            effects.add(fadeout)
                            val type = theme.getType(Asset.INTRO) ?: CompilationJsonModel.ContentType.VIDEO
                            // Clip order is the current list size, which is 0 here because the
                            // list was just reset; the id is the theme id plus the _intro suffix.
                            val clip = Clip(null, false, clipArrayList.size, type, duration, effects, true, null, intro.url, null, true, null, theme.thumbnail, null, theme.themeUuid + "_intro", false, null)
                            clipArrayList.add(clip)
                        }
                    }
                }
            }
        }
    }

    /**
     * Mirrors loadIntro for the outro asset; run last among the clip loaders so the outro takes
     * the highest clip order.
     */
    private fun loadOutro(context: Context?, theme: ThemeResponse?) {
        theme?.let {
            (it.content?.outro ?: theme.outro)?.let { outro ->
                if (outro.url?.isNotEmpty() == true) {
                    // Outro files missing on disk are left out without error, as with the intro.
                    context?.let {
                        val outroVideoPath = theme.getPreviewPath(context, Asset.OUTRO)
                        if (outroVideoPath != null && FileUtils.doesFileExist(outroVideoPath)) {
                            val duration = theme.getDuration(context, Asset.OUTRO)
                            previewVideoList.add(PreviewVideoHelper.getLocalPreviewVideo(outroVideoPath, true, true, duration))
                            val effects = ArrayList<Effect>()
                            val fadeEffect = Effect.fadeInEffect
                            val fadeout = Effect.getFadeOutEffect(duration)
                            effects.add(fadeEffect)
                            effects.add(fadeout)
                            val type = theme.getType(Asset.OUTRO) ?: CompilationJsonModel.ContentType.VIDEO
                            // The outro clip order equals the clip count at this point, e.g. 3
                            // after an intro and two user clips.
                            val clip = Clip(null, false, clipArrayList.size, type, duration, effects, true, null, outro.url, null, true, null, theme.thumbnail, null, theme.themeUuid + "_outro", false, null)
                            clipArrayList.add(clip)
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends each user clip after the intro, mutating the passed Clip objects by setting their
     * order and effects.
     */
    private fun loadClips(context: Context, clips: List<Clip>?, doNotShowPrompts: Boolean, mVideoUniqueId: String) {
        clips?.forEachIndexed { index, clip ->
            val previewVideo = PreviewVideoHelper.getLocalPreviewVideo(context, clip, true, true)
            // A 4-second prompt video showing the moment text precedes every clip that has a
            // moment, unless prompts are turned off; momentText must then be non-null.
            if (!clip.isMomentLess && !doNotShowPrompts) {
                var promptPath = FileUtils.getRootPath(context);
                promptPath = "${promptPath}/intro_4_seconds.mp4"
                // The bundled prompt video is copied to internal storage on each prompted clip so
                // the local path used below exists.
                ImageHelper.copyFromAssetToInternalStorage(context, "intro_4_seconds.mp4", promptPath)
                previewVideoList.add(PreviewVideoHelper.getLocalPreviewVideo(promptPath, true, true, 4.0, true, clip.momentText!!))
            }
            previewVideoList.add(previewVideo)
            // Order follows list position, e.g. with an intro present the first user clip gets
            // order 1 and the second order 2.
            clip.clipOrder = clipArrayList.size;
            val effects = ArrayList<Effect>()
            val fadeEffect = Effect.fadeInEffect
            // Fade-out timing comes from the original file's duration, so originalPath must be
            // non-null.
            val fadeout = Effect.getFadeOutEffect(FileUtils.getDurationInSecondsDouble(context, clip.originalPath!!))
            effects.add(fadeEffect)
            effects.add(fadeout)
            clip.effects = effects;
            clipArrayList.add(clip)
        }
    }

    /**
     * Builds an HLS source whose every HTTP request carries ProductKey and Token headers, the
     * token read from the current account session.
     */
    fun getHlsMediaSource(context: Context, path: String): MediaSource {
        val extractorFactory = DefaultHlsExtractorFactory()
        val dataSourceFactory = DefaultHttpDataSourceFactory(Util.getUserAgent(context, "Sales"))
        dataSourceFactory.defaultRequestProperties.set("ProductKey", "YOUR_PRODUCT_KEY")
        dataSourceFactory.defaultRequestProperties.set("Token", OneDayAccountSessionManager.getInstance().amplifyIdToken)
        return HlsMediaSource.Factory(dataSourceFactory)
                .setExtractorFactory(extractorFactory)
                .setAllowChunklessPreparation(true).createMediaSource(Uri.parse(path))
    }

    /**
     * Progressive source for a single local file, created the same way as each item in
     * buildMediaSource.
     */
    fun getLocalMediaSource(context: Context, path: String): MediaSource {
        val dataSourceFactory =
                DefaultDataSourceFactory(context, Util.getUserAgent(context, "OneDay"))

        val uri = Uri.parse(path)
        return ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(uri)
    }

    /**
     * Converts stored sales clips into Clip models with type video, keeping each row's own clip
     * order rather than its list position.
     */
    fun getClips(context: Context, salesClips: java.util.ArrayList<SalesClips>): ArrayList<Clip> {
        var clips = ArrayList<Clip>()
        salesClips.forEachIndexed { index, it ->
            val effects = ArrayList<Effect>()
            val fadeEffect = Effect.fadeInEffect
            // Each clip's fade-out is set from its file duration, which requires clipPath to be
            // non-null.
            val fadeout = Effect.getFadeOutEffect(FileUtils.getDurationInSecondsDouble(context, it.clipPath!!))
            effects.add(fadeEffect)
            effects.add(fadeout)
            var clipOverlays: List<Overlay>? = null
            // A nameplate overlay is attached only when the row has nameplate data; otherwise
            // overlays stay null.
            if (it.hasNamePlate()) {
                clipOverlays =
                        listOf(Overlay(OverlayType.nameplate, false, 0f, 0f, 0f, it.namePlatePrimaryText, it.namePlateSecondaryText, null));
            }
            clips.add(Clip(null, false, it.clipOrder, "video", it.getDuration(true), effects, it.isMomentLess, it.clipName, it.path
                    , clipOverlays, false, null, it.clipThumbnailPath, it.clipName, it.clipUniqueId, false, ""))
        }
        return clips
    }

    /**
     * Creates a full-size nameplate overlay with a black plate and bold/book fonts, attaches it to
     * the player and returns it so callers can set its text.
     */
    fun addNamePlateView(context: Context, playerView: PlayerView?): NamePlateView {
        val layoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        val namePlateView = NamePlateView(context)
        namePlateView.layoutParams = layoutParams
        namePlateView.namePlateColor = Color.BLACK
        // Font files are resolved under the assets fonts folder using names held in string
        // resources.
        namePlateView.primaryTextTypeface = Typeface.createFromAsset(context.assets, "fonts/" + context.getString(com.allafen.mystory.R.string.Gotham_Bold));
        namePlateView.secondaryTextTypeface = Typeface.createFromAsset(context.assets, "fonts/" + context.getString(com.allafen.mystory.R.string.Gotham_Book))
        namePlateView.requestLayout()
        // Inserted at child index 2, so it draws above the player's first two children and below
        // any later ones.
        playerView?.addView(namePlateView, 2)
        return namePlateView;
    }

    /**
     * Converts an image to video for the given duration.
     * @param localPath image path
     * @param outputPath path at which video has to be saved.
     * @param duration to which video has to be converted.
     */
    fun convertImageToVideo(localPath: String, outputPath: String?, duration: Double): Boolean {
        try {
            OneDayLog.d(TAG, "PromptImagePath" + localPath)
            val output: File = File(outputPath); //Output file

            // Encodes at 24 frames per second, so the frame count below is 24 times the duration
            // in seconds.
            val enc = AndroidSequenceEncoder.create24Fps(output);

            val myBitmap: Bitmap? = BitmapFactory.decodeFile(localPath)

            (1..(24 * duration).toInt()).forEach { currentInt ->
                enc.encodeImage(myBitmap);
            }

            enc.finish();
        } catch (e: Exception) {
            return false
        }
        return true;
    }

/**
     * Create an image out of text and save at the given path.
     * @param msg text to be drawn in image.
     * @param width of the image
     * @param height of the image
     * @param textColor to be applied on image
     * @param imageName name of the image which will be used to store in external.
     * @param imagePath path at which image will be saved.
     * */
    fun createImage(msg: String, width: Int, height: Int, textColor: String, imageName: String, imagePath: String): Boolean {
        // Text is drawn at size 48 in the parsed color; height and width are passed in that order
        // to textAsBitmap.
        val promptAsBitmap = ImageHelper.textAsBitmap(msg, 48f, Color.parseColor(textColor), height, width, null, null);
        OneDayLog.d(TAG, "createImage imagePath-------> $imagePath");
        val path = File(imagePath)
        // Creates the target directory and any missing parents so the image file can be written
        // there.
        path.mkdirs()
        // The final file is imageName inside the imagePath directory.
        val imageFile = File("$imagePath${File.separator}$imageName")
        if (FileUtils.doesFileExist(imagePath))
            imageFile.delete()
        else
            imageFile.mkdir()

        // Returns true only when compressing the bitmap to the file does not throw; failures are
        // logged and give false.
        try {
            ImageHelper.compressBitmap(promptAsBitmap, imageFile.path)
            return true
        } catch (exp: Exception) {
            OneDayLog.d(TAG, exp.message.toString())
        }
        return false
    }
}
