/*
 * Loads six JSON asset files from the app's files directory and turns each into a public list plus
 * a private map keyed by its cms id, then groups stories under their categories. processAssets
 * runs every section in a fixed order on a background thread while holding this object's lock. The
 * id getters share that lock, and each one rebuilds its own section if that section's map is null.
 * Stories for a category are resolved through getStoryFor, so categories and stories must be
 * loaded before the grouping step. Parsing themes or audio posts a change notification.
 */
package com.allafen.mystory.oneday.util

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.Value
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.AudioModel
import com.allafen.mystory.oneday.model.CategoryModel
import com.allafen.mystory.oneday.model.MomentModel
import com.allafen.mystory.oneday.model.StoryModel
import com.allafen.mystory.oneday.model.Theme
import com.allafen.mystory.oneday.model.ThemeImageModel
import java.io.File

object AssetsUtil {

    var themeList : ArrayList<Theme>? = null
    /**
     * A property named themeList already gets a JVM getter called getThemeList, so this function
     * needs its own JVM name to avoid a signature clash; the same applies to the other two JvmName
     * functions.
     */
    @JvmName("themeListOf") fun getThemeList() = themeList
    var categoryList : ArrayList<CategoryModel>? = null
    var momentList : ArrayList<MomentModel>? = null
    var audioList : ArrayList<AudioModel>? = null
    @JvmName("audioListOf") fun getAudioList() = audioList
    var storyList : ArrayList<StoryModel>? = null
    var themeImageList : ArrayList<ThemeImageModel>? = null
    @JvmName("themeImageListOf") fun getThemeImageList() = themeImageList
    /**
     * A null map means the section is not built, which makes the matching getter load it. Items
     * with a null id are stored under key 0, and a later item with the same id replaces an earlier
     * one.
     */
    private var cachedThemeMap : HashMap<Int, Theme>? = null
    private var cachedCategoryMap : HashMap<Int, CategoryModel>? = null
    private var cachedMomentMap : HashMap<Int, MomentModel>? = null
    private var cachedAudioMap : HashMap<Int, AudioModel>? = null
    private var cachedStoryMap : HashMap<Int, StoryModel>? = null
    private var cachedThemeImageMap : HashMap<Int, ThemeImageModel>? = null
    /**
     * Maps a category id to the stories that category lists, resolved to models, in the order of
     * its story ids.
     */
    private var cachedStoriesForCategory : HashMap<Int, ArrayList<StoryModel>>? = null

    /**
     * This runs on first access to the object. A getter called before the background thread takes
     * the lock finds its map null and loads that section itself; the thread then resets and
     * reloads everything.
     */
    init {
        processAssets()
    }

    fun processAssets() {
        // Each call starts a new thread that holds this object's lock, as the id getters do, so a
        // lookup waits until the load has finished.
        Thread(Runnable { synchronized(AssetsUtil) {
            // Only the maps are cleared, not the lists. The title and name lookups therefore keep
            // reading the previous lists until each section is parsed again, and a section whose
            // file is missing keeps its old list.
            resetAssets()
            processThemes()
            processCategories()
            processMoments()
            processAudios()
            processStories()
            processThemeImages()
            // Must run after processCategories and processStories. getStoryFor re-enters the lock
            // this thread already holds, and it reloads stories again if their map is still null.
            processStoriesForCategory()
        } }).start()
    }

    internal fun resetAssets() {
        cachedThemeMap = null
        cachedCategoryMap = null
        cachedMomentMap = null
        cachedAudioMap = null
        cachedStoryMap = null
        cachedThemeImageMap = null
        cachedStoriesForCategory = null
    }


    /**
     * If theme.json is missing, the map stays null, so every call checks for the file again and
     * returns null.
     */
    @Synchronized
    fun getThemeFor(themeId: Int?): Theme? {
        if (cachedThemeMap == null)
            processThemes()
        return (cachedThemeMap?.get(themeId))
    }

    @Synchronized
    fun getCategoryFor(categoryId: Int?): CategoryModel? {
        if (cachedCategoryMap == null)
            processCategories()
        return (cachedCategoryMap?.get(categoryId))
    }

    @Synchronized
    fun getMomentFor(momentId: Int?): MomentModel? {
        if (cachedMomentMap == null)
            processMoments()
        return (cachedMomentMap?.get(momentId))
    }

    @Synchronized
    fun getAudioFor(audioId: Int?): AudioModel? {
        if (cachedAudioMap == null)
            processAudios()
        return (cachedAudioMap?.get(audioId))
    }

    @Synchronized
    fun getStoryFor(storyId: Int?): StoryModel? {
        if (cachedStoryMap == null)
            processStories()
        return (cachedStoryMap?.get(storyId))
    }

    /**
     * This is not synchronized and does not trigger a load. It scans storyList in order and
     * returns the first title match, or null if the list has not been loaded.
     */
    fun getStoryFor(storyTitle: String?): StoryModel? {
        return storyList?.firstOrNull { it.title == storyTitle }
    }

    @Synchronized
    fun getThemeImageFor(themeImageId: Int?): ThemeImageModel? {
        if (cachedThemeImageMap == null)
            processThemeImages()
        return (cachedThemeImageMap?.get(themeImageId))
    }

    fun getThemeImageFor(themeImageName: String?): ThemeImageModel? {
        return themeImageList?.firstOrNull { it.name == themeImageName }
    }

    /**
     * Returns a new empty list for an unknown or null category id, so callers never get null.
     */
    @Synchronized
    fun getStoriesForCategoryWith(categoryId: Int?): ArrayList<StoryModel> {
        if (cachedStoriesForCategory == null)
            processStoriesForCategory()

        return cachedStoriesForCategory?.get(categoryId) ?: ArrayList<StoryModel>()
    }


    internal fun processStoriesForCategory() {
        cachedStoriesForCategory = HashMap()

        // If categoryList is null, the map is left empty but non-null, so the getter will not try
        // to rebuild it.
        for (category in categoryList.orEmpty()) {
            val stories = ArrayList<StoryModel>()
            category.stories?.let { storyIds ->
                if (storyIds.isNotEmpty()) {
                    for (storyId in storyIds) {
                        // Story ids that do not resolve to a loaded story are skipped, not added
                        // as nulls.
                        getStoryFor(storyId)?.let { storyModel ->
                            stories.add(storyModel)
                        }
                    }
                }
            }
            // A category with a null id is stored under key 0. For example, two categories without
            // ids leave only the second one's stories.
            cachedStoriesForCategory?.put(category.cmsCategoryId ?: 0, stories)
        }
    }

    internal fun processThemes() {
        // Resolves to filesDir/theme.json. When the file is missing, nothing changes: the list
        // keeps its old value and the map stays as it was.
        val file = File(OneDayApplication.sharedInstance.applicationContext.filesDir, getLocalPath("theme").toString())
        if (!file.exists()) return
        val jsonFileString = FileUtils.readJsonFromFile(file)
        jsonFileString?.let { json ->
            try {
                // asJsonArray throws IllegalStateException when the root element is not an array.
                // That exception is logged, and both the list and the map are left unchanged.
                val jsonObj = json.asJsonArray
                val themes = jsonObj ?: JsonArray()
                parseThemes(themes)
            } catch (e: IllegalStateException) {
                OneDayLog.e(TAG, e.errorMessage())
            }
        }

    }

    internal fun processCategories() {
        val file = File(OneDayApplication.sharedInstance.applicationContext.filesDir, getLocalPath("categories").toString())
        if (!file.exists()) return
        val jsonFileString = FileUtils.readJsonFromFile(file)
        jsonFileString?.let { json ->
            try {
                val jsonObj = json.asJsonArray
                val categories = jsonObj ?: JsonArray()

                parseCategories(categories)
            } catch (e: IllegalStateException) {
                OneDayLog.e(TAG, e.errorMessage())
            }
        }

    }

    internal fun processMoments() {
        val file = File(OneDayApplication.sharedInstance.applicationContext.filesDir, getLocalPath("moments").toString())
        if (!file.exists()) return
        val jsonFileString = FileUtils.readJsonFromFile(file)
        jsonFileString?.let { json ->
            try {
                val jsonObj = json.asJsonArray
                val moments = jsonObj ?: JsonArray()
                parseMoments(moments)
            } catch (e: IllegalStateException) {
                OneDayLog.e(TAG, e.errorMessage())
            }
        }

    }

    internal fun processAudios() {
        val file = File(OneDayApplication.sharedInstance.applicationContext.filesDir, getLocalPath("audio").toString())
        if (!file.exists()) return
        // Unlike themes, categories and moments, any exception while reading this file is
        // swallowed, and the section is treated as having no content.
        var jsonFileString: JsonElement? = null
        try {
            jsonFileString = FileUtils.readJsonFromFile(file)
        } catch (e: Exception) {

        }
        jsonFileString?.let { json ->
            try {
                val jsonObj = json.asJsonArray
                val audios = jsonObj ?: JsonArray()
                parseAudios(audios)
            } catch (e: IllegalStateException) {
                OneDayLog.e(TAG, e.errorMessage())
            }
        }

    }

    internal fun processStories() {
        val file = File(OneDayApplication.sharedInstance.applicationContext.filesDir, getLocalPath("story").toString())
        if (!file.exists()) return
        // Any exception while reading is discarded here, so a broken story file behaves like an
        // empty read and the story map stays null.
        var jsonFileString: JsonElement? = null
        try {
            jsonFileString = FileUtils.readJsonFromFile(file)
        } catch (e: Exception) {

        }
        jsonFileString?.let { json ->
            try {
                val jsonObj = json.asJsonArray
                val stories = jsonObj ?: JsonArray()
                parseStories(stories)
            } catch (e: IllegalStateException) {
                OneDayLog.e(TAG, e.errorMessage())
            }
        }

    }

    internal fun processThemeImages() {
        val file = File(OneDayApplication.sharedInstance.applicationContext.filesDir, getLocalPath("image").toString())
        if (!file.exists()) return
        // Any exception while reading is discarded here too, leaving the image map unset.
        var jsonFileString: JsonElement? = null
        try {
            jsonFileString = FileUtils.readJsonFromFile(file)
        } catch (e: Exception) {

        }
        jsonFileString?.let { json ->
            try {
                val jsonObj = json.asJsonArray
                val themeImages = jsonObj ?: JsonArray()
                parseThemeImages(themeImages)
            } catch (e: IllegalStateException) {
                OneDayLog.e(TAG, e.errorMessage())
            }
        }

    }

    private fun parseThemes(themes: JsonArray) {
        val gson = Gson()
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds the
        // elements as Theme rather than as generic maps.
        val arrType = object : TypeToken<List<Theme>>() {}.type
        themeList = try {
            // The array is serialized back to a string and parsed against List<Theme>. Gson
            // creates an ArrayList for a List type, so the cast succeeds. Any failure sets the
            // list to null, which leaves the map built below empty.
            gson.fromJson<Any>(gson.toJson(themes), arrType) as ArrayList<Theme>
        } catch (e: Exception) {
            null
        }

        cachedThemeMap = HashMap()
        for (theme in themeList.orEmpty()) {
            // A theme with cmsThemeId null is stored under key 0.
            cachedThemeMap?.put(theme.cmsThemeId ?: 0, theme)
        }

        OneDayLog.d("AssetUtils", "ThemeListChanged triggered")
        val data = java.util.HashMap<String, Value>()
        // The event is posted even when parsing failed, after cachedThemeMap is rebuilt.
        NotificationSystem.postNotification(NotificationSystem.NotificationType.ThemeListChanged, data)
    }

    private fun parseCategories(categories: JsonArray) {
        val gson = Gson()
        val arrType = object : TypeToken<List<CategoryModel>>() {}.type
        categoryList = try {
            gson.fromJson<Any>(gson.toJson(categories), arrType) as ArrayList<CategoryModel>
        } catch (e: Exception) {
            null
        }
        cachedCategoryMap = HashMap()
        for (category in categoryList.orEmpty()) {
            cachedCategoryMap?.put(category.cmsCategoryId ?: 0, category)
        }
    }

    private fun parseMoments(moments: JsonArray) {
        val gson = Gson()
        val arrType = object : TypeToken<List<MomentModel>>() {}.type
        momentList = try {
            gson.fromJson<Any>(gson.toJson(moments), arrType) as ArrayList<MomentModel>
        } catch (e: Exception) {
            null
        }
        cachedMomentMap = HashMap()
        for (moment in momentList.orEmpty()) {
            cachedMomentMap?.put(moment.cmsMomentId ?: 0, moment)
        }
    }

    private fun parseAudios(audios: JsonArray) {
        val gson = Gson()
        val arrType = object : TypeToken<List<AudioModel>>() {}.type
        audioList = try {
            gson.fromJson<Any>(gson.toJson(audios), arrType) as ArrayList<AudioModel>
        } catch (e: Exception) {
            null
        }

        // The map is rebuilt even when parsing failed. In that case it is empty, so getAudioFor
        // returns null without reading the file again.
        cachedAudioMap = HashMap()
        for (audio in audioList.orEmpty()) {
            cachedAudioMap?.put(audio.cmsAudioId ?: 0, audio)
        }

        OneDayLog.d("AssetUtils","AudioListChanged triggered")
        val data = HashMap<String, Value>()
        // Posted with an empty payload from whichever thread ran the load, while this object's
        // lock is still held.
        NotificationSystem.postNotification(NotificationSystem.NotificationType.AudioListChanged, data)

    }

    private fun parseStories(stories: JsonArray) {
        val gson = Gson()
        val arrType = object : TypeToken<List<StoryModel>>() {}.type
        // On failure storyList becomes null, so the title lookup returns null and the grouping
        // step finds no stories.
        storyList = try {
            gson.fromJson<Any>(gson.toJson(stories), arrType) as ArrayList<StoryModel>
        } catch (e: Exception) {
            null
        }

        cachedStoryMap = HashMap()
        for (story in storyList.orEmpty()) {
            cachedStoryMap?.put(story.cmsStoryId ?: 0, story)
        }
    }

    private fun parseThemeImages(themeImages: JsonArray) {
        val gson = Gson()
        val arrType = object : TypeToken<List<ThemeImageModel>>() {}.type
        themeImageList = try {
            gson.fromJson<Any>(gson.toJson(themeImages), arrType) as ArrayList<ThemeImageModel>
        } catch (e: Exception) {
            null
        }

        cachedThemeImageMap = HashMap()
        for (themeImage in themeImageList.orEmpty()) {

            // Images are keyed by cmsImageId; a null id becomes key 0.
            cachedThemeImageMap?.put(themeImage.cmsImageId ?: 0, themeImage)
        }
    }

    private fun getLocalPath(filePath: String): String {
        // Appends the extension, so "image" becomes "image.json".
        return filePath + ".json"
    }

    /**
     * Tag used for the error logs in the process functions; the debug logs use their own literal
     * tag.
     */
    private val TAG = AssetsUtil::class.java.simpleName
}
