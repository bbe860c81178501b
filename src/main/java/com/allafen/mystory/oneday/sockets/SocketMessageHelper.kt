/*
 * Keeps one shared OkHttp web socket to the sync server, sends register and unregister
 * subscriptions for a community, and turns incoming JSON messages into updates of ApiModelStore,
 * the sales database and the registered listeners. initSocket opens the connection with
 * OnedayWebSocketListener, and reconnectSocket retries it a bounded number of times. Received text
 * enters through analyzeEvents, which routes on the "entity" field to a handler. Each handler
 * parses the "data" payload with Gson or JSONObject, changes the store, and then calls the
 * matching apply method on a snapshot of the receivers set. That set is shared across threads, and
 * adds, removes and snapshot copies go through lock.
 */
package com.allafen.mystory.oneday.sockets

import android.content.Context
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.allafen.mystory.oneday.application.Constants
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.service.sales.DownloadThemeService
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getUserUuid
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.model.User
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.response.CommunityResponseModel
import com.allafen.mystory.oneday.sales.model.response.Event
import com.allafen.mystory.oneday.sales.model.response.MusicResponse
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem
import com.allafen.mystory.oneday.sales.model.response.StoryCategoryResponseModel
import com.allafen.mystory.oneday.sales.model.response.ThemeResponse
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.HeaderUtils
import java.io.Serializable
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import okhttp3.Headers
import okhttp3.Headers.Companion.toHeaders
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import org.json.JSONObject

object SocketMessageHelper {

    /**
     * Built anew on each successful init, with a ping every 20 seconds to keep the connection
     * alive.
     */
    private var okHttpClient: OkHttpClient? = null
    /**
     * Current connection. It stays null until initSocket succeeds, so any send made before then is
     * skipped by the safe call.
     */
    private var webSocket: WebSocket? = null
    private val TAG = SocketMessageHelper::class.java.simpleName
    /**
     * Stops initSocket from opening a second connection. reconnectSocket clears it to force a new
     * one.
     */
    private var isAlreadyInitialized = false
    /**
     * Counts reconnect attempts since the last successful init. reconnectSocket stops at 3, and
     * initSocket resets it to 0.
     */
    var reconnectCount = 0
    private val gson = Gson()
    /**
     * One listener instance is reused across reconnects. It is given the context again before each
     * new socket.
     */
    private val socketListener = OnedayWebSocketListener()
    /**
     * Listeners that are told about parsed updates. Being a HashSet, adding an equal listener
     * twice keeps a single entry. Every access goes through lock.
     */
    private var receivers = HashSet<WebSocketListener>()
    private val lock = Any()

    private class WeakDelegate(listener: WebSocketListener) {
        var webSocketListener: WebSocketListener = listener
    }

    /**
     * Values of the top-level "entity" field that analyzeEvents compares against. "entity" and
     * "event" also serve as JSON keys in the handlers.
     */
    private const val entity = "entity"
    private const val accessStr = "access"
    private const val userStr = "user"
    private const val eventStr = "event"
    private const val channelStr = "channel"
    private const val communityStr = "community"
    private const val themeStr = "theme"
    private const val templateStr = "template"
    private const val categoryStr = "category"
    private const val musicStr = "music"
    private const val promptStr = "prompts"
    private const val mediaStr = "media"

    /**
     * Does nothing while a connection is marked initialised. Otherwise it closes any previous
     * socket with normal closure code 1000, builds a request with the sales headers, and opens the
     * new socket. Only SocketTimeoutException is caught: it is logged and reported to Crashlytics,
     * and the flag stays false so a later call can retry.
     */
    fun initSocket(context: Context) {
        if (!isAlreadyInitialized) {
            try {
                webSocket?.close(1000, null)
                okHttpClient = OkHttpClient().newBuilder()
                    .pingInterval(20, TimeUnit.SECONDS)
                    .build()
                val request = Request.Builder()
                    .headers(HeaderUtils.getSalesHeaders().toHeaders())
                    .url(Constants.getSyncSocketUrl())
                    .build()
                Log.e(TAG, request.toString())
                // The listener needs the context before newWebSocket, because callbacks can start
                // as soon as the socket opens.
                socketListener.initSocket(context)
                webSocket = okHttpClient?.newWebSocket(request, socketListener)
                okHttpClient?.dispatcher?.executorService?.shutdown()
                // Set only after newWebSocket returns, so a timeout above leaves the next call
                // free to retry.
                isAlreadyInitialized = true
                reconnectCount = 0
            } catch (e: SocketTimeoutException) {
                OneDayLog.e(TAG, errorMessage(e))
                isAlreadyInitialized = false

                FirebaseCrashlytics.getInstance()
                    .recordException(InterruptedException("Socket initialisation failed " + errorMessage(e)))
            }
        }
    }

    /**
     * Allows at most three retries. With reconnectCount at 0, 1 or 2 it increments the count and
     * reinitialises; at 3 it does nothing until a successful initSocket resets the count. Each
     * retry is also recorded as a non-fatal Crashlytics event.
     */
    fun reconnectSocket(context: Context) {
        if (reconnectCount < 3) {
            reconnectCount++
            isAlreadyInitialized = false
            initSocket(context)
            FirebaseCrashlytics.getInstance()
                .recordException(InterruptedException("Socket reinitialised"))
        }
    }

    /**
     * Subscribes the socket to six kinds of pushes for one community: community update and delete,
     * media create, and asset create, update and delete. The two community messages are built only
     * when a user uuid is stored in preferences; otherwise those two sends carry an empty string.
     * Without an open socket nothing is sent.
     */
    fun registerCommunity(context: Context, communityUuid: String) {
        OneDayLog.i(TAG, "community uuid = $communityUuid")
        val messageCommunitySync =
            if (getUserUuid(context.getPreferences()).isNotEmpty()) """{"action":"register","data":{"community":{"update":["$communityUuid"]}}}""" else ""
        val messageCommunityUpdates =
            if (getUserUuid(context.getPreferences()).isNotEmpty()) """{"action":"register","data":{"community":{"delete":["$communityUuid"]}}}""" else ""
        // The uuid is placed into the JSON text as is, so it must not contain quotes or
        // backslashes.
        val messageEventCreate = """{"action":"register","data":{"media":{"create":["$communityUuid"]}}}"""
        val messageAssetCreate = """{"action":"register","data":{"asset":{"create":["$communityUuid"]}}}"""
        val messageAssetUpdate = """{"action":"register","data":{"asset":{"update":["$communityUuid"]}}}"""
        val messageAssetDelete = """{"action":"register","data":{"asset":{"delete":["$communityUuid"]}}}"""
        webSocket?.send(messageCommunitySync)
        webSocket?.send(messageCommunityUpdates)
        webSocket?.send(messageEventCreate)
        webSocket?.send(messageAssetCreate)
        webSocket?.send(messageAssetUpdate)
        webSocket?.send(messageAssetDelete)

    }

    /**
     * Mirrors registerCommunity with "unregister" actions for the same six subscriptions in the
     * same order, so a community registered earlier is dropped with the same uuid.
     */
    fun unRegisterCommunity(context: Context, communityUuid: String) {
        OneDayLog.i(TAG, "unRegister community uuid = $communityUuid")
        val messageCommunitySync =
            if (getUserUuid(context.getPreferences()).isNotEmpty()) """{"action":"unregister","data":{"community":{"update":["$communityUuid"]}}}""" else ""
        val messageCommunityUpdate =
            if (getUserUuid(context.getPreferences()).isNotEmpty()) """{"action":"unregister","data":{"community":{"delete":["$communityUuid"]}}}""" else ""
        val messageEventCreate = """{"action":"unregister","data":{"media":{"create":["$communityUuid"]}}}"""
        val messageAssetCreate = """{"action":"unregister","data":{"asset":{"create":["$communityUuid"]}}}"""
        val messageAssetUpdate = """{"action":"unregister","data":{"asset":{"update":["$communityUuid"]}}}"""
        val messageAssetDelete = """{"action":"unregister","data":{"asset":{"delete":["$communityUuid"]}}}"""
        webSocket?.send(messageCommunitySync)
        webSocket?.send(messageCommunityUpdate)
        webSocket?.send(messageEventCreate)
        webSocket?.send(messageAssetCreate)
        webSocket?.send(messageAssetUpdate)
        webSocket?.send(messageAssetDelete)
    }

    /**
     * Parses the whole message into a generic map only to read "entity"; the chosen handler then
     * parses the full text again. For example, {"entity":"theme","event":"update","data":{...}}
     * goes to handleAssetUpdates, which then picks handleThemeChanges. Unknown entities are
     * ignored. Text that is not JSON makes Gson throw here, before any handler's try block.
     */
    fun analyzeEvents(text: String) {
        OneDayLog.i(TAG, "socket msg = $text")
        val map = gson.fromJson(text, Map::class.java) as Map<*, *>

        // The checks are separate ifs, but entity holds a single value, so at most one handler
        // runs per message.
        if (map[entity] == channelStr) {
            handleChannelUpdates(text)
        }
        if (map[entity] == userStr) {
            handleUserUpdates(text)
        }
        if (map[entity] == mediaStr) {
            handleMyVideoMediaUpdates(text)
        }
        if (map[entity] == accessStr) {
            handleAccessUpdates(text)
        }
        if (map[entity] == eventStr) {
            handleEventUpdates(text)
        }
        if (map[entity] == communityStr) {
            handleCommunityUpdates(text)
        }
        // Category, template, theme, music and prompt messages all go to handleAssetUpdates, which
        // branches on entity again.
        if (map[entity] == categoryStr) {
            handleAssetUpdates(text)
        }
        if (map[entity] == templateStr) {
            handleAssetUpdates(text)
        }
        if (map[entity] == themeStr) {
            handleAssetUpdates(text)
        }
        if (map[entity] == musicStr) {
            handleAssetUpdates(text)
        }
        if (map[entity] == promptStr) {
            handleAssetUpdates(text)
        }
    }

    /**
     * Holds lock so adding cannot race with the snapshot copies taken before each notification
     * loop.
     */
    fun addReceiver(receiver: WebSocketListener) {
        synchronized(lock) {
            receivers.add(receiver)
        }
    }

    fun removeReceiver(receiver: WebSocketListener) {
        synchronized(lock) {
            // Removes any entry equal to the given listener. Removing a listener that was never
            // added changes nothing.
            receivers.removeAll { weakDelegate -> weakDelegate == receiver }
        }
    }

    /**
     * Reads "data" as a string and maps it to Channel. Any parse failure is logged, and no
     * receiver is told.
     */
    private fun handleChannelUpdates(text: String) {
        OneDayLog.i(TAG, "Channel got updated")
        try {
            val jsonObject = JSONObject(text)
            val data = jsonObject.getString("data")
            val channel = gson.fromJson(data, Channel::class.java)
            OneDayLog.i(TAG, "socket channel object = $channel")
            // Loops over a copy taken under lock, so a receiver can add or remove itself during
            // the callback without a concurrent modification error.
            for (weakDelegate in synchronized(lock) { receivers.toList() }) {
                weakDelegate?.applyChannelUpdates(channel)
            }
        } catch (e: Exception) {
            OneDayLog.e(TAG, "Socket exception in channel parsing " + e.message)
        }
    }

    /**
     * Needs the "event", "data" and "change" keys. If any is missing, getString throws and the
     * message is dropped with a log line. A "delete" event marks the user deleted before it is
     * passed on.
     */
    private fun handleUserUpdates(text: String) {
        OneDayLog.i(TAG, "User got updated")
        val jsonObject: JSONObject
        try {
            jsonObject = JSONObject(text)
            val event = jsonObject.getString("event")
            val data = jsonObject.getString("data")
            // change is only logged and does not affect what is stored.
            val change = jsonObject.getString("change")

            val user = gson.fromJson(data, User::class.java)
            OneDayLog.i(
                TAG,
                "User = " + user.accountCommunityUuids + " " + user.firstname + " " + user.lastname + " " + change
            )
            user?.let {
                if (event == "delete") {
                    user.isDeleted = true
                }
                sendUserUpdates(it)
            }

        } catch (e: Exception) {
            OneDayLog.e(TAG, "Socket exception in user parsing " + e.message)
        }
    }

    /**
     * Expects "data" to hold a JSON array of Event objects.
     */
    private fun handleEventUpdates(text: String) {
        OneDayLog.d(TAG, "event got updated")
        val jsonObject: JSONObject
        try {
            jsonObject = JSONObject(text)

            val data = jsonObject.getString("data")
            val listEvent: ArrayList<Event> = gson.fromJson<ArrayList<Event>>(
                data, object : TypeToken<ArrayList<Event>>() {
                }.type
            )

            // only media created by the user in the selected community is forwarded
            val newMediaEvents = listEvent.filter { it.isMediaCreatedByUser == true }
            // Only the first matching event's community is compared with the selected community,
            // so either all matching events are forwarded or none are. For example, two
            // user-created events for the selected community give a list of two to
            // sendEventUpdates.
            if (newMediaEvents.isNotEmpty() &&
                newMediaEvents.first().communityUuid == OneDayAccountSessionManager.instance.selectedCommunityUuid
            ) {
                sendEventUpdates(ArrayList(newMediaEvents))
            }


        } catch (e: Exception) {
            OneDayLog.e(TAG, "Socket exception in user parsing " + e.message)
        }
    }

    /**
     * Parses "data" as one MyVideoResponseModelItem object. A null result is skipped, and parse
     * errors are logged.
     */
    private fun handleMyVideoMediaUpdates(text: String) {
        OneDayLog.d(TAG, "myvideo media got updated")
        val jsonObject: JSONObject
        try {
            jsonObject = JSONObject(text)

            val data = jsonObject.getString("data")
            val listEvent = gson.fromJson<MyVideoResponseModelItem>(
                data, object : TypeToken<MyVideoResponseModelItem>() {
                }.type
            )

            listEvent?.let { sendMyVideoMediaUpdates(it) }
        } catch (e: Exception) {
            OneDayLog.e(TAG, "Socket exception in media parsing " + e.message)
        }
    }

    /**
     * Stores the item in both realtime fields before notifying, so receivers that read the store
     * during the callback see the new value.
     */
    private fun sendMyVideoMediaUpdates(listEvent: MyVideoResponseModelItem) {
        ApiModelStore.realtimeMyVideoMediaList = listEvent
        ApiModelStore.realtimeMyVideoMediaListTemp = listEvent


        for (weakDelegate in synchronized(lock) { receivers.toList() }) {
            weakDelegate?.applyMyVideoMediaUpdates(listEvent)
        }
    }

    /**
     * "change" is read only to require that it exists; a missing key throws and drops the message.
     * A "delete" event is forwarded with isDeleted true, and any other event with false.
     */
    private fun handleCommunityUpdates(text: String) {
        OneDayLog.d(TAG, "community got updated")
        try {
            val jsonObject = JSONObject(text)

            val event = jsonObject.getString("event")
            val data = jsonObject.getString("data")
            jsonObject.getString("change")

            val communityResponseModel = gson.fromJson(data, CommunityResponseModel::class.java)
            communityResponseModel?.let {
                if (event == "delete") {
                    sendCommunityUpdates(it, true)
                } else {
                    sendCommunityUpdates(it)
                }
            }
        } catch (e: Exception) {
            OneDayLog.e(TAG, "Socket exception in user parsing " + e.message)
        }
    }


    private fun handleAccessUpdates(text: String) {
        OneDayLog.d(TAG, "Access got updated")
    }

    /**
     * Branches on entity a second time. Category and template changes first refresh category data
     * through callCategoryApi in a background coroutine and notify receivers only if that call
     * returns true. Theme, music and prompt changes are applied to the store directly on the
     * calling thread.
     */
    private fun handleAssetUpdates(text: String) {
        OneDayLog.d(TAG, "Asset got updated")
        try {
            val jsonObject = JSONObject(text)

            val data = jsonObject.getString("data")
            val event = jsonObject.getString(eventStr)
            val entityType = jsonObject.getString(entity)

            when (entityType) {
                categoryStr, templateStr -> {
                    // The launched block runs later, so exceptions thrown inside it are not caught
                    // by the surrounding try.
                    GlobalScope.launch {
                        val b = async {
                            updateApi()
                        }.await()
                        if (b) {
                            for (weakDelegate in synchronized(lock) { receivers.toList() }) {
                                // data is parsed once per receiver, into Category or Templates
                                // depending on entity, so each receiver gets its own object.
                                val obj: Serializable = when (jsonObject.getString(entity)) {
                                    categoryStr -> gson.fromJson(
                                        data,
                                        StoryCategoryResponseModel.Category::class.java
                                    )
                                    else -> gson.fromJson(
                                        data,
                                        StoryCategoryResponseModel.Category.Templates::class.java
                                    )
                                }

                                weakDelegate?.applyAssetUpdates(event, obj)
                            }
                        }
                    }
                }
                themeStr -> {
                    handleThemeChanges(event, data)
                }
                musicStr -> {
                    handleMusicChanges(event, data)
                }
                promptStr -> {
                    handlePromptChanges(event, data)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            OneDayLog.e(TAG, "Socket exception in user parsing " + e.message)
        }
    }

    /**
     * The Boolean from callCategoryApi decides whether category and template changes are
     * announced.
     */
    private suspend fun updateApi(): Boolean {
        return OneDayApplication.sharedInstance.applicationModel.callCategoryApi()
    }

    /**
     * Store changes run once per message, whether or not receivers are registered, and each
     * registered receiver is then told once.
     */
    private fun handleThemeChanges(eventStr: String, jsonData: String) {
        // Both positions default to -1, meaning no template uses the theme, and are overwritten
        // by the last matching template found in the scan below.
        var categoryPos = Pair(-1, "")
        var templatePos = Pair(-1, "")
        // Events other than "create", "update" and "delete" change nothing and notify no one.
        val themeResponse = gson.fromJson(jsonData, ThemeResponse::class.java)

        run<Unit> {
            when (eventStr) {
                "create" -> {
                    // Inserts only when no theme with this uuid is listed, so a repeated create
                    // adds no duplicate. New themes go to index 0.
                    val temp = ApiModelStore.themeList.find { it.themeUuid == themeResponse.themeUuid }

                    if (temp == null) {
                        ApiModelStore.themeList.add(0, themeResponse)
                    }

                    // Starts the download service only if it is not already running, so a burst of
                    // messages starts it once.
                    run {
                        val isServiceRunning = OneDayApplication
                            .sharedInstance
                            .isMyServiceRunning(DownloadThemeService::class.java)
                        if (!isServiceRunning) {
                            OneDayApplication
                                .sharedInstance
                                .applicationModel
                                .callDownloadService()
                        }
                    }
                    for (weakDelegate in synchronized(lock) { receivers.toList() }) {
                        weakDelegate?.applyAssetUpdates(eventStr, themeResponse)
                    }

                }
                "update" -> {
                    // Replaces the stored theme at its index, points the matching template at the
                    // new object, deletes the old theme's files in the background, and starts
                    // downloading if needed before notifying.
                    val index =
                        ApiModelStore.themeList.indexOfFirst { it.themeUuid == themeResponse?.themeUuid }
                    //search in theme list to get old theme
                    val oldTheme = ApiModelStore.themeList[index]

                    //add new theme to theme list
                    ApiModelStore.themeList[index] = themeResponse

                    //search new theme in templates to get the position
                    ApiModelStore.categoryList.forEachIndexed { i, category ->
                        category.templates?.forEachIndexed { i1, templates ->
                            if (templates.theme?.themeUuid == themeResponse.themeUuid) {
                                categoryPos = Pair(i, category.categoryUuid ?: "")
                                templatePos = Pair(i1, templates.templateUuid ?: "")
                            }
                        }
                    }

                    //replace the theme from category.
                    ApiModelStore.categoryList.getOrNull(categoryPos.first)
                        ?.templates?.getOrNull(templatePos.first)?.theme = themeResponse

                    //delete the previous theme files
                    Coroutines.io {
                        // Files are removed by the old theme's uuid on an IO coroutine, so this
                        // branch continues without waiting.
                        FileUtils.deleteOldTheme(oldTheme.themeUuid ?: "")
                    }

                    run {
                        val isServiceRunning = OneDayApplication
                            .sharedInstance
                            .isMyServiceRunning(DownloadThemeService::class.java)
                        if (!isServiceRunning) {
                            OneDayApplication.sharedInstance.applicationModel.callDownloadService()
                        }
                    }

                    for (weakDelegate in synchronized(lock) { receivers.toList() }) {
                        weakDelegate?.applyAssetUpdates(eventStr, themeResponse)
                    }

                }
                "delete" -> {
                    // Clears the theme from every template that uses it, not just one, then
                    // removes it from the list and deletes its files.
                    val index =
                        ApiModelStore.themeList.indexOfFirst { it.themeUuid == themeResponse?.themeUuid }
                    ApiModelStore.categoryList.forEachIndexed { i, category ->
                        category.templates?.forEachIndexed { i1, templates ->
                            if (templates.theme?.themeUuid == themeResponse.themeUuid) {
                                templates.theme = null
                            }
                        }
                    }
                    val oldTheme = ApiModelStore.themeList.getOrNull(index)
                    // getOrNull turns an unknown uuid (index -1) into null. Deleting a theme that
                    // is not listed therefore only clears templates and notifies receivers.
                    if (oldTheme != null && ApiModelStore.themeList.contains(oldTheme)) {
                        ApiModelStore.themeList.remove(oldTheme)
                    }

                    if (oldTheme != null) {
                        Coroutines.io {
                            FileUtils.deleteOldTheme(oldTheme.themeUuid ?: "")
                        }
                    }
                    for (weakDelegate in synchronized(lock) { receivers.toList() }) {
                        weakDelegate?.applyAssetUpdates(eventStr, themeResponse)
                    }
                }
            }
        }
    }

    /**
     * Handles music with the same flow as themes. Create adds an entry once at the front, update
     * replaces it in place and in the last matching template, and delete clears it from all
     * templates. Each path notifies receivers after the store changes.
     */
    private fun handleMusicChanges(eventStr: String, jsonData: String) {
        var categoryPos = Pair(-1, "")
        var templatePos = Pair(-1, "")
        val musicResponse = gson.fromJson(jsonData, MusicResponse::class.java)

        run<Unit> {
            when (eventStr) {
                "create" -> {
                    var temp: MusicResponse? = null
                    ApiModelStore.musicList.find {
                        it.musicUuid == musicResponse.musicUuid
                    }?.let {
                        temp = it
                    }

                    // The Elvis operator runs add only when temp is null, that is, when no music
                    // with this uuid is listed.
                    temp ?: ApiModelStore.musicList.add(0, musicResponse)

                    run {
                        val isServiceRunning = OneDayApplication
                            .sharedInstance
                            .isMyServiceRunning(DownloadThemeService::class.java)
                        if (!isServiceRunning) {
                            OneDayApplication.sharedInstance.applicationModel.callDownloadService()
                        }
                    }
                    for (weakDelegate in synchronized(lock) { receivers.toList() }) {
                        weakDelegate?.applyAssetUpdates(eventStr, musicResponse)
                    }

                }
                "update" -> {
                    val index =
                        ApiModelStore.musicList.indexOfFirst { it.musicUuid == musicResponse?.musicUuid }
                    //search in musicFiles list to get old musicFiles
                    val oldTheme = ApiModelStore.musicList[index]

                    //add new musicFiles to musicFiles list
                    ApiModelStore.musicList[index] = musicResponse

                    //search new musicFiles in templates to get the position
                    ApiModelStore.categoryList.forEachIndexed { i, category ->
                        category.templates?.forEachIndexed { i1, templates ->
                            if (templates.music?.musicUuid == musicResponse.musicUuid) {
                                categoryPos = Pair(i, category.categoryUuid ?: "")
                                templatePos = Pair(i1, templates.templateUuid ?: "")
                            }
                        }
                    }

                    //replace the musicFiles from category.
                    ApiModelStore.categoryList.getOrNull(categoryPos.first)
                        ?.templates?.getOrNull(templatePos.first)?.music = musicResponse

                    //delete the previous music files
                    Coroutines.io {
                        // Music files are removed by uuid through the same FileUtils helper used
                        // for themes.
                        FileUtils.deleteOldTheme(oldTheme.musicUuid ?: "")
                    }

                    run {
                        val isServiceRunning = OneDayApplication
                            .sharedInstance
                            .isMyServiceRunning(DownloadThemeService::class.java)
                        if (!isServiceRunning) {
                            OneDayApplication.sharedInstance.applicationModel.callDownloadService()
                        }
                    }

                    for (weakDelegate in synchronized(lock) { receivers.toList() }) {
                        weakDelegate?.applyAssetUpdates(eventStr, musicResponse)
                    }

                }
                "delete" -> {
                    val musicIndex =
                        ApiModelStore.musicList.indexOfFirst { it.musicUuid == musicResponse?.musicUuid }

                    ApiModelStore.categoryList.forEach { category ->
                        category.templates?.forEach { templates ->
                            if (templates?.music?.musicUuid == musicResponse.musicUuid) {
                                templates.music = null
                            }
                        }
                    }
                    // As with themes, an index of -1 gives null, so no list removal or file
                    // deletion happens.
                    val oldMusic = ApiModelStore.musicList.getOrNull(musicIndex)
                    if (oldMusic != null && ApiModelStore.musicList.contains(oldMusic)) {
                        ApiModelStore.musicList.remove(oldMusic)
                    }
                    if (oldMusic != null) {
                        Coroutines.io {
                            FileUtils.deleteOldTheme(oldMusic.musicUuid ?: "")
                        }
                    }
                    for (weakDelegate in synchronized(lock) { receivers.toList() }) {
                        weakDelegate?.applyAssetUpdates(eventStr, musicResponse)
                    }
                }
            }
        }
    }

    /**
     * Only "update" and "delete" have an effect; "create" and any other event are ignored. The
     * store walk sits inside the receiver loop, so it runs once per receiver, and not at all when
     * none are registered. Every template whose prompts uuid matches gets the new prompts or null.
     */
    private fun handlePromptChanges(eventStr: String, jsonData: String) {
        val promptsResponse =
            gson.fromJson(jsonData, StoryCategoryResponseModel.Category.Templates.Prompts::class.java)

        for (weakDelegate in synchronized(lock) { receivers.toList() }) {
            when (eventStr) {

                "update", "delete" -> {

                    ApiModelStore.categoryList.forEachIndexed { _, category ->
                        category.templates?.forEachIndexed { _, templates ->
                            if (templates.prompts?.promptsUuid == promptsResponse.promptsUuid) {
                                if (eventStr == "update") {
                                    templates.prompts = promptsResponse
                                } else {
                                    templates.prompts = null
                                }
                            }
                        }
                    }

                    weakDelegate?.applyAssetUpdates(eventStr, promptsResponse)
                }
            }
        }
    }

    /**
     * Runs on the main thread. Copies name, logo, watermark logo and modified time onto the
     * matching stored community, and returns without notifying anyone if none matches. Receivers
     * are told once right away. When the community was not deleted and has a watermark URL, they
     * are told again after downloadLogo finishes in the background.
     */
    private fun sendCommunityUpdates(
        communityResponseModel: CommunityResponseModel,
        isDeleted: Boolean = false
    ) {
        Coroutines.main {
            val model = ApiModelStore.communityList.firstOrNull {
                it.communityUuid == communityResponseModel.communityUuid
            }

            model?.let {
                it.communityName = communityResponseModel.communityName
                it.logoUrl = communityResponseModel.logoUrl
                it.logoWatermarkUrl = communityResponseModel.logoWatermarkUrl
                it.modifiedEp = communityResponseModel.modifiedEp
            } ?: return@main

            ApiModelStore.realTimeCommunityResponseModel = communityResponseModel

            for (weakDelegate in receivers) {
                weakDelegate?.applyCommunityUpdates(communityResponseModel, isDeleted)
            }

            // A deleted community skips the logo download and the second notification.
            if (isDeleted) return@main

            if (model.logoWatermarkUrl.isNullOrBlank()) return@main
            Coroutines.io {
                OneDayApplication.sharedInstance.applicationModel.downloadLogo(model)
                for (weakDelegate in synchronized(lock) { receivers.toList() }) {
                    weakDelegate?.applyCommunityUpdates(communityResponseModel, isDeleted)
                }
            }
        }
    }

    /**
     * On an IO coroutine, converts the user to the sales database form, writes it, and makes it
     * the session's salesUser. Receivers are then notified from that same coroutine.
     */
    private fun sendUserUpdates(user: User) {
        OneDayLog.d(TAG, user.toString())
        Coroutines.io {
            val salesUser = user.toSalesDbUser()
            SalesDatabase.getAppDataBase(OneDayApplication.sharedInstance).userDao.updateUser(salesUser)
            OneDayAccountSessionManager.instance.salesUser = salesUser
            for (weakDelegate in synchronized(lock) { receivers.toList() }) {
                weakDelegate?.applyUserUpdates(user)
            }
        }
    }

    /**
     * Appends to both realtime event lists, so events add up across messages. Receivers get the
     * same list instance, and a null list skips the store but still notifies them.
     */
    private fun sendEventUpdates(listEvent: ArrayList<Event>?) {
        listEvent?.let { it ->
            ApiModelStore.realtimeEventList.addAll(it)
            ApiModelStore.realtimeEventListTemp.addAll(it)
        }

        for (weakDelegate in synchronized(lock) { receivers.toList() }) {
            weakDelegate?.applyEventUpdates(listEvent)
        }
    }

}
