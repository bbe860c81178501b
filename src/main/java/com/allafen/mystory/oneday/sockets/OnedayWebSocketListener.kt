/*
 * Builds JSON "register" messages from the stored user and community ids, sends them when the
 * socket opens, passes incoming text frames to SocketMessageHelper, and reports closes and
 * failures to Crashlytics. initSocket must run before the connection opens, since onOpen only
 * sends messages whose fields are non-empty. Between onOpen and onClosed or onFailure, the
 * listener holds the live socket in webSocket. It also keeps the open timestamp, which is used to
 * report how long the connection lasted. After a failure it asks SocketMessageHelper to reconnect
 * unless the elapsed-time text is "Just now".
 */
package com.allafen.mystory.oneday.sockets

import android.content.Context

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.extensions.getCommunityUuid
import com.allafen.mystory.oneday.extensions.getDefaultCommunityUuid
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getUserUuid
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.util.DateUtil

import okhttp3.Response
import okhttp3.WebSocket

import okio.ByteString

class OnedayWebSocketListener : okhttp3.WebSocketListener() {

    private val TAG = OnedayWebSocketListener::class.java.simpleName
    /**
     * 1000 is the standard WebSocket close code for a normal closure.
     */
    val NORMAL_CLOSURE_STATUS = 1000
    /**
     * initSocket never assigns this field, so it is sent only if a caller sets it before the
     * socket opens.
     */
    var SOCKET_REGISTER_CHANNEL = ""
    var SOCKET_REGISTER_USER = ""
    var SOCKET_REGISTER_USER_DELETE = ""
    var SOCKET_REGISTER_EVENT = ""
    var SOCKET_REGISTER_COMMUNITY_UUIDS = ""
    var SOCKET_REGISTER_COMMUNITY_UUIDS_DELETE = ""
    var SOCKET_REGISTER_MEDIA_UUIDS = ""
    var SOCKET_REGISTER_ASSET_ADD = ""
    var SOCKET_REGISTER_ASSET_UPDATE = ""
    var SOCKET_REGISTER_ASSET_DELETE = ""
    /**
     * Set by initSocket; onMessage checks whether it is initialized, so text frames that arrive
     * before initSocket runs are dropped.
     */
    private lateinit var context: Context
    /**
     * Stays 0 until onOpen stores the current time; onClosed and onFailure pass it to
     * DateUtil.getTimePassed to describe uptime.
     */
    private var socketOpenedTime: Long = 0
    /**
     * Non-null only from the end of onOpen until onClosed or onFailure clears it.
     */
    var webSocket: WebSocket? = null
    fun initSocket(context: Context) {
        this.context = context
        // User messages are built only when a user uuid is stored; otherwise they are set to empty
        // and onOpen skips them. For uuid "u1" the update message is
        // {"action":"register","data":{"user":{"update":["u1"]}}}.
        SOCKET_REGISTER_USER =
            if (getUserUuid(getPreferences(context)).isNotEmpty()) "{\"action\":\"register\",\"data\":{\"user\":{\"update\":[\"${getUserUuid(getPreferences(context))}\"]}}}" else ""
        SOCKET_REGISTER_USER_DELETE =
            if (getUserUuid(getPreferences(context)).isNotEmpty()) "{\"action\":\"register\",\"data\":{\"user\":{\"delete\":[\"${getUserUuid(getPreferences(context))}\"]}}}" else ""
        // Built on every call, whether or not a user is stored, so it is always sent on open.
        SOCKET_REGISTER_EVENT =
            "{\"action\":\"register\",\"data\":{\"event\":{\"create\":[\"ALL\"]}}}"

        // Prefers the default community and falls back to the selected one when the default is
        // null or the literal "ALL". For example, default "ALL" with selected "c7" resolves to
        // "c7".
        var communityUuid = getDefaultCommunityUuid(getPreferences(context))
        if (communityUuid == null) {
            communityUuid = getCommunityUuid(getPreferences(context))
        }

        if (communityUuid == "ALL") {
            communityUuid = getCommunityUuid(getPreferences(context))
        }
        OneDayLog.d(TAG, "socket community == " + communityUuid + " selected: " + getCommunityUuid(getPreferences(context)) + " default: " + getDefaultCommunityUuid(getPreferences(context)))

        // When no community resolves, none of the fields below are reassigned, so they keep the
        // values from an earlier call, or stay empty.
        if(!communityUuid.isNullOrEmpty()){
            // Community update and delete messages also require a user uuid, while media and asset
            // messages need only the community.
            SOCKET_REGISTER_COMMUNITY_UUIDS = if(getUserUuid(getPreferences(context)).isNotEmpty()) "{\"action\":\"register\",\"data\":{\"community\":{\"update\":[\"$communityUuid\"]}}}" else ""
            SOCKET_REGISTER_COMMUNITY_UUIDS_DELETE = if(getUserUuid(getPreferences(context)).isNotEmpty()) "{\"action\":\"register\",\"data\":{\"community\":{\"delete\":[\"$communityUuid\"]}}}" else ""
            SOCKET_REGISTER_MEDIA_UUIDS =
                "{\"action\":\"register\",\"data\":{\"media\":{\"create\":[\"${communityUuid}\"]}}}"
            SOCKET_REGISTER_ASSET_ADD =
                "{\"action\":\"register\",\"data\":{\"asset\":{\"create\":[\"${communityUuid}\"]}}}"
            SOCKET_REGISTER_ASSET_UPDATE =
                "{\"action\":\"register\",\"data\":{\"asset\":{\"update\":[\"${communityUuid}\"]}}}"
            SOCKET_REGISTER_ASSET_DELETE =
                "{\"action\":\"register\",\"data\":{\"asset\":{\"delete\":[\"${communityUuid}\"]}}}"
            OneDayLog.d(TAG, "socket media = $SOCKET_REGISTER_MEDIA_UUIDS")

            OneDayLog.d(TAG, "socket assets = $SOCKET_REGISTER_ASSET_ADD $SOCKET_REGISTER_ASSET_UPDATE $SOCKET_REGISTER_ASSET_DELETE ")
        }
    }

    /**
     * Sends the non-empty messages in a fixed order: user, event, community, channel, media, then
     * assets. It stores the socket and open time only after all sends.
     */
    override fun onOpen(webSocket: WebSocket, response: Response) {
        super.onOpen(webSocket, response)
        OneDayLog.i(TAG, "socket onOpen called  response = $response")
        /* send a register message for user */
        if (SOCKET_REGISTER_USER.isNotEmpty()) {
            webSocket.send(SOCKET_REGISTER_USER)
        }
        if (SOCKET_REGISTER_USER_DELETE.isNotEmpty()) {
            webSocket.send(SOCKET_REGISTER_USER_DELETE)
        }
        /* send a register message for events and communities */
        if (SOCKET_REGISTER_EVENT.isNotEmpty()) {
            webSocket.send(SOCKET_REGISTER_EVENT)
        }
        if (SOCKET_REGISTER_COMMUNITY_UUIDS.isNotEmpty()) {
            webSocket.send(SOCKET_REGISTER_COMMUNITY_UUIDS)
        }
        if (SOCKET_REGISTER_COMMUNITY_UUIDS_DELETE.isNotEmpty()) {
            webSocket.send(SOCKET_REGISTER_COMMUNITY_UUIDS_DELETE)
        }
        /* send a register message for channels and media */
        if (SOCKET_REGISTER_CHANNEL.isNotEmpty()) {
            webSocket.send(SOCKET_REGISTER_CHANNEL)
        }
        if (SOCKET_REGISTER_MEDIA_UUIDS.isNotEmpty()) {
            webSocket.send(SOCKET_REGISTER_MEDIA_UUIDS)
        }
        /* send a register message for assets */
        if (SOCKET_REGISTER_ASSET_ADD.isNotEmpty()) {
            webSocket.send(SOCKET_REGISTER_ASSET_ADD)
        }
        if (SOCKET_REGISTER_ASSET_UPDATE.isNotEmpty()) {
            webSocket.send(SOCKET_REGISTER_ASSET_UPDATE)
        }
        if (SOCKET_REGISTER_ASSET_DELETE.isNotEmpty()) {
            webSocket.send(SOCKET_REGISTER_ASSET_DELETE)
        }
        this.webSocket = webSocket
        this.socketOpenedTime = System.currentTimeMillis()
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        super.onMessage(webSocket, text)
        // Text frames go to SocketMessageHelper.analyzeEvents only after initSocket has set the
        // context.
        if (this::context.isInitialized) {
            OneDayLog.i(TAG, "socket text = $text")
            SocketMessageHelper.analyzeEvents(text)

        }
    }

    /**
     * Binary frames are only logged, never parsed.
     */
    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        super.onMessage(webSocket, bytes)
        OneDayLog.i(TAG, "socket onMessage called bytes = $bytes")
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosing(webSocket, code, reason)
        OneDayLog.i(TAG, "socket onClosing called")
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosed(webSocket, code, reason)
        OneDayLog.i(TAG, "socket onClosed in ${DateUtil.getTimePassed(socketOpenedTime)}")

        // Clears the reference so code reading webSocket sees no live connection after a close.
        this.webSocket = null
        /** report how long the socket stayed open before closing */
        FirebaseCrashlytics.getInstance().recordException(InterruptedException("Socket Closed in ${DateUtil.getTimePassed(socketOpenedTime)}"))

    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        super.onFailure(webSocket, t, response)
        // The elapsed-time text is computed once and reused for the log, the Crashlytics report
        // and the reconnect decision.
        val time = DateUtil.getTimePassed(socketOpenedTime)
        OneDayLog.i(TAG, "socket onFailure called = $response")
        OneDayLog.i(TAG, "socket onFailure in ${time}")
        this.webSocket = null
        /** report how long the socket stayed open before failing */
        FirebaseCrashlytics.getInstance()
            .recordException(InterruptedException("Socket Failed in ${time}"))

        /** reconnect web socket unless it failed right after opening */
        if(!time.equals("Just now")) {
            // Reconnects through the application's shared instance rather than the stored context.
            SocketMessageHelper.reconnectSocket(OneDayApplication.sharedInstance)
        }

    }

}
