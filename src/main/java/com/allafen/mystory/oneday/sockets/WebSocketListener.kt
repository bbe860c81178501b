/*
 * A callback contract for objects that receive updates decoded from socket messages. Every method
 * has an empty default body, so implementers override only the kinds of update they handle.
 */
package com.allafen.mystory.oneday.sockets

import com.allafen.mystory.oneday.model.User
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.MediaModel
import com.allafen.mystory.oneday.sales.model.Theme
import com.allafen.mystory.oneday.sales.model.response.CommunityResponseModel
import com.allafen.mystory.oneday.sales.model.response.Event
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem

import java.util.ArrayList

interface WebSocketListener {
    fun applyChannelUpdates(channel: Channel?) {
    }

    fun applyThemeUpdates(theme: Theme?) {
    }

    /**
     * isDeleted separates a removal from an update, and the model may be null.
     */
    fun applyCommunityUpdates(communityResponseModel: CommunityResponseModel?, isDeleted: Boolean) {
    }

    fun applyMyVideoMediaUpdates(listEvent: MyVideoResponseModelItem) {
    }

    fun applyMediaUpdates(mediaModel: MediaModel?) {
    }

    fun applyUserUpdates(user: User?) {
    }

    /**
     * The object is untyped, so implementers must check its type against event before using it.
     */
    fun applyAssetUpdates(event: String, obj: Any?) {
    }

    fun applyEventUpdates(listEvent: ArrayList<Event>?) {
    }
}
