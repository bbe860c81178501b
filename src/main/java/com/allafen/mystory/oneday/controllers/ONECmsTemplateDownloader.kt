/*
 * Fetches a chosen set of CMS JSON documents for the signed-in account's company and community,
 * writes each one to app-private storage, and then parses them into the shared AssetsUtil lists
 * and CompanyAttributes. Downloaders run one at a time through a static queue: the companion entry
 * point enqueues one, and each finished downloader removes the head of the queue and starts the
 * next. Within a downloader, each requested document becomes a DownloadOperation whose callback
 * calls checkForCompletion. Once none is Performing, the first such call moves temp files into
 * place and runs the process functions, counting them down through onGoingProcesses until
 * downloadsComplete reports to the callback. Image and audio download services are then queued if
 * enough disk space is available.
 */
package com.allafen.mystory.oneday.controllers

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.controllers.service.DownloadAudioService
import com.allafen.mystory.oneday.controllers.service.DownloadImageService
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.AudioModel
import com.allafen.mystory.oneday.model.CategoryModel
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.FeedbackFamily
import com.allafen.mystory.oneday.model.MomentModel
import com.allafen.mystory.oneday.model.StoryModel
import com.allafen.mystory.oneday.model.Theme
import com.allafen.mystory.oneday.model.ThemeImageModel
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.FeedbackUtil
import com.allafen.mystory.oneday.util.FileUtils
import com.orhanobut.logger.Logger
import okhttp3.ResponseBody
import retrofit2.Call
import java.io.File

/**
 * Each instance serves one queued request and is not reused: isCompletionReported is set and never
 * cleared, so a second run of the same instance would never report again.
 */
class ONECmsTemplateDownloader {

    /**
     * Set by the companion before the instance is queued. The community and communityAdmin kinds
     * only trigger account-session refreshes; they add no download and no process step.
     */
    var templates: Array<CMSTemplate>? = null
    /**
     * Told of the outcome once: onSuccess("done") when every download completed, otherwise
     * onFailure. A missing account reports failure directly from downloadStoryTemplates instead.
     */
    var callback: RestCallback<String>? = null

    internal val TAG: String = this.javaClass.name

    /**
     * One entry per requested document, filled in downloadStoryTemplates. Their statuses are
     * changed from network and writer threads, and they decide both when checkForCompletion
     * proceeds and whether the run counts as a success.
     */
    private var downloadOperations: ArrayList<DownloadOperation> = ArrayList()
    /**
     * Countdown of process steps. addOnGoingProcess pushes one entry per processable template, and
     * each process function that finds and reads its file removes one. Reaching zero triggers
     * downloadCompanyAssets.
     */
    private var onGoingProcesses: ArrayList<ProcessOperation> = ArrayList()
    /**
     * Folder name under filesDir where createTempPath looks for replacement files.
     */
    private var tempPath = "tempPath"
    /**
     * Copied from the account at the start of downloadStoryTemplates, 0 when absent, and passed to
     * the download calls.
     */
    var companyId = 0
    var communityId = 0
    private var isCompanyAttributesChanged: Boolean = false
    /**
     * False until checkForCompletion first finds all downloads finished. It separates the one-time
     * move-and-process pass from later passes, which only go to downloadsComplete.
     */
    private var isInitThemeDownload = false
    /**
     * Makes downloadsComplete report and advance the queue at most once. Completion can be reached
     * from several process functions, from the leftover check and from repeated checkForCompletion
     * calls.
     */
    private var isCompletionReported = false

    /**
     * Created on first use, which is the first download request made in downloadStoryTemplates.
     */
    private val api: OneDayApi by lazy {
        OneDayApi.create()
    }

    /**
     * Must run before the process calls in checkForCompletion so the count is in place. Its seven
     * checks mirror the seven process calls there, giving each call one entry to remove. Example:
     * requesting themes and stories pushes two entries.
     */
    private fun addOnGoingProcess() {
        templates?.let {
            if (it.contains(CMSTemplate.companyAttributes)) {
                onGoingProcesses.add(ProcessOperation())
            }
            if (it.contains(CMSTemplate.themes)) {
                onGoingProcesses.add(ProcessOperation())
            }
            if (it.contains(CMSTemplate.categories)) {
                onGoingProcesses.add(ProcessOperation())
            }
            if (it.contains(CMSTemplate.moments)) {
                onGoingProcesses.add(ProcessOperation())
            }
            if (it.contains(CMSTemplate.audios)) {
                onGoingProcesses.add(ProcessOperation())
            }
            if (it.contains(CMSTemplate.stories)) {
                onGoingProcesses.add(ProcessOperation())
            }
            if (it.contains(CMSTemplate.themeImages)) {
                onGoingProcesses.add(ProcessOperation())
            }
        }
    }

    @Synchronized
    internal fun checkForCompletion() {
        if (isAllTasksCompleted()) {
            Logger.i("All assets are downloaded")
            // First pass only: move temp files, then parse. Any process function can already reach
            // downloadsComplete when its countdown hits zero.
            if (isInitThemeDownload == false) {
                moveFiles()
                isInitThemeDownload = true
                addOnGoingProcess()
                templates?.let {
                    if (it.contains(CMSTemplate.companyAttributes)) {
                        processCompanyAttributes()
                    }
                    if (it.contains(CMSTemplate.themes)) {
                        processThemes()
                    }
                    if (it.contains(CMSTemplate.categories)) {
                        processCategories()
                    }
                    if (it.contains(CMSTemplate.moments)) {
                        processMoments()
                    }
                    if (it.contains(CMSTemplate.audios)) {
                        processAudios()
                    }
                    if (it.contains(CMSTemplate.stories)) {
                        processStories()
                    }
                    if (it.contains(CMSTemplate.themeImages)) {
                        processThemeImages()
                    }
                }
                // A process call whose file is missing or unreadable leaves its entry behind
                if (onGoingProcesses.isNotEmpty()) {
                    // Example: themes and stories are requested and theme.json is missing.
                    // processThemes leaves the count at 2, and processStories drops it to 1, so
                    // this branch clears it and completes. When every file was read, the last
                    // process call has already completed and the list is empty here.
                    onGoingProcesses.clear()
                    downloadCompanyAssets()
                }
            } else {
                // Any later pass takes this branch; downloadsComplete returns at once if it has
                // already reported.
                downloadsComplete()
            }

            // Runs on every pass that finds all downloads finished, after completion has been
            // handled. The image and audio services are therefore queued whatever result the
            // callback received.
            if (FileUtils.isMinimumSpaceAvailable()) {
                downloadThemeImage()
                downloadThemeAudio()
            } else {
                OneDayLog.d(TAG, "Low memory on disk. Alert user to delete some files.")
            }
        }
    }


    /**
     * Keeps only the part after the last slash and places it under filesDir/tempPath. Example:
     * a/b/theme.json gives <filesDir>/tempPath/theme.json. A path with no slash is used whole,
     * since lastIndexOf returns -1 and the substring starts at 0.
     */
    private fun createTempPath(filePath: String): String {
        val filename = filePath.substring(filePath.lastIndexOf("/") + 1)
        val context = OneDayApplication.sharedInstance.applicationContext
        return "${context.filesDir.absolutePath}/$tempPath/$filename"
    }

    /**
     * Every path that finishes processing reaches downloadsComplete through here.
     */
    private fun downloadCompanyAssets() {
        downloadsComplete()
    }

    /**
     * Success needs every DownloadOperation to be Completed. One Failed operation makes the whole
     * run a failure, even though parsing has already run. With no operations the check is
     * trivially true and onSuccess is sent. CompanyAttributes receivers are notified only on
     * success.
     */
    private fun downloadsComplete() {
        if (isCompletionReported) {
            return
        }
        isCompletionReported = true
        if (isAllTaskDownloadSuccessful()) {
            OneDayLog.d(TAG, "allTasksCompletedSuccessfully in ONECmsTemplateDownloader")
            CompanyAttributes.notifyReceivers()
            this.callback?.onSuccess("done")
        } else {
            this.callback?.onFailure(RestResponseError("CMSTemplateDownload"))
        }

        // Drop the finished downloader and start the next one in the queue
        startNextDownloader()
    }

    /**
     * Removes the head of the queue, which is this downloader, because only the head is ever
     * started. Starting the next downloader while holding the lock works even when the caller
     * already holds it (the companion, or an earlier startNextDownloader), because JVM monitors
     * are reentrant.
     */
    private fun startNextDownloader() {
        synchronized(activeDownloadQueue) {
            try {
                if (activeDownloadQueue.isNotEmpty()) {
                    activeDownloadQueue.removeAt(0)
                }

                if (activeDownloadQueue.isNotEmpty()) {
                    activeDownloadQueue[0].downloadStoryTemplates()
                }
            } catch (ex: IndexOutOfBoundsException) {
                OneDayLog.d(TAG, ex.errorMessage())
            }
        }
    }

    /**
     * Runs only as the head of the queue. It builds one DownloadOperation per requested document,
     * each named for the file it writes under filesDir, which is the name the matching process
     * function reads. With no account the request fails and the queue moves on; with no downloads
     * queued it completes at once.
     */
    private fun downloadStoryTemplates() {
        if (OneDayAccountSessionManager.instance.account == null) {
            this.callback?.onFailure(RestResponseError("Invalid Account"))
            startNextDownloader()
            return
        }

        if (this.templates == null) {
            this.callback?.onFailure(RestResponseError("Invalid Templates"))
            return
        }

        companyId = OneDayAccountSessionManager.instance.account?.companyId ?: 0
        communityId = OneDayAccountSessionManager.instance.account?.communityId ?: 0

        val headers: Map<String, String> = OneDayAccountSessionManager.instance.authHeader()

        this.templates?.let {
            it.forEach { x -> OneDayLog.d(TAG, "templates = ${x.rawValue}") }

            if (it.contains(CMSTemplate.stories)) {
                downloadOperations.add(
                        downloadOperation(api.downloadStories(headers, companyId, communityId), "story.json")
                )
            }

            if (it.contains(CMSTemplate.themes)) {
                downloadOperations.add(
                        downloadOperation(api.downloadThemes(headers, companyId), "theme.json")
                )
            }

            if (it.contains(CMSTemplate.themeImages)) {
                downloadOperations.add(
                        downloadOperation(api.downloadThemeImages(headers, companyId), "image.json")
                )
            }

            if (it.contains(CMSTemplate.audios)) {
                downloadOperations.add(
                        downloadOperation(api.downloadAudios(headers, companyId), "audio.json")
                )
            }


            if (it.contains(CMSTemplate.moments)) {
                downloadOperations.add(
                        downloadOperation(api.downloadMoments(headers, companyId, communityId), "moments.json")
                )
            }

            if (it.contains(CMSTemplate.categories)) {
                downloadOperations.add(
                        downloadOperation(api.downloadCategories(headers, companyId, communityId), "categories.json")
                )
            }

            // Besides the attributes download, this starts the feedback fetch and two community
            // refreshes. None of them adds a DownloadOperation, so completion does not wait for
            // them.
            if (it.contains(CMSTemplate.companyAttributes)) {
                OneDayAccountSessionManager.instance.updateMemberCommunity()
                downloadOperations.add(
                        downloadOperation(api.downloadCompanyAttributes(headers, companyId), "attributes.json")
                )
                getFeedback()
                OneDayAccountSessionManager.instance.updateMemberCommunity()

            }

            // These two kinds add no download, so a request made up of only them ends in
            // downloadsComplete straight away.
            if (it.contains(CMSTemplate.community)) {
                OneDayAccountSessionManager.instance.updateMemberCommunity()
            }

            if (it.contains(CMSTemplate.communityAdmin)) {
                OneDayAccountSessionManager.instance.fetchSwitchCommunityList(OneDayAccountSessionManager.instance.account?.userId ?: "0")
            }

        }

        // Clears the pass flag so that the next checkForCompletion that finds everything finished
        // runs the move-and-process pass.
        isInitThemeDownload = false

        // isAllTasksCompleted would be true for an empty list, but no callback exists to call
        // checkForCompletion, so completion is triggered here directly.
        if (downloadOperations.isEmpty()) {
            downloadsComplete()
        }
    }


    /**
     * Hands work to DownloadImageService through enqueueWork with an intent that carries no
     * extras; downloadThemeAudio does the same for audio.
     */
    private fun downloadThemeImage() {
        val context = OneDayApplication.sharedInstance.applicationContext
        val downlod = Intent(context, DownloadImageService::class.java)
        DownloadImageService.enqueueWork(context, downlod)
    }

    private fun downloadThemeAudio() {
        val context = OneDayApplication.sharedInstance.applicationContext
        val downlodAudio = Intent(context, DownloadAudioService::class.java)
        DownloadAudioService.enqueueWork(context, downlodAudio)
    }

    /**
     * Sends the account's company and community ids as strings, "0" when missing. On success the
     * FeedbackUtil state is rebuilt; a failure is only logged, and the earlier state stays in
     * place.
     */
    private fun getFeedback() {
        val headers: Map<String, String> = OneDayAccountSessionManager.instance.authHeader()
        val map: HashMap<String, Any> = HashMap()
        map.set("CompanyId", OneDayAccountSessionManager.instance.account?.companyId?.toString() ?: "0")
        map.set("CommunityID", OneDayAccountSessionManager.instance.account?.communityId?.toString()
                ?: "0")
        val call = OneDayAccountSessionManager.instance.api.getFamilyFeedback(headers, map)
        OnedayApiManager.doCallOperation(call, object: RestCallback<JsonArray> {
            override fun onSuccess(t: JsonArray?) {
                OneDayLog.d(TAG, "Feedback response size = ${t?.size()}")
                parseFeedbackResponse(feedbacks = t)
            }

            override fun onFailure(error: RestResponseError) {
                OneDayLog.d(TAG, "Feedback response = $error")
            }
        })
    }

    /**
     * Rebuilds every FeedbackUtil collection from scratch, so it needs the full list on every
     * call. Example: A unread, A read, B read gives unreadFeedbackCount 1, feedbackMap A=1 and
     * B=0, and a filtered list of the first A item and B.
     */
    fun parseFeedbackResponse(feedbacks: JsonArray?) {
        FeedbackUtil.unreadFeedbackCount = 0
        FeedbackUtil.feedbackMap.clear()
        FeedbackUtil.feedbackList?.clear()
        FeedbackUtil.filteredFeedbackList.clear()
        FeedbackUtil.unreadFeedbackResidentSet.clear()
        FeedbackUtil.requestedStoryMap.clear()

        // Converts to JSON text and back to get typed FeedbackFamily objects. A null array
        // serializes to JSON null, which leaves feedbackList null, so the loop is skipped.
        val gson = Gson()
        val listType = object : TypeToken<List<FeedbackFamily>>() {}.type
        FeedbackUtil.feedbackList = gson.fromJson(gson.toJson(feedbacks), listType)
        FeedbackUtil.feedbackList?.forEach {
            if (it.isRead == false) {
                FeedbackUtil.unreadFeedbackCount++
                FeedbackUtil.unreadFeedbackResidentSet.add(it.residentID.toString())
            }
            // Only feedback with a title is recorded as a requested story.
            if (it.title.isNullOrEmpty() == false) {
                updateRequestedmap(it)
            }
            OneDayLog.d(TAG, "Feedback read = ${it.isRead}")
            // The first item seen for a resident seeds its count at 1 or 0 and enters the filtered
            // list. Later items for that resident only raise the count, and only when unread.
            if (FeedbackUtil.feedbackMap.containsKey(it.residentID.toString())) {
                if (it.isRead == false) {
                    FeedbackUtil.feedbackMap[it.residentID.toString()] = FeedbackUtil.feedbackMap[it.residentID.toString()]!!.plus(1)
                }
            } else {
                if (it.isRead == false) {
                    FeedbackUtil.feedbackMap[it.residentID.toString()] = 1
                } else {
                    FeedbackUtil.feedbackMap[it.residentID.toString()] = 0
                }
                FeedbackUtil.filteredFeedbackList.add(it)
            }
        }
        if (FeedbackUtil.filteredFeedbackList.size > 1) {
            FeedbackUtil.filteredFeedbackList.sortBy { it.resident }

        }

        // Sent only after every FeedbackUtil field has been rebuilt and sorted.
        OneDayApplication.sharedInstance.sendBroadcast(Intent("INTENT_FEEDBACK_UPDATE"))
        OneDayLog.d(TAG, "Feedback unread count = ${FeedbackUtil.unreadFeedbackCount}")
        OneDayLog.d(TAG, "feedback filtered list size = ${FeedbackUtil.filteredFeedbackList.size}")
    }

    /**
     * Groups request titles per resident id in a set, so a repeated title is kept once. Example:
     * titles X, Y, X for resident 7 give {X, Y}.
     */
    private fun updateRequestedmap(feedbackFamily: FeedbackFamily) {
        val residentId = feedbackFamily.residentID.toString()
        if (FeedbackUtil.requestedStoryMap.containsKey(residentId)) {
            val updatedList = FeedbackUtil.requestedStoryMap.get(residentId)
            updatedList!!.add(feedbackFamily.title ?: "")
            FeedbackUtil.requestedStoryMap.put(residentId, updatedList)
        } else {
            val set = hashSetOf(feedbackFamily.title ?: "")
            FeedbackUtil.requestedStoryMap.put(residentId, set)
        }
    }

    private inline fun <T : Any, reified K> parse(jsonArray: JsonArray): ArrayList<K> {
        val gson = Gson()
        val listType = object : TypeToken<T>() {}.type
        return gson.fromJson(gson.toJson(jsonArray), listType)
    }

    /**
     * Each parse function replaces its AssetsUtil list wholesale. If Gson cannot map the JSON, it
     * throws before the assignment, so the old list stays; the calling process function catches
     * and logs the error.
     */
    private fun parseAudios(audios: JsonArray) {
        val gson = Gson()
        val listType = object : TypeToken<List<AudioModel>>() {}.type
        AssetsUtil.audioList = gson.fromJson(gson.toJson(audios), listType)
    }

    private fun parseCategories(categories: JsonArray) {
        val gson = Gson()
        val listType = object : TypeToken<List<CategoryModel>>() {}.type
        AssetsUtil.categoryList = gson.fromJson(gson.toJson(categories), listType)
    }

    /**
     * Receives the single object taken from the first array element by processCompanyAttributes.
     */
    private fun parseCompanyAttributes(attributes: JsonObject) {
        CompanyAttributes.parseCompanyAttributes(attributes)
        isCompanyAttributesChanged = true
    }

    private fun parseMoments(moments: JsonArray) {
        val gson = Gson()
        OneDayLog.d(TAG, "Moments = ${gson.toJson(moments)}")
        val listType = object : TypeToken<List<MomentModel>>() {}.type
        AssetsUtil.momentList = gson.fromJson(gson.toJson(moments), listType)
    }

    private fun parseStories(stories: JsonArray) {
        val gson = Gson()
        OneDayLog.d(TAG, "Stories = ${gson.toJson(stories)}")
        val listType = object : TypeToken<List<StoryModel>>() {}.type
        AssetsUtil.storyList = gson.fromJson(gson.toJson(stories), listType)
    }

    private fun parseThemes(themes: JsonArray) {
        val gson = Gson()
        val listType = object : TypeToken<List<Theme>>() {}.type
        AssetsUtil.themeList = gson.fromJson(gson.toJson(themes), listType)
    }

    private fun parseThemeImages(themeImages: JsonArray) {
        val gson = Gson()
        val listType = object : TypeToken<List<ThemeImageModel>>() {}.type
        AssetsUtil.themeImageList = gson.fromJson(gson.toJson(themeImages), listType)
    }

    /**
     * Reads audio.json from filesDir, the name its DownloadOperation wrote. A parse error is
     * logged but still counts as done; only a missing file or a null read skips the countdown.
     */
    private fun processAudios() {
        val context = OneDayApplication.sharedInstance.applicationContext
        val file = File(context.filesDir, "audio.json")
        if (file.exists()) {
            FileUtils.readJsonFromFile(file)?.let {
                try {
                    parseAudios(it.asJsonArray ?: JsonArray())
                } catch (e: Exception) {
                    OneDayLog.e(TAG, e.message ?: "Json parse exception on audios")
                }

                // Entries are interchangeable, so any one is removed. If the list is already
                // empty, the run completes directly, and the flag in downloadsComplete keeps this
                // from reporting twice.
                if (onGoingProcesses.size > 0) {
                    onGoingProcesses.removeAt(0)
                    if (onGoingProcesses.size == 0) {
                        downloadCompanyAssets()
                    }
                } else {
                    downloadCompanyAssets()
                }
            }
        }
    }

    /**
     * Same read-parse-countdown sequence as processAudios, for categories.json.
     */
    private fun processCategories() {
        val context = OneDayApplication.sharedInstance.applicationContext
        val file = File(context.filesDir, "categories.json")
        if (file.exists()) {
            FileUtils.readJsonFromFile(file)?.let {
                try {
                    parseCategories(it.asJsonArray ?: JsonArray())
                } catch (e: Exception) {
                    OneDayLog.e(TAG, e.message ?: "Json parse exception on categories")
                }

                if (onGoingProcesses.size > 0) {
                    onGoingProcesses.removeAt(0)
                    if (onGoingProcesses.size == 0) {
                        downloadCompanyAssets()
                    }
                } else {
                    downloadCompanyAssets()
                }
            }
        }
    }

    /**
     * Same sequence as processAudios, for attributes.json, but the file is expected to hold an
     * array whose first element is the attributes object.
     */
    private fun processCompanyAttributes() {
        val context = OneDayApplication.sharedInstance.applicationContext
        val file = File(context.filesDir, "attributes.json")
        if (file.exists()) {
            FileUtils.readJsonFromFile(file)?.let {
                try {
                    // An empty array or a non-array value throws here; the catch logs it, and the
                    // step still counts down.
                    parseCompanyAttributes(it.asJsonArray[0].asJsonObject ?: JsonObject())
                } catch (e: Exception) {
                    OneDayLog.e(TAG, e.message ?: "Json parse exception on company attributes")
                }

                if (onGoingProcesses.size > 0) {
                    onGoingProcesses.removeAt(0)
                    if (onGoingProcesses.size == 0) {
                        downloadCompanyAssets()
                    }
                } else {
                    downloadCompanyAssets()
                }
            }
        }
    }

    /**
     * Same sequence as processAudios, for moments.json; parseMoments also logs the full JSON.
     */
    private fun processMoments() {
        val context = OneDayApplication.sharedInstance.applicationContext
        val file = File(context.filesDir, "moments.json")
        if (file.exists()) {
            FileUtils.readJsonFromFile(file)?.let {
                try {
                    parseMoments(it.asJsonArray ?: JsonArray())
                } catch (e: Exception) {
                    OneDayLog.e(TAG, e.message ?: "Json parse exception on moments")
                }

                if (onGoingProcesses.size > 0) {
                    onGoingProcesses.removeAt(0)
                    if (onGoingProcesses.size == 0) {
                        downloadCompanyAssets()
                    }
                } else {
                    downloadCompanyAssets()
                }
            }
        }

    }

    /**
     * Same sequence as processAudios, for story.json; parseStories also logs the full JSON.
     */
    private fun processStories() {
        val context = OneDayApplication.sharedInstance.applicationContext
        val file = File(context.filesDir, "story.json")
        if (file.exists()) {
            FileUtils.readJsonFromFile(file)?.let {
                try {
                    parseStories(it.asJsonArray ?: JsonArray())
                } catch (e: Exception) {
                    OneDayLog.e(TAG, e.message ?: "Json parse exception on stories")
                }

                if (onGoingProcesses.size > 0) {
                    onGoingProcesses.removeAt(0)
                    if (onGoingProcesses.size == 0) {
                        downloadCompanyAssets()
                    }
                } else {
                    downloadCompanyAssets()
                }
            }
        }
    }

    /**
     * Same sequence as processAudios, for theme.json.
     */
    private fun processThemes() {
        val context = OneDayApplication.sharedInstance.applicationContext
        val file = File(context.filesDir, "theme.json")
        if (file.exists()) {
            FileUtils.readJsonFromFile(file)?.let {
                try {
                    parseThemes(it.asJsonArray ?: JsonArray())
                } catch (e: Exception) {
                    OneDayLog.e(TAG, e.message ?: "Json parse exception on themes")
                }

                if (onGoingProcesses.size > 0) {
                    onGoingProcesses.removeAt(0)
                    if (onGoingProcesses.size == 0) {
                        downloadCompanyAssets()
                    }
                } else {
                    downloadCompanyAssets()
                }
            }
        }
    }

    /**
     * Same sequence as processAudios, for image.json.
     */
    private fun processThemeImages() {
        val context = OneDayApplication.sharedInstance.applicationContext
        val file = File(context.filesDir, "image.json")
        if (file.exists()) {
            FileUtils.readJsonFromFile(file)?.let {
                try {
                    parseThemeImages(it.asJsonArray ?: JsonArray())
                } catch (e: Exception) {
                    OneDayLog.e(TAG, e.message ?: "Json parse exception on theme images")
                }

                if (onGoingProcesses.size > 0) {
                    onGoingProcesses.removeAt(0)
                    if (onGoingProcesses.size == 0) {
                        downloadCompanyAssets()
                    }
                } else {
                    downloadCompanyAssets()
                }
            }
        }
    }

    // Replaces each asset file with its copy from the temp folder, if one exists
    private fun moveFiles() {
        // The temp copy is looked up by file name only, so two paths that end in the same name
        // would share one temp file.
        val filesPaths = arrayOf(
                ONEStoryDownloader.storiesFilePath(),
                ONEStoryDownloader.categoriesFilePath(),
                ONEStoryDownloader.themesFilePath(),
                ONEStoryDownloader.themeImagesFilePath(),
                ONEStoryDownloader.audioFilePath(),
                ONEStoryDownloader.momentsFilePath(),
                ONEStoryDownloader.attributesFilePath(),
                ONEStoryDownloader.backgroundImageFilePath()
        )

        filesPaths.forEach { filepath ->
            val tempPath = createTempPath(filepath)
            val tempFile = File(tempPath)
            // A path with no temp copy is left untouched. The existing file is deleted first so
            // that the temp copy takes its place.
            if (tempFile.exists()) {
                val realFile = File(filepath)
                if (realFile.exists()) {
                    realFile.delete()
                }
                tempFile.renameTo(realFile)
            }
        }
    }

    /**
     * True when no operation is still Performing. Failed counts as finished, and an empty list
     * gives true. The labeled run lets return@loop stop the scan at the first match.
     */
    private fun isAllTasksCompleted(): Boolean {
        var isAllTasksCompleted = true
        run loop@{
            downloadOperations.forEach {
                if (it.status == OperationStatus.Performing) {
                    isAllTasksCompleted = false
                    return@loop
                }
            }
        }

        return isAllTasksCompleted
    }

    /**
     * True only when every operation is Completed, and also true for an empty list. Uses the same
     * early-exit scan as isAllTasksCompleted.
     */
    private fun isAllTaskDownloadSuccessful(): Boolean {
        var allTasksCompletedSuccessfully = true
        run loop@{
            downloadOperations.forEach {
                if (it.status != OperationStatus.Completed) {
                    allTasksCompletedSuccessfully = false
                    return@loop
                }
            }
        }

        return allTasksCompletedSuccessfully
    }

    /**
     * The operation is returned as Performing and changes state only from the callback. On success
     * the body is written on a new thread, and the status becomes Completed only after the write,
     * so checkForCompletion never sees a half-written file as done. On failure the status becomes
     * Failed and the completion check runs as well.
     */
    private fun downloadOperation(call: Call<ResponseBody>, destination: String): DownloadOperation {
        var operation = DownloadOperation()
        operation.status = OperationStatus.Performing
        operation.destination = destination
        OneDayLog.d(TAG, "destination = $destination")

        OnedayApiManager.doCallOperation(call, object : RestCallback<ResponseBody> {
            override fun onSuccess(t: ResponseBody?) {
                val context = OneDayApplication.sharedInstance.applicationContext
                val thread = Thread {
                    try {
                        // openFileOutput writes filesDir/<destination>, and MODE_PRIVATE replaces
                        // any earlier copy there, which is where the process functions read. A
                        // null body passes null to write, which throws, so the operation is marked
                        // Failed.
                        context.openFileOutput(destination, Context.MODE_PRIVATE).use {
                            it.write(t?.bytes())
                        }
                        OneDayLog.d(TAG, "File saved internally for destination  = $destination")
                        operation.status = OperationStatus.Completed
                    } catch (e: Exception) {
                        OneDayLog.e(TAG, e.message ?: "File write failed for $destination")
                        operation.status = OperationStatus.Failed
                    }
                    checkForCompletion()
                }
                thread.start()
            }

            override fun onFailure(error: RestResponseError) {
                Logger.e(error.message.toString())
                operation.status = OperationStatus.Failed
                checkForCompletion()
            }

        })

        return operation
    }

    /**
     * Performing is the starting state. Completed and Failed are final and are set only in
     * downloadOperation's callbacks.
     */
    enum class OperationStatus {
        Performing, Completed, Failed
    }

    class DownloadOperation {
        var status: OperationStatus = OperationStatus.Performing
        var destination: String = ""
    }

    /**
     * Only the number of these in onGoingProcesses matters; each one is a countdown token.
     */
    private class ProcessOperation {
        var status: OperationStatus = OperationStatus.Performing
        var name: String = ""
    }

    companion object {

        /**
         * Shared by every downloader. The element at index 0 is the one that is running, and every
         * access is made while synchronized on the list itself.
         */
        private var activeDownloadQueue = ArrayList<ONECmsTemplateDownloader>()

        /**
         * The downloader is added to the queue and starts its requests only when it is first in
         * line; otherwise downloadsComplete starts it later. Always returns true.
         */
        fun downloadStoryTemplates(callback: RestCallback<String>?, templates: Array<CMSTemplate>): Boolean {
            val downloader = ONECmsTemplateDownloader()
            downloader.templates = templates
            downloader.callback = callback

            synchronized(activeDownloadQueue) {
                activeDownloadQueue.add(downloader)
                // A size of one means nothing else was queued, so this downloader starts now.
                // Otherwise it waits until the current head's startNextDownloader reaches it.
                if (activeDownloadQueue.size == 1) {
                    downloader.downloadStoryTemplates()
                }
            }
            return true
        }

    }
}
