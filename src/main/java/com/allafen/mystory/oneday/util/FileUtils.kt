/*
 * Builds and creates the app's storage paths, reads and writes media and JSON files, and queries
 * the device's media store. Almost every path starts from getRootPath(), which is the app's
 * private files directory plus "OneDay". Under it, Channel, Member and per-user folders hang
 * directly, and Sales hangs under it for the sales flows. Getters that call doesDirectoryExist
 * create their folder as a side effect, while plain getters only build strings, so callers must
 * create those folders themselves. The object holds no per-call state apart from the shared
 * gsonBuilder, and migrateMediaFiles runs its copy and database update on its own thread.
 */
package com.allafen.mystory.oneday.util

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.InputFilter
import android.webkit.MimeTypeMap
import android.widget.EditText

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.extensions.getDefaultCommunityUuid
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.ui.selectmedia.LocalMediaModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.nio.channels.FileChannel
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

import kotlin.ReplaceWith

object FileUtils {
    /**
     * Public names for intro and outro images; no path in this object uses them.
     */
    const val INTRO_IMAGE = "introImage"
    const val OUTRO_IMAGE = "outroImage"

    /**
     * Log tag for this object, taken from the class's toString.
     */
    private val TAG = FileUtils::class.java.toString()
    /**
     * Segment names used in profile-user and sales paths, for example
     * root/<user>/videos/<memory>/<name>.
     */
    private const val VIDEO_FOLDER = "videos"
    private const val TRIMMED_VIDEO_FOLDER = "trimmed"
    private const val IMAGE_FOLDER = "images"
    private const val COMPILATION_FOLDER = "compilation"
    /**
     * MIME types used to filter media-store rows and to tag gallery inserts; jpg and jpeg are both
     * listed because the lookup can return either.
     */
    private const val VIDEO_MP4 = "video/mp4"
    private const val VIDEO_MOV = "video/quicktime"
    private const val IMAGE_JPEG = "image/jpeg"
    private const val IMAGE_JPG = "image/jpg"
    private const val IMAGE_PNG = "image/png"

    /**
     * Shared across calls; readJsonFromFile sets lenient mode on it each time before creating a
     * Gson.
     */
    val gsonBuilder = GsonBuilder()

    /**
     * Segment names for the sales community and theme paths built by the context-taking
     * getCommunityPath overload and the getters that use it.
     */
    val COMMUNITY = "community"
    val THEME = "theme"
    val TEMP_FOLDER = "temp"

    /**
     * Returns null for any failure, whether a missing file, a read error or malformed JSON, so
     * callers cannot tell these cases apart.
     */
    fun readJsonFromFile(file: File): JsonElement? {
        // Read text from file
        val text: String
        var jsonObject: JsonElement?
        try {
            val fileInputStream = FileInputStream(file)
            // available() on a file stream reports the bytes left to read, so the buffer is sized
            // to the whole file in one go.
            val jsonText = ByteArray(fileInputStream.available())
            fileInputStream.read(jsonText)
            fileInputStream.close()

            // Decoded with the platform default charset, not an explicit one.
            text = String(jsonText, Charset.defaultCharset())
            // Lenient mode lets Gson accept loosely formed JSON such as unquoted names or
            // single-quoted strings.
            gsonBuilder.setLenient()
            jsonObject = gsonBuilder.create().fromJson(text, JsonElement::class.java)
        } catch (ex: Exception) {
            return null;
        }

        return jsonObject;
    }

    /**
     * Decodes a bitmap from disk and turns it upright using its EXIF orientation tag. Returns null
     * when the file is missing or cannot be decoded.
     */
    fun getImageFrom(filePath: String): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val imgFile = File(filePath)

            if (imgFile.exists()) {
                // decodeFile yields null for unreadable data, and the EXIF read below then happens
                // before any rotation is attempted.
                bitmap = BitmapFactory.decodeFile(imgFile.absolutePath)
                val ei = androidx.exifinterface.media.ExifInterface(imgFile.absoluteFile.toString())
                val orientation = ei.getAttributeInt(
                    androidx.exifinterface.media.ExifInterface.TAG_ORIENTATION,
                    androidx.exifinterface.media.ExifInterface.ORIENTATION_NORMAL
                )

                // Only the three rotate values change the bitmap; mirrored and normal orientations
                // are returned as decoded.
                when (orientation) {
                    androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_90,
                    androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_180,
                    androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_270 -> {
                        val matrix = Matrix()

                        when (orientation) {
                            androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_90 ->
                                matrix.postRotate(90f)
                            androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_180 ->
                                matrix.postRotate(180f)
                            androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_270 ->
                                matrix.postRotate(270f)
                        }

                        // createBitmap with the matrix rotates the whole image; filter true
                        // smooths the result. For a 4000x3000 photo tagged ROTATE_90, the result
                        // is 3000x4000.
                        val b = Bitmap.createBitmap(
                            bitmap,
                            0,
                            0,
                            bitmap.width,
                            bitmap.height,
                            matrix,
                            true
                        )
                        // The original is recycled only after the rotated copy exists, so the
                        // full-size source does not stay in memory.
                        bitmap.recycle()
                        bitmap = b
                    }
                }
            }
        } catch (e: OutOfMemoryError) {
            // When memory runs out, the file is decoded again, re-encoded as JPEG at quality 60
            // and decoded once more. No EXIF rotation is applied on this path.
            bitmap = BitmapFactory.decodeStream(FileInputStream(File(filePath)))
            val baos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos)
            val isBm = ByteArrayInputStream(baos.toByteArray())
            bitmap = BitmapFactory.decodeStream(isBm)
        } catch (e: Exception) {

        }
        // Any other exception falls through and returns whatever bitmap was set so far, possibly
        // null or not yet rotated.
        return bitmap
    }

    /**
     * Creates an empty file and its missing parent directories. It does nothing when the file
     * already exists; an IOException is printed and logged, not thrown.
     */
    fun createFile(file: File) {
        // create parent if not exists
        if (!file.exists()) {
            if (file.parentFile == null || !file.parentFile.exists()) {
                file.parentFile?.mkdirs()
            }
            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
                OneDayLog.e(TAG, Unit.toString())
            }
        }
    }

    /**
     * Moves the files from the old public external folder into the private root, then rewrites the
     * stored paths. Returns at once; the work runs on a new thread, and nothing is done when the
     * old folder is missing.
     */
    fun migrateMediaFiles(context: Context) {
        val publicFolder = File(getOldRootPath())
        if (publicFolder.exists()) {
            Thread(Runnable {
                try {
                    // copyDirectory copies <external>/OneDay into <filesDir>/OneDay, so replacing
                    // the external-storage prefix with the files-dir prefix in each stored path
                    // points it at the copy.
                    org.apache.commons.io.FileUtils.copyDirectory(publicFolder, File(getRootPath()))
                    OneDayLog.d(TAG, "All files moved successfully")
                    OneDayDataBase.getAppDataBase(context)?.videoDao?.getAllVideo()?.let {
                        for (video in it.requireNoNulls()) {
                            for (clip in video.clips) {
                                // Example: "/storage/emulated/0/OneDay/a.mp4" becomes
                                // "<filesDir>/OneDay/a.mp4". Each clip is saved back through
                                // clipsDao after both of its paths change.
                                clip.clipThumbnailPath = clip.clipThumbnailPath?.replace(
                                    Environment.getExternalStorageDirectory().path,
                                    OneDayApplication.getSharedInstance().applicationContext?.filesDir?.path.toString()
                                )
                                clip.clipPath = clip.clipPath?.replace(
                                    Environment.getExternalStorageDirectory().path,
                                    OneDayApplication.getSharedInstance().applicationContext?.filesDir?.path.toString()
                                )
                                OneDayDataBase.getAppDataBase(context)?.clipsDao
                                    ?.updateClip(clip)
                            }
                            // The same prefix swap is applied to every path field of the video row
                            // before the row is written back once below.
                            video.video.videoThumbnailPath =
                                video.video.videoThumbnailPath?.replace(
                                    Environment.getExternalStorageDirectory().path,
                                    OneDayApplication.getSharedInstance().applicationContext?.filesDir?.path.toString()
                                )
                            video.video.restoredThumbnailPath =
                                video.video.restoredThumbnailPath.replace(
                                    Environment.getExternalStorageDirectory().path,
                                    OneDayApplication.getSharedInstance().applicationContext?.filesDir?.path.toString()
                                )
                            video.video.restoredThumbnailTempPath =
                                video.video.restoredThumbnailTempPath.replace(
                                    Environment.getExternalStorageDirectory().path,
                                    OneDayApplication.getSharedInstance().applicationContext?.filesDir?.path.toString()
                                )
                            video.video.restoredVideoPath =
                                video.video.restoredVideoPath.replace(
                                    Environment.getExternalStorageDirectory().path,
                                    OneDayApplication.getSharedInstance().applicationContext?.filesDir?.path.toString()
                                )
                            video.video.restoredVideoTempPath =
                                video.video.restoredVideoTempPath.replace(
                                    Environment.getExternalStorageDirectory().path,
                                    OneDayApplication.getSharedInstance().applicationContext?.filesDir?.path.toString()
                                )
                            video.video.shareThumbnailPath = video.video.shareThumbnailPath.replace(
                                Environment.getExternalStorageDirectory().path,
                                OneDayApplication.getSharedInstance().applicationContext?.filesDir?.path.toString()
                            )
                            video.video.shareVideoPath = video.video.shareVideoPath.replace(
                                Environment.getExternalStorageDirectory().path,
                                OneDayApplication.getSharedInstance().applicationContext?.filesDir?.path.toString()
                            )
                            video.video.thumbnailUrlPath = video.video.thumbnailUrlPath?.replace(
                                Environment.getExternalStorageDirectory().path,
                                OneDayApplication.getSharedInstance().applicationContext?.filesDir?.path.toString()
                            )
                            video.video.videoPath =
                                video.video.videoPath?.replace(
                                    Environment.getExternalStorageDirectory().path,
                                    OneDayApplication.getSharedInstance().applicationContext?.filesDir?.path.toString()
                                )
                            video.video.videoUrlPath = video.video.videoUrlPath?.replace(
                                Environment.getExternalStorageDirectory().path,
                                OneDayApplication.getSharedInstance().applicationContext?.filesDir?.path.toString()
                            )
                            OneDayLog.d(TAG, video.video.videoPath.toString())
                            OneDayDataBase.getAppDataBase(context)?.videoDao
                                ?.updateVideo(video.video)
                        }
                    }
                    // The old folder is deleted only after the copy and all database updates
                    // succeed; an exception anywhere above skips this, so the public files remain.
                    val oldFolder = File(getOldRootPath())
                    if (oldFolder.exists()) {
                        deleteRecursive(oldFolder)
                    }
                    OneDayLog.d(TAG, "All public files are deleted successfully")
                } catch (e: Exception) {
                    // Failures are only logged; nothing is reported to the caller, who has already
                    // returned.
                    OneDayLog.d(TAG, "Error in migrating files: ${e.message}")
                }
            }).start()
        }
    }

    /**
     * Root of the public folder that migrateMediaFiles copies from and then deletes.
     */
    private fun getOldRootPath(): String {
        return Environment.getExternalStorageDirectory().path + File.separator + "OneDay"
    }

    @Deprecated(
        "Pass context parameter",
        ReplaceWith("getRootPath(context: Context)")
    )
    /**
     * Same result as getRootPath(context), but it takes the context from the application
     * singleton.
     */
    fun getRootPath(): String {
        return OneDayApplication.getSharedInstance().applicationContext?.filesDir?.path + File.separator + "OneDay"
    }

    fun getRootPath(context: Context): String {
        return context.filesDir?.path + File.separator + "OneDay"
    }

    /**
     * Cache-directory counterpart of the root; files here live in the app cache instead of the
     * files directory.
     */
    private fun getCacheRootPath(): String {
        return OneDayApplication.getSharedInstance().cacheDir?.path + File.separator + "OneDay"
    }

    private fun getSalesRootPath(context: Context): String {
        return getRootPath(context) + File.separator + "Sales"
    }

    /**
     * Sales root inside the cache directory, used for temporary logos.
     */
    private fun getSalesCacheRootPath(): String {
        return getCacheRootPath() + File.separator + "Sales"
    }

    /**
     * Yields <filesDir>/OneDay/OneDay, because getRootPath already ends in "OneDay".
     */
    fun getExternalRootPath(): String {
        return getRootPath(OneDayApplication.getSharedInstance().applicationContext) + File.separator + "OneDay"
    }

    /**
     * Parent of the Global and per-community folders built by the getters that take only a
     * community id.
     */
    private fun getChannelPath(): String {
        return getRootPath() + File.separator + "Channel"
    }

    // Property forms of getRootPath(), getMemberPath() and getSavedVideoPath()
    @get:JvmName("rootPathValue") val rootPath get() = getRootPath()
    @get:JvmName("memberPathValue") val memberPath get() = getMemberPath()
    @get:JvmName("savedVideoPathValue") val savedVideoPath get() = getSavedVideoPath()

    /**
     * These getters build strings only; none of them creates a directory.
     */
    fun getMemberPath(): String {
        return getRootPath() + File.separator + "Member"
    }

    fun getContactInfoPath(): String {
        return getRootPath() + File.separator + "Contact"
    }

    private fun getGlobalPath(): String {
        return getChannelPath() + File.separator + "Global"
    }

    private fun getCommunityPath(communityId: String): String {
        return getChannelPath() + File.separator + communityId
    }

    /**
     * Creates the audio folder before returning it. A null isGlobal counts as false, so it picks
     * the community folder.
     */
    fun getAudioPath(communityId: String, isGlobal: Boolean?): String {
        val audioPath: String
        if (isGlobal == true) {
            audioPath = getGlobalPath() + File.separator + "Audio"
            doesDirectoryExist(audioPath)
        } else {
            audioPath = getCommunityPath(communityId) + File.separator + "Audio"
            doesDirectoryExist(audioPath)
        }
        return audioPath
    }

    /**
     * Same folder choice and creation as getAudioPath, with Image as the leaf.
     */
    fun getImagePath(communityId: String, isGlobal: Boolean? = false): String {
        val imagePath: String
        if (isGlobal == true) {
            imagePath = getGlobalPath() + File.separator + "Image"
            doesDirectoryExist(imagePath)
        } else {
            imagePath = getCommunityPath(communityId) + File.separator + "Image"
            doesDirectoryExist(imagePath)
        }
        return imagePath
    }

    /**
     * Appends "Intro" with no separator, so path1 must end in one. For example,
     * getStoryThumbnailPath's result gives .../<storyId>/Intro. The folder is created.
     */
    fun getIntroPath(path1: String): String {
        val introPath: String
        introPath = path1 + "Intro"
        doesDirectoryExist(introPath)
        return introPath
    }

    /**
     * Same rule as getIntroPath: path1 needs a trailing separator, and the Outro folder is
     * created.
     */
    fun getOutroPath(path1: String): String {
        val outroPath: String
        outroPath = path1 + "Outro"
        doesDirectoryExist(outroPath)
        return outroPath
    }

    /**
     * The global folder is picked only when the id is exactly "Global" (case-sensitive). Unlike
     * getAudioPath and getImagePath, the getters in this group create nothing.
     */
    fun getCommunityCategoryPath(communityId: String): String {
        return if (communityId == "Global") {
            getGlobalPath() + File.separator + "Category"
        } else {
            getCommunityPath(communityId) + File.separator + "Category"
        }
    }

    fun getCommunityStoryPath(communityId: String): String {
        return if (communityId == "Global") {
            getGlobalPath() + File.separator + "Story"
        } else {
            getCommunityPath(communityId) + File.separator + "Story"
        }
    }

    fun getCommunityMomentPath(communityId: String): String {
        return if (communityId == "Global") {
            getGlobalPath() + File.separator + "Moments"
        } else {
            getCommunityPath(communityId) + File.separator + "Moments"
        }
    }

    fun getCompanyAttributestPath(communityId: String): String {
        return if (communityId == "Global") {
            getGlobalPath() + File.separator + "Company_Attributes"
        } else {
            getCommunityPath(communityId) + File.separator + "Company_Attributes"
        }
    }

    fun getCommunityAudioPath(communityId: String): String {
        return if (communityId == "Global") {
            getGlobalPath() + File.separator + "Audio"
        } else {
            getCommunityPath(communityId) + File.separator + "Audio"
        }
    }

    fun getCommunityImagePath(communityId: String): String {
        return if (communityId == "Global") {
            getGlobalPath() + File.separator + "Image"
        } else {
            getCommunityPath(communityId) + File.separator + "Image"
        }
    }

    fun getCommunityThemePath(communityId: String): String {
        return if (communityId == "Global") {
            getGlobalPath() + File.separator + "Theme"
        } else {
            getCommunityPath(communityId) + File.separator + "Theme"
        }
    }

    /**
     * Per-member tree: Member/<memberId>/Video/Story/<storyId>/... is the base for the story
     * getters below.
     */
    fun getMemberIDPath(memberId: String): String {
        return getMemberPath() + File.separator + memberId
    }

    fun getProfilePhotoPath(memberId: String): String {
        return getMemberIDPath(memberId) + File.separator + "ProfilePhotoPath"
    }

    fun getStoryPath(memberId: String): String {
        return getMemberIDPath(memberId) + File.separator + "Video" + File.separator + "Story"
    }

    fun getUniqueStoryPath(memberId: String, storyId: String): String {
        return getStoryPath(memberId) + File.separator + storyId
    }

    fun getStoryPreview(memberId: String, storyId: String): String {
        return getUniqueStoryPath(memberId, storyId) + File.separator + "Preview"
    }

    fun getStoryPreview2(memberId: String, storyId: String): String {
        return getUniqueStoryPath(memberId, storyId) + File.separator + "Preview2"
    }

    fun getStoryShared(memberId: String, storyId: String): String {
        return getUniqueStoryPath(memberId, storyId) + File.separator + "Shared"
    }

    /**
     * Parent of the Movie and Thumbnail folders of a single moment.
     */
    fun getStoryMomentsRootPath(memberId: String, storyId: String, momentsId: String): String {
        return getUniqueStoryPath(memberId, storyId) + File.separator + "Moments" +
                File.separator + momentsId
    }

    fun getStoryMoments(memberId: String, storyId: String, momentsId: String): String {
        return getUniqueStoryPath(memberId, storyId) + File.separator + "Moments" +
                File.separator + momentsId + File.separator + "Movie"
    }

    /**
     * Creates and returns the story's "restored" folder. getRestoredThumbnailPath returns the same
     * folder, so restored videos and thumbnails share it.
     */
    fun getRestoredVideoPath(memberId: String, videoId: String): String {
        val restoredVideoPath = getUniqueStoryPath(
            memberId,
            videoId
        ) + File.separator + "restored"
        doesDirectoryExist(restoredVideoPath)
        return restoredVideoPath
    }

    fun getRestoredThumbnailPath(memberId: String, videoId: String): String {
        val restoredThumbnailPath: String
        restoredThumbnailPath =
            getUniqueStoryPath(memberId, videoId) + File.separator + "restored"
        doesDirectoryExist(restoredThumbnailPath)
        return restoredThumbnailPath
    }

    fun getStoryMomentsThumbnail(memberId: String, storyId: String, momentsId: String): String {
        return getUniqueStoryPath(memberId, storyId) + File.separator + "Moments" +
                File.separator + momentsId + File.separator + "Thumbnail"
    }

    /**
     * Ends with a separator, so callers append a file name, or pass it to getIntroPath and
     * getOutroPath directly.
     */
    fun getStoryThumbnailPath(memberId: String, storyId: String): String {
        return getUniqueStoryPath(memberId, storyId) + File.separator
    }

    /**
     * Deletes a zero-length file and reports it as absent. True only for a file that exists and
     * has at least one byte.
     */
    fun doesFileExist(path: String): Boolean {
        val file = File(path)
        if (file.exists()) {
            OneDayLog.d(TAG, "file length = ${file.length()}")
            if (file.length() == 0L) {
                file.delete()
            } else {
                OneDayLog.d(TAG, "file already present!!")
                return true
            }
        }
        return false
    }

    /**
     * Gives <external>/OneDay Video/OneDay, where the space comes from the " Video" literal
     * appended to the old root.
     */
    fun getSavedVideoPath(): String {
        return getOldRootPath() + " Video" + File.separator + "OneDay"
    }

    /**
     * Creates the directory and any missing parents when absent. The result of mkdirs is not
     * checked, so true comes back whenever no exception is thrown, and false only when one is.
     */
    fun doesDirectoryExist(path: String): Boolean {
        try {
            val file = File(path)
            if (!file.exists()) {
                OneDayLog.d(TAG, "directory doesn't exists")
                file.mkdirs()
            }
            return true
        } catch (e: Exception) {
            return false
        }
    }

    fun deleteFileIfExist(path: String) {
        val file = File(path)
        if (file.exists()) {
            file.delete()
        }
    }


    /**
     * Deletes children first, because File.delete cannot remove a non-empty directory. Delete
     * failures are ignored.
     */
    fun deleteRecursive(fileOrDirectory: File) {
        if (fileOrDirectory.isDirectory) {
            for (child in fileOrDirectory.listFiles()) {
                deleteRecursive(child)
            }
        }
        fileOrDirectory.delete()
    }

    /**
     * Only inserts a media-store row pointing at filePath, tagged as MP4 and dated now; the file
     * itself is not copied or moved.
     */
    fun addVideoToGallery(filePath: String, context: Context) {
        val values = ContentValues()

        values.put(
            MediaStore.Video.Media.DATE_TAKEN,
            System.currentTimeMillis()
        )

        values.put(MediaStore.Video.Media.MIME_TYPE, VIDEO_MP4)
        values.put(MediaStore.Video.Media.DATA, filePath)

        context.contentResolver.insert(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            values
        )
    }

    /**
     * Builds root/<user>/images/<memory>/<frameFile>. Only the directory is created, not the file.
     */
    fun getMemoryVideoFramePath(
        context: Context,
        userUuid: String,
        memoryUuid: String,
        frameFile: String
    ): String {
        val path =
            getProfileUserPath(context, userUuid) + File.separator + IMAGE_FOLDER +
                    File.separator + memoryUuid
        val filePath =
            getProfileUserPath(context, userUuid) + File.separator + IMAGE_FOLDER +
                    File.separator + memoryUuid + File.separator + frameFile
        // doesDirectoryExist has already created the folder, so the mkdirs here runs only when it
        // returned false.
        if(!doesDirectoryExist(path)) {
            File(path).mkdirs()
        }
        return filePath
    }

    /**
     * Like getMemoryVideoFramePath, but under a trimmed subfolder of the memory's image folder.
     */
    fun getMemoryVideoTrimmedFramePath(
        context: Context,
        userUuid: String,
        memoryUuid: String,
        frameFile: String
    ): String {
        val path =
            getProfileUserPath(context, userUuid) + File.separator + IMAGE_FOLDER +
                    File.separator + memoryUuid + File.separator + TRIMMED_VIDEO_FOLDER


        val filePath = path + File.separator + frameFile
        if(!doesDirectoryExist(path)) {
            File(path).mkdirs()
        }
        return filePath

    }

    /**
     * Unlike the memory paths, this lives under the sales tree:
     * Sales/<profileUserId>/trimmed/<videoName>.
     */
    fun getTrimmedVideoPath(context: Context, profileUserId: String, videoName: String): String {
        val path =
            getProspectUserPath(context, profileUserId) + File.separator + TRIMMED_VIDEO_FOLDER

        val filePath = path + File.separator + videoName
        if (!File(path).exists()) {
            File(path).mkdirs()
        }


        return filePath
    }

    /**
     * Returns the trimmed-frames folder itself, created if missing, for callers that list or clear
     * it.
     */
    fun getMemoryVideoTrimmedFrameRootPath(
        context: Context,
        userUuid: String,
        memoryUuid: String
    ): String {
        val path =
            getProfileUserPath(context, userUuid) + File.separator + IMAGE_FOLDER +
                    File.separator + memoryUuid + File.separator + TRIMMED_VIDEO_FOLDER

        if(!doesDirectoryExist(path)) {
            File(path).mkdirs()
        }
        return path
    }

    fun getDurationInSeconds(activity: OneDayBaseActivity, path: String): Long {
        // Integer division, so 12,345 ms gives 12 s.
        return getDurationInMillis(activity, path) / 1000
    }

    fun getDurationInSeconds(context: Context, path: String): Long {
        return getDurationInMillis(context, path) / 1000
    }
    /**
     * Keeps the fraction: 12,345 ms gives 12.345.
     */
    fun getDurationInSecondsDouble(context: Context, path: String): Double {
        return getDurationInMillisDouble(context, path) / 1000
    }

    /**
     * Truncates to whole seconds in milliseconds, so 12,345 becomes 12,000. Returns 0 when the
     * file is missing, the metadata is absent, or any step throws.
     */
    fun getDurationInMillis(activity: OneDayBaseActivity, path: String): Long {
        val file = File(path)
        val retriever = MediaMetadataRetriever()
        var dur: Long? = null
        if (file.exists()) {
            try {
                retriever.setDataSource(activity, Uri.fromFile(file))
                dur = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    ?.toLong()?.div(1000)?.times(1000)
                retriever.release()
            } catch (e: Exception) { }
        }
        return dur ?: 0L
    }
    /**
     * Unlike the activity overload, it returns the raw millisecond value without rounding. Missing
     * files and errors give 0.
     */
    fun getDurationInMillis(context: Context, path: String): Long {
        val file = File(path)
        val retriever = MediaMetadataRetriever()
        var dur: Long? = null
        if (file.exists()) {
            try {
                retriever.setDataSource(context, Uri.fromFile(file))
                dur = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    ?.toLong()
                retriever.release()
            } catch (e: Exception) { }
        }
        return dur ?: 0L
    }

    /**
     * Double form of the raw duration; 0.0 on a missing file or error.
     */
    fun getDurationInMillisDouble(context: Context, path: String): Double {
        val file = File(path)
        val retriever = MediaMetadataRetriever()
        var dur: Double? = null
        if (file.exists()) {
            try {
                retriever.setDataSource(context, Uri.fromFile(file))
                dur = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    ?.toDouble()
                retriever.release()
            } catch (e: Exception) { }
        }
        return dur ?: 0.toDouble()
    }

    /**
     * Formats as mm:ss with no hours field: 125 gives "02:05", and 3725 gives "62:05".
     */
    fun calculateSecondsToMinutes(timeInSec: Int): String {
        val minutes = timeInSec / 60
        val seconds = timeInSec % 60

        var updatedMin = minutes.toString()
        var updatedSec = seconds.toString()
        if (minutes < 10)
            updatedMin = "0$minutes"
        if (seconds < 10)
            updatedSec = "0$seconds"

        val updatedTime = "$updatedMin:$updatedSec"
        OneDayLog.d(TAG, updatedTime)
        return updatedTime
    }


    /**
     * Scales to exactly newWidth x newHeight, so the aspect ratio can change. Unless forced, a
     * bitmap smaller than the target in both dimensions is returned unscaled.
     */
    fun getResizedBitmap(
        bm: Bitmap,
        newWidth: Int,
        newHeight: Int,
        forcedDimensions: Boolean
    ): Bitmap {
        val width = bm.width
        val height = bm.height
        if (!forcedDimensions) {
            if (newWidth > width && newHeight > height) {
                return bm
            }
        }
        // Example: 1000x500 to 500x500 gives scales 0.5 and 1.0, which squeezes the width only.
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height
        // CREATE A MATRIX FOR THE MANIPULATION
        val matrix = Matrix()
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight)

        // "RECREATE" THE NEW BITMAP
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false)
    }

    fun isNumeric(string: String): Boolean {
        try {
            if (string.isNotEmpty() && !string.endsWith("f")) {
                string.toDouble()
                return true
            }
        } catch (e: NumberFormatException) {
            return false
        }
        return false
    }

    /**
     * Measures free bytes on the external storage volume and compares them with 300,000,000; the
     * value is in bytes even though it is stored in megAvailable.
     */
    fun isMinimumSpaceAvailable(): Boolean {
        val stat = StatFs(Environment.getExternalStorageDirectory().path)
        val bytesAvailable = stat.blockSizeLong * stat.availableBlocksLong
        val megAvailable = bytesAvailable
        return megAvailable > 300000000
    }

    /**
     * Sets the field's filters, replacing any already set: one space filter, plus the emoji filter
     * when restrictEmoji is true.
     */
    fun setEmptySpaceFilter(et: EditText, restrictEmoji: Boolean) {
        val arrFilters = arrayOfNulls<InputFilter>(if (restrictEmoji) 2 else 1)
        // Drops an input chunk only when it is exactly one space, as when typing; pasted text that
        // contains spaces passes unchanged.
        arrFilters[0] = InputFilter { source, start, end, dest, dstart, dend ->
            if (source.toString().equals(" ", true))
                return@InputFilter ""
            source
        }
        if (restrictEmoji)
            arrFilters[1] = EmojiExcludeFilter()
        et.filters = arrFilters
    }

    /**
     * Built under the no-argument getRootPath(), not from the passed context.
     */
    private fun getProfileUserPath(context: Context, profileUserId: String): String {
        return getRootPath() + File.separator + profileUserId
    }

    /**
     * Builds root/<user>/videos/<memory>/<videoName> without creating any directory, so the caller
     * must create the parent before writing.
     */
    fun getMemoryVideoPath(
        context: Context,
        userUuid: String,
        memoryUuid: String,
        videoName: String
    ): String {
        val parent = getProfileUserPath(context, userUuid) + File.separator + VIDEO_FOLDER +
                File.separator + memoryUuid + File.separator + videoName
        File(parent)
        return getProfileUserPath(context, userUuid) + File.separator + VIDEO_FOLDER +
                File.separator + memoryUuid + File.separator + videoName
    }

    /**
     * Thumbnail counterpart under images/ of the same user and memory; it also creates nothing.
     */
    fun getMemoryVideoThumbnailPath(
        context: Context,
        userUuid: String,
        memoryUuid: String,
        thumbnailName: String
    ): String {
        val parent = getProfileUserPath(context, userUuid) + File.separator + IMAGE_FOLDER +
                File.separator + memoryUuid + File.separator + thumbnailName
        File(parent)
        return getProfileUserPath(context, userUuid) + File.separator + IMAGE_FOLDER +
                File.separator + memoryUuid + File.separator + thumbnailName
    }

    /**
     * Sales/<prospectId>, the parent of the trimmed folder.
     */
    private fun getProspectUserPath(context: Context, prospectId: String): String {
        return getSalesRootPath(context) + File.separator + prospectId
    }

    /**
     * Sales video and compilation paths are string-only; no directory is created.
     */
    fun getSalesVideoPath(context: Context, videoUuid: String): String {
        return getSalesRootPath(context)+ File.separator + VIDEO_FOLDER +
                File.separator + videoUuid
    }
    fun getSalesCompilationVideoPath(context: Context, videoUuid: String): String {
        return getSalesRootPath(context)+ File.separator + COMPILATION_FOLDER +
                File.separator + videoUuid
    }

    /**
     * Clip files nest under their video: Sales/videos/<video>/Clips/<clip>/<name>, and the
     * thumbnails use images/ in place of videos/.
     */
    fun getClipsVideoPath(
        context: Context,
        videoUuid: String,
        clipUuid: String,
        videoName: String
    ): String {
        return getSalesRootPath(context)+ File.separator + VIDEO_FOLDER +
                File.separator + videoUuid + File.separator + "Clips" + File.separator + clipUuid + File.separator + videoName
    }

    fun getClipsVideoThumbnailPath(
        context: Context,
        videoUuid: String,
        clipUuid: String,
        thumbnailName: String
    ): String {
        return getSalesRootPath(context) + File.separator + IMAGE_FOLDER +
                File.separator + videoUuid + File.separator + "Clips" + File.separator + clipUuid + File.separator + thumbnailName
    }

    fun getSalesVideoThumbnailPath(
        context: Context,
        videoUuid: String,
        thumbnailName: String
    ): String {
        return getSalesRootPath(context) + File.separator + IMAGE_FOLDER +
                File.separator + videoUuid + File.separator + thumbnailName
    }

    /**
     * Under the cache root, so Android may clear these files when storage runs low.
     */
    fun getSalesUserTempLogoPath(userUuid: String, logoName: String): String =
        getSalesCacheRootPath() + File.separator + IMAGE_FOLDER +
                File.separator + userUuid + File.separator + logoName


    /**
     * Copies byte for byte, creating the parent directories and the target when needed. Opening a
     * FileOutputStream truncates any existing target first, so the copy overwrites it.
     */
    fun copyFile(inputPath: String, outputPath: String) {
        val inputFilePath = File(inputPath)
        val outputFilePath = File(outputPath)
        if (outputFilePath.parentFile == null || !outputFilePath.parentFile.exists()) {
            outputFilePath.parentFile?.mkdirs()
        }
        if (!outputFilePath.exists()) {
            outputFilePath.createNewFile()
        }
        var inputChannel: FileChannel? = null
        var outputChannel: FileChannel? = null
        try {
            inputChannel = FileInputStream(inputFilePath).channel
            outputChannel = FileOutputStream(outputFilePath).channel
            // Transfers from position 0 for the full size of the input. An IOException from
            // opening or copying reaches the caller after both channels are closed.
            outputChannel!!.transferFrom(inputChannel, 0, inputChannel!!.size())
        } finally {
            inputChannel?.close()
            if (outputChannel != null) {
                outputChannel!!.close()
            }
        }
    }

    /**
     * Lists media-store videos of at least one second, newest added first, and keeps only MP4 and
     * QuickTime files.
     */
    fun getAllLocalVideos(context: Context): List<LocalMediaModel> {
        val localVideos = ArrayList<LocalMediaModel>()
        val projection = arrayOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATA,
            MediaStore.MediaColumns.DATE_TAKEN,
            MediaStore.MediaColumns.DATA,
            MediaStore.Video.Media.DURATION
        )
        val selection = MediaStore.Video.Media.DURATION +
                " >= ?"
        // Gives "1000", the milliseconds in one second, compared with the DURATION column.
        val selectionArgs = arrayOf(
            TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS).toString()
        )
        val sortOrder = MediaStore.Video.Media.DATE_ADDED + " DESC"
        val cursor = context.getContentResolver().query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection,
            selectionArgs, sortOrder
        )

        if (cursor != null && cursor.moveToFirst()) {
            do {
                var durationStr: String
                // Column indices follow the projection order: 0 id, 1 name, 3 and 5 are both DATA
                // (the file path), 6 duration.
                val id = cursor.getLong(0)
                val name = cursor.getString(1)
                val duration: String? = cursor.getString(6)
                val path = cursor.getString(3)
                val thumbPath = cursor.getString(5)
                val uri = Uri.parse(path)
                // The DATA path has no scheme, so getMimeType falls back to the extension.
                val mimeType = getMimeType(context, uri)
                // Rows with no duration get an empty string; others are formatted by
                // timeConversion, so 65,000 ms gives "01:05".
                durationStr = if (duration != null) timeConversion(duration.toLong()) else ""
                if (mimeType == VIDEO_MP4 || mimeType == VIDEO_MOV) {
                    val localMedia = LocalMediaModel(
                        id,
                        false,
                        name,
                        thumbPath,
                        durationStr,
                        Uri.parse(path),
                        mimeType
                    )
                    localVideos.add(localMedia)
                }
            } while (cursor.moveToNext())
            cursor.close()
        }
        return localVideos
    }

    /**
     * Same query pattern as getAllLocalVideos without a duration filter, keeping JPEG and PNG
     * files.
     */
    fun getAllLocalImages(context: Context): List<LocalMediaModel> {
        val localImages = ArrayList<LocalMediaModel>()
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATA,
            MediaStore.MediaColumns.DATE_TAKEN,
            MediaStore.MediaColumns.DATA
        )
        val sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC"
        val cursor = context.getContentResolver().query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
            null, sortOrder
        )

        if (cursor != null && cursor.moveToFirst()) {
            do {
                val id = cursor.getLong(0)
                val name = cursor.getString(1)
                val path = cursor.getString(3)
                val thumbPath = cursor.getString(5)
                val uri = Uri.parse(path)
                val mimeType = getMimeType(context, uri)
                if (mimeType != null && (mimeType == IMAGE_JPEG || mimeType == IMAGE_JPG || mimeType == IMAGE_PNG)) {
                    val localMedia = LocalMediaModel(
                        id,
                        false,
                        name,
                        thumbPath,
                        mediaUri = Uri.parse(path),
                        mimeType = mimeType
                    )
                    localImages.add(localMedia)

                }
            } while (cursor.moveToNext())
            cursor.close()
        }

        return localImages
    }

    /**
     * Content URIs ask the resolver; anything else maps its lowercased file extension, so
     * "clip.MOV" gives video/quicktime and a name without an extension gives null.
     */
    private fun getMimeType(context: Context, uri: Uri): String? {
        return if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            val crMime = context.getContentResolver()
            crMime.getType(uri)
        } else {
            val fileExtension = getFileExtension(File(uri.toString()).name)
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                fileExtension.toLowerCase()
            )
        }
    }

    /**
     * Milliseconds to mm:ss, or hh:mm:ss from one hour upward: 3,725,000 gives "01:02:05".
     */
    private fun timeConversion(value: Long): String {
        val songTime: String
        val dur = value.toInt()
        val hrs = (dur / 3600000)
        val mns = (dur / 60000) % 60
        val scs = dur % 60000 / 1000
        songTime = if (hrs > 0) {
            String.format("%02d:%02d:%02d", hrs, mns, scs)
        } else {
            String.format("%02d:%02d", mns, scs)
        }
        return songTime
    }

    /**
     * Text after the last dot: "a.MP4" gives "MP4". A name with no dot, or only a leading dot such
     * as ".hidden", gives "".
     */
    fun getFileExtension(fileName: String): String {
        return if (fileName.lastIndexOf(".") != -1 && fileName.lastIndexOf(".") != 0) fileName.substring(
            fileName.lastIndexOf(".") + 1
        ) else ""
    }

    /**
     * Last segment after "/": "a/b/c.png" gives "c.png", and a trailing slash gives "".
     */
    fun getFileNameFromUrl(url: String): String {
        var filename = ""
        try {
            filename = url.split("/")[url.split("/").size - 1]
        } catch (e: Exception) {

        }
        return filename
    }

    /**
     * This overload takes a context and sits under Sales/community, unlike the Channel-based
     * getCommunityPath(communityId).
     */
    private fun getCommunityPath(context: Context, communityUuid: String): String =
        getSalesRootPath(context) + File.separator + COMMUNITY + File.separator + communityUuid

    /**
     * The temp folder sits inside the community folder, so temporary theme and watermark files
     * stay apart from the saved ones.
     */
    private fun getCommunityTempPath(context: Context, communityUuid: String): String =
        getSalesRootPath(context) + File.separator + COMMUNITY + File.separator + communityUuid + File.separator + TEMP_FOLDER

    fun getThemePath(context: Context, communityUuid: String, themeUuid: String): String =
        getCommunityPath(context, communityUuid) + File.separator + THEME + File.separator + themeUuid

    private fun getThemeTempPath(context: Context, communityUuid: String, themeUuid: String): String =
        getCommunityTempPath(context, communityUuid) + File.separator + THEME + File.separator + themeUuid

    /**
     * Sales/Prompt/<video>, while getPromptPath nests the clip directly: Sales/<video>/<clip>.
     */
    fun getPromptPreview(context: Context, videoUuid: String): String =
        getSalesRootPath(context) + File.separator + "Prompt" + File.separator + videoUuid

    fun getPromptPath(context: Context, videoUuid: String, clipUuid: String): String =
        getSalesRootPath(context) + File.separator + videoUuid + File.separator + clipUuid

    /**
     * doesDirectoryExist creates the prompt folder before the check, so it exists before the file
     * path is returned.
     */
    fun getPromptVideoPath(
        context: Context,
        videoUuid: String,
        clipUuid: String,
        fileName: String
    ): String {
        val path = getPromptPath(context, videoUuid, clipUuid)
        if (doesDirectoryExist(path)) {
            File(path).mkdirs()
        }
        return path + File.separator + fileName
    }

    /**
     * The asset and watermark getters below follow the same pattern: doesDirectoryExist creates
     * the folder, then the file name is appended.
     */
    fun getThemeAssetPath(
        context: Context,
        communityUuid: String,
        themeUuid: String,
        fileName: String
    ): String {
        val path = getThemePath(context, communityUuid, themeUuid)
        if (doesDirectoryExist(path)) {
            File(path).mkdirs()
        }
        return path + File.separator + fileName
    }

    fun getThemeAssetTempPath(
        context: Context,
        communityUuid: String,
        themeUuid: String,
        fileName: String
    ): String {
        val path = getThemeTempPath(context, communityUuid, themeUuid)
        if (doesDirectoryExist(path)) {
            File(path).mkdirs()
        }
        return path + File.separator + fileName
    }

    fun getCommunityWaterMarkPath(context: Context, communityId: String, fileName: String): String {
        val path = getCommunityPath(context, communityId)
        if (doesDirectoryExist(path)) {
            File(path).mkdirs()
        }
        return path + File.separator + fileName
    }

    fun getCommunityTempWaterMarkPath(
        context: Context,
        communityId: String,
        fileName: String
    ): String {
        val path = getCommunityTempPath(context, communityId)
        if (doesDirectoryExist(path)) {
            File(path).mkdirs()
        }
        return path + File.separator + fileName
    }

    /**
     * Writes the bitmap as JPEG at quality 60 through the content resolver. Any throwable is
     * logged and gives false.
     */
    fun saveImage(bitmap: Bitmap, destinationUri: Uri): Boolean {
        return try {
            val outputStream: OutputStream? =
                OneDayApplication.getSharedInstance().contentResolver.openOutputStream(destinationUri)
            val result = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, outputStream)
            outputStream?.close()
            result
        } catch (e: Throwable) {
            OneDayLog.e("saveCompressedImage", "$e")
            false
        }
    }

    /**
     * Falls back to an empty community id when no default is stored. Only direct children are
     * deleted; the theme folder itself is kept.
     */
    fun deleteOldTheme(oldThemeUuid: String) {
        val context = OneDayApplication.getSharedInstance().applicationContext
        val communityUUID =
            getDefaultCommunityUuid(getPreferences(OneDayApplication.getSharedInstance())) ?: ""
        val themePath = getThemePath(context, communityUUID, oldThemeUuid)
        // doesDirectoryExist creates the folder when missing, so this check passes for an absent
        // theme, which then has no children to delete.
        if (doesDirectoryExist(themePath) && File(themePath).isDirectory) {
            val children = File(themePath).list()
            for (i in children.indices) {
                // File.delete removes files and empty folders only; a non-empty subfolder is left
                // in place.
                File(themePath, children[i]).delete()
                OneDayLog.d(TAG, "Deleted all contents from $themePath/${children[i]}")
            }
            OneDayLog.d(TAG, "Deleted all contents from $themePath")
        }
    }

    /**
     * Turns a URI into a file path where it can. Document URIs are resolved by provider, content
     * URIs through the _data column, and file URIs by their path; anything else gives null.
     */
    fun getPath(context: Context, uri: Uri): String? {

        // check here to KITKAT or new version
        val isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT

        // DocumentProvider

        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            // ExternalStorageProvider
            if (isExternalStorageDocument(uri)) {
                // Document id looks like "primary:DCIM/a.jpg", which gives <external>/DCIM/a.jpg.
                // Any other volume falls through to null.
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":").toTypedArray()
                val type = split[0]

                if ("primary".equals(type, ignoreCase = true)) {
                    return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                }

            } else if (isDownloadsDocument(uri)) {
                // The document id is parsed as a number and appended to the public downloads URI.
                // A non-numeric id returns null.
                val id = DocumentsContract.getDocumentId(uri).toLongOrNull() ?: return null
                val contentUri = ContentUris.withAppendedId(
                    Uri.parse("content://downloads/public_downloads"), java.lang.Long.valueOf(id)
                )
                return getDataColumn(context, contentUri, null, null)
            } else if (isMediaDocument(uri)) {
                // Document id looks like "image:42": the prefix picks the media table, and the
                // number is the _id to match.
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":").toTypedArray()
                val type = split[0]
                var contentUri: Uri? = null
                if ("image" == type) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                } else if ("video" == type) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                } else if ("audio" == type) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                }

                val selection = "_id=?"
                val selectionArgs = arrayOf(split[1])

                return getDataColumn(context, contentUri, selection, selectionArgs)
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {

            //Return the remote address
            return if (isGooglePhotosUri(uri)) uri.lastPathSegment else getDataColumn(
                context,
                uri,
                null,
                null
            )
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            return uri.path
        }

        return null
    }

    /**
     * Get the value of the data column for this Uri. This is useful for
     * MediaStore Uris, and other file-based ContentProviders.
     *
     * @param context       The context.
     * @param uri           The Uri to query.
     * @param selection     (Optional) Filter used in the query.
     * @param selectionArgs (Optional) Selection arguments used in the query.
     * @return The value of the _data column, which is typically a file path.
     */

    fun getDataColumn(
        context: Context, uri: Uri?, selection: String?,
        selectionArgs: Array<String>?
    ): String? {

        var cursor: Cursor? = null
        val column = MediaStore.Audio.Media.DATA
        val projection = arrayOf(column)

        try {
            // Reads only the first row; no rows, or a null cursor, gives null. The cursor is
            // closed on every path, including when the query throws.
            cursor = context.contentResolver.query(uri!!, projection, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                val column_index = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(column_index)
            }
        } finally {
            cursor?.close()
        }
        return null
    }


    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */

    fun isExternalStorageDocument(uri: Uri): Boolean {

        return "com.android.externalstorage.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */

    fun isDownloadsDocument(uri: Uri): Boolean {

        return "com.android.providers.downloads.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */

    fun isMediaDocument(uri: Uri): Boolean {

        return "com.android.providers.media.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is Google Photos.
     */

    fun isGooglePhotosUri(uri: Uri): Boolean {

        return "com.google.android.apps.photos.content" == uri.authority
    }
}
