package com.allafen.mystory.oneday.sales.ui.review

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.createVideoTime
import com.allafen.mystory.oneday.extensions.preferences
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.repository.CompilationRepository
import com.allafen.mystory.oneday.repository.MediaRepository
import com.allafen.mystory.oneday.sales.database.tables.SalesClips
import com.allafen.mystory.oneday.sales.model.Clip
import com.allafen.mystory.oneday.sales.model.CommunityLogo
import com.allafen.mystory.oneday.sales.model.CompilationJsonModel
import com.allafen.mystory.oneday.sales.model.CompilationJsonModel.ContentType
import com.allafen.mystory.oneday.sales.model.Effect
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.model.NotificationOverrideModel
import com.allafen.mystory.oneday.sales.model.Overlay
import com.allafen.mystory.oneday.sales.model.OverlayType
import com.allafen.mystory.oneday.sales.model.Override
import com.allafen.mystory.oneday.sales.model.Story
import com.allafen.mystory.oneday.sales.model.response.Asset
import com.allafen.mystory.oneday.sales.pendomanager.PendoManager
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.HeaderUtils
import com.allafen.mystory.oneday.util.PreviewHelper
import com.allafen.mystory.oneday.util.ZipUtils
import java.io.File
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Job

/**
 * Holds review-screen state and builds, uploads and submits the sales compilation from clipList,
 * the chosen theme and the community settings.
 */
class ReviewViewModel : ViewModel() {

    private var isCancelJob = false
    private var job: Job? = null
    var reviewModel: ReviewModel? = null
    private lateinit var mediaRepository: MediaRepository
    private lateinit var compilationRepository: CompilationRepository
    var contactList: ArrayList<InvitationModel> = arrayListOf()
    private var localZipFileSize:Long = 0
    private val clipList: ArrayList<SalesClips> = arrayListOf()
    private val previewclips: ArrayList<Clip> = arrayListOf()
    var videoThumbnailPath: String = ""
    var customTitle: String = ""

    /**
     * Creates and uploads the compilation json to server.
     */
    private fun shareVideo(context: Context, selectedContacts: ArrayList<InvitationModel>) {
        // Kept in job so the isActive check before submitting can see whether the share was
        // cancelled.
        job = Coroutines.io {
            try {
                showLoading.postValue(true)
                // Reset on every share so a size left from an earlier run cannot match this
                // upload's remote size in the check before submitting.
                localZipFileSize =0
                val filesToZip = ArrayList<File>()
                val folderPath: String = FileUtils.getSalesCompilationVideoPath(context, videoUUID)
                val videoFolderToZip: File = File(folderPath)
                // Copies each clip into the compilation folder as clipUniqueId.extension, which is
                // the file name the matching video clip entry gives below, so the server can find
                // each clip inside the zip.
                for (pos in clipList.indices) {
                    val extention = FileUtils.getFileExtension(clipList[pos].path)
                    val copiedPath =
                        FileUtils.getSalesCompilationVideoPath(context, videoUUID) +
                                File.separator + clipList[pos].clipUniqueId + "." + extention
                    val copiedFile = File(copiedPath)

                    FileUtils.copyFile(
                        clipList[pos].path,
                        copiedFile.absolutePath.toString()
                    )

                    val tempFilePath = FileUtils.getSalesCompilationVideoPath(context, videoUUID) +
                            File.separator + "/video.mp4"
                    val tempFile: File = File(tempFilePath)

                    OneDayLog.d(TAG, copiedFile.absolutePath.toString())

                    // renameTo returns false when no video.mp4 exists in the folder, so the copied
                    // file stays as it is.
                    tempFile.renameTo(copiedFile)
                }

                // The whole folder goes into the zip, so every copied clip is in one upload.
                filesToZip.add(videoFolderToZip)
                val zipPath = FileUtils.getSalesCompilationVideoPath(context, videoUUID) + ".zip"
                ZipUtils.zip(filesToZip, zipPath)

                showProgressPercentage.postValue(10)
                // Get headers.
                val headers = HeaderUtils.getSalesHeaders()
                // Thumbnail path on server.
                val thumbnailFile: File = File(videoThumbnailPath)
                // The random name keeps thumbnails from different shares from sharing a server
                // path.
                val thumbnailFileName: String =
                    "image_" + UUID.randomUUID() + "." + thumbnailFile.extension
                val thumbnailPath: String =
                    prospectChannel.value?.uploadPath + thumbnailFileName
                uploadThumbnail(thumbnailPath, thumbnailFile)

                showProgressPercentage.postValue(30)

                // Upload the zipped clips.
                val zipFileName = videoUUID + ".zip"
                val uploadPath = prospectChannel.value?.uploadPath + zipFileName
                val file = File(zipPath)
                uploadWithVideoProgress(context, uploadPath, file)

                // Order number for the story. It starts at 1 and goes up once per added clip, so
                // intro, title cards, videos and outro get consecutive numbers in that order.
                var clipCount: Int = 1
                // List of clip to be added in compilation.
                val clips = ArrayList<Clip>()

                // Uses the community's selected theme, or its default theme when none is selected.
                val selectedTheme =
                    OneDayAccountSessionManager.instance.selectedCommunity?.selectedTheme ?: OneDayAccountSessionManager.instance.selectedCommunity?.defaultTheme

                // An intro is added only when the theme has an intro URL and isAvailable is true.
                // With no local file, the intro is marked silent.
                if (selectedTheme != null && selectedTheme.intro?.url != null) {
                    if (selectedTheme.isAvailable) {
                        // Calculate Theme Duration
                        val dur = selectedTheme.getDuration(context, Asset.INTRO)

                        // Calculate Theme Type
                        val typ = selectedTheme.getType(Asset.INTRO) ?: ContentType.VIDEO
                        val path = selectedTheme.getLocalPath(context, Asset.INTRO)

                        val dto: Clip = Clip(
                            null,
                            false,
                            clipCount++,
                            typ,
                            dur,
                            listOf(
                                Effect.getFadeOutEffect(dur)
                            ),
                            true,
                            null,
                            selectedTheme.intro?.url,
                            null,
                            if (path != null) isSilentVideo(
                                typ,
                                path
                            ) else true,
                            null,
                            thumbnailPath,
                            null,
                            selectedTheme.themeUuid + "_intro",
                            false,
                            null
                        )

                        // Add Theme Intro To List
                        clips.add(
                            dto
                        )
                        OneDayLog.d("VideoCompilation", "IntroAdded")
                    }
                }

                previewclips.addAll(PreviewHelper.getClips(context, clipList))


                for (pos in clipList.indices) {

                    val d = clipList[pos].getDuration()

                    // With an available theme, every clip fades in and out because the intro and
                    // outro frame them. Without one, a single clip gets no effects. With three
                    // clips and no title cards, clipCount is 1, 2 and 3, so the effects are [fade
                    // out], [fade in, fade out] and [fade in].
                    val effects = if (selectedTheme != null && selectedTheme.isAvailable) {
                        listOf(Effect.fadeInEffect, Effect.getFadeOutEffect(d))
                    } else if (clipList.size == 1) {
                        null
                    } else if (clipCount == 1) {
                        listOf(Effect.getFadeOutEffect(d))
                    } else if (clipCount == clipList.size) {
                        listOf(Effect.fadeInEffect)
                    } else {
                        listOf(Effect.fadeInEffect, Effect.getFadeOutEffect(d))
                    }

                    // Adds a 4 second title card with the clip name before the clip, unless
                    // prompts are turned off or the clip is moment-less. The card shares the
                    // clip's fade effects.
                    if (!mDoNotShowPrompts && !clipList[pos].isMomentLess) {
                        val textClip = Clip(
                            "#ffffff",
                            false,
                            clipCount++,
                            "text",
                            4.0,
                            effects,
                            clipList[pos].isMomentLess,
                            clipList[pos].name,
                            null,
                            null,
                            isSilentVideo(ContentType.VIDEO, clipList[pos].path),
                            selectedTheme?.textColor ?: "#333333",
                            null,
                            clipList[pos].name,
                            UUID.randomUUID().toString(),
                            false,
                            null
                        )
                        clips.add(textClip)
                    }

                    // A nameplate overlay is attached only to clips that have one. Otherwise the
                    // overlay is null.
                    val overlay = if (clipList[pos].hasNamePlate()) {
                        listOf(
                            Overlay(
                                OverlayType.nameplate,
                                false, 0f, 0f, 0f,
                                clipList[pos].namePlatePrimaryText,
                                clipList[pos].namePlateSecondaryText
                            )
                        )
                    } else {
                        null
                    }

                    // The last argument has to match the name the clip was copied under in the
                    // zip, clipUniqueId plus the original extension.
                    val videoClip = Clip(
                        null,
                        false,
                        clipCount++,
                        ContentType.VIDEO,
                        d,
                        effects,
                        true,
                        null,
                        null,
                        overlay,
                        isSilentVideo(
                            ContentType.VIDEO,
                            clipList[pos].path
                        ),
                        null,
                        thumbnailPath,
                        clipList[pos].name,
                        clipList[pos].clipUniqueId,
                        true,
                        clipList[pos].clipUniqueId + "." + FileUtils.getFileExtension(clipList[pos].path)
                    )
                    clips.add(videoClip)
                }

                // Same rules as the intro: the outro needs an outro URL and an available theme.
                if (selectedTheme != null && selectedTheme.outro?.url != null) {
                    if (selectedTheme.isAvailable) {
                        val typ: String =
                            selectedTheme.getType(Asset.OUTRO) ?: ContentType.VIDEO

                        val path = selectedTheme.getLocalPath(context, Asset.OUTRO)

                        val dto: Clip = Clip(
                            null,
                            false,
                            clipCount++,
                            typ,
                            selectedTheme.getDuration(context, Asset.OUTRO),
                            listOf(
                                Effect.fadeInEffect
                            ),
                            true,
                            null,
                            selectedTheme.outro?.url,
                            null,
                            if (path != null) isSilentVideo(
                                typ,
                                path
                            ) else true,
                            null,
                            thumbnailPath,
                            null,
                            selectedTheme.themeUuid + "_outro",
                            false,
                            null
                        )
                        clips.add(
                            dto
                        )
                        OneDayLog.d("VideoCompilation", "OutroAdded")
                    }
                }

                // The watermark is sent as its file name together with its full URL. When there is
                // no URL, the logo is null.
                val communityLogo = if (OneDayAccountSessionManager.instance.selectedCommunity?.logoWatermarkUrl != null) {
                    CommunityLogo(FileUtils.getFileNameFromUrl(OneDayAccountSessionManager.instance.selectedCommunity?.logoWatermarkUrl!!) ,
                        OneDayAccountSessionManager.instance.selectedCommunity?.logoWatermarkUrl)
                } else null

                // Calculate thumbnail seconds
                val sec = convertIntoDecimal(salesVideo.value?.thumbnailSec)

                // Story structure.

                val story: Story = Story(clips, communityLogo, thumbnailPath, sec)
                // Create compilation json.
                val compilation = CompilationJsonModel.initCompilationModel(prospectChannel.value?.channelUuid)
                compilation.title = videoTitle
                // Falls back to 0.0 when no review duration is known.
                compilation.totalDuration = reviewModel?.videoDuration?.toDouble() ?: 0.0
                compilation.story = story
                // A blank message is sent as null, not as an empty comment.
                compilation.comment = if (videoMessage.isNullOrBlank()) null else videoMessage
                compilation.zipped = true
                compilation.zippedFilePath = uploadPath
                compilation.primaryFontPath = null
                compilation.secondaryFontPath = null
                // Throws when salesVideo has no value, which ends in the catch block and shows the
                // error.
                compilation.backgroundVolumeLevel = salesVideo.value!!.backgroundVolume

                //SherpAI
                if (prospectChannel.value != null && prospectChannel.value!!.isSherpaProspect) {
                    // Replaces the annotations with the first existing one plus the effort tag.
                    // This requires initCompilationModel to provide at least one annotation.
                    compilation.annotations = arrayOf(compilation.annotations[0],
                        "videoEffortHhMm:${reviewModel?.sherpaTsz}")
                }





                // Background audio is set only when the selected music has a URL.
                val selectedMusic = OneDayAccountSessionManager.instance.selectedCommunity?.selectedMusic
                if(selectedMusic?.musicUrl != null){
                    compilation.backgroundAudioPath = selectedMusic.musicUrl
                }

                // Submits only while the job is still active. A cancelled job stops here without
                // posting success or an upload error.
                if (job?.isActive == true) {
                    val zippedSize: Long =
                        mediaRepository.getRemoteFileSize(uploadPath, OneDayAccountSessionManager.instance.getAmplifyIdToken())

                    // The compilation is submitted only when the uploaded zip's remote size equals
                    // localZipFileSize. Any difference is reported as an upload error.
                    if (zippedSize == localZipFileSize) {
                        OneDayLog.i(TAG, "Sent for composition = $compilation")
                        val mediaModel =
                            compilationRepository.uploadCompilation(headers, compilation)
                        OneDayLog.d(TAG, "mediaUuid = " + mediaModel.mediaUuid)

                        // The channel counts as a story channel when its type equals "story" in
                        // lowercase.
                        saveVideoPreview(context, mediaModel.mediaUuid,prospectChannel.value?.type == "Story".toLowerCase(),false,ArrayList<InvitationModel>(),salesVideo.value!!.backgroundVolume)

                        val notSelectedContacts = ArrayList<InvitationModel>()
                        for (contact in contactList) {
                            if (!contact.isSelectedToShare) {
                                notSelectedContacts.add(contact)
                            }
                        }

                        // The notification override is skipped only when every contact is selected
                        // to share and the trimmed title still equals the default title.
                        var isNotification = true
                        if (notSelectedContacts.isEmpty() && customTitle.trim().equals(defaultTitle)) {
                            isNotification = false
                        }
                        if (isNotification) {
                            // Notification override.
                            val userUuidList = ArrayList<String>()
                            for (contact in selectedContacts) {
                                // Contacts without a userUuid are left out of the notification's
                                // recipient list.
                                contact.userUuid?.let {
                                    userUuidList.add(
                                        it
                                    )
                                }
                            }

                            val notificationOverride = NotificationOverrideModel(
                                "media",
                                "create",
                                mediaModel.mediaUuid,
                                prospectChannel.value?.channelUuid,
                                Override(
                                    videoMessage.let { if(it.isNullOrBlank()) null else it },
                                    "media-create-with-message-consumer",
                                    customTitle.let { if(it.isBlank()) null else it.trim() },
                                    userUuidList
                                )
                            )

                            compilationRepository.notificationOverride(
                                headers,
                                notificationOverride
                            )
                        }

                        // Notification override.
                        if (reviewModel != null && reviewModel!!.isCustomVideo) {
                            val userUuidList = ArrayList<String>()
                            for (contact in selectedContacts) {
                                contact.userUuid?.let {
                                    userUuidList.add(
                                        it
                                    )
                                }
                            }
                            val notificationOverride = NotificationOverrideModel(
                                "media",
                                "create",
                                mediaModel.mediaUuid,
                                prospectChannel.value?.channelUuid,
                                Override(
                                    videoMessage.let { if(it.isNullOrBlank()) null else it },
                                    "media-create-with-message-consumer",
                                    customTitle.let { if(it.isBlank()) null else it.trim() },
                                    userUuidList
                                )
                            )

                            compilationRepository.notificationOverride(
                                headers,
                                notificationOverride
                            )
                        }


                        // Delete zip
                        FileUtils.deleteFileIfExist(zipPath)
                        // file was built from zipPath, so both calls target the same zip.
                        FileUtils.deleteFileIfExist(file.absolutePath.toString())
                        showLoading.postValue(false)
                        showSuccess.postValue(true)
                        shareSuccessPendoEvent()
                    }else{
                        showLoading.postValue(false)
                        showUploadError.postValue(true)
                        shareFailPendoEvent()

                    }
                }

            } catch (exception: Exception) {
                exception.localizedMessage?.let { OneDayLog.e("shareVideo", it.toString()) }
                showLoading.postValue(false)
                // isCancelJob marks a failure caused by cancelling, which shows no error dialog.
                // It is cleared so the next real failure does show one. The failure analytics
                // event is sent in both cases.
                if (isCancelJob){
                    isCancelJob = false
                }else{
                    showError.postValue(true)
                }
                shareFailPendoEvent()
            }
        }
    }

    private fun shareSuccessPendoEvent() {
        PendoManager.sendAnalyticsPendo(
            "Publish & Share",
            "Share Video", "Publish & share selected"
        )

        // createVideoTime marks when video creation started. When it is set, the elapsed time up
        // to now is reported with the success event.
        val startTime = OneDayApplication.sharedInstance.preferences.createVideoTime
        val audioVolumeEndTime = System.currentTimeMillis()
        if (startTime != null) {
            val audioVolumeTimeTaken = System.currentTimeMillis() - startTime
            PendoManager.sendTimeTakenCreateVideoEvent(
                "Time to create video",
                startTime, audioVolumeEndTime, audioVolumeTimeTaken
            )
        }
    }

    private fun shareFailPendoEvent() {
        PendoManager.sendAnalyticsPendo(
            "Error on publish",
            "Share Video", "Error when publishing video"
        )
    }

    private fun convertIntoDecimal(thumbnailSec: Long?): Double {

        val d1 = thumbnailSec?.toDouble()

        val d = d1?.div(1000)

        // Fixed symbols so the formatted text can be parsed back as a double.
        val decimal = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US)).format(d)

        var conversion = decimal.toDouble()

        Log.e("DOUBLE", conversion.toString())

        return conversion

    }

    companion object {
        private val TAG = ReviewViewModel::class.java.simpleName
    }
}
