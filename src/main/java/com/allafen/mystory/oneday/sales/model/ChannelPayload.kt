package com.allafen.mystory.oneday.sales.model

/**
 * Only type is a non-null string; communityUuid, content and displayImage stay null until set.
 */
class ChannelPayload {
    /** The UUID of the community the channel belongs to. */
    var communityUuid: String? = null

    /** Defaults to "sales". */
    var type: String = "sales"

    /** The title of the channel. */
    var title: String? = ""

    var isModerated = false

    var isOpenInvite = false

    @set:JvmName("setModeratedOf")
    var moderated: Boolean
        get() = isModerated
        set(value) { isModerated = value }

    @set:JvmName("setOpenInviteOf")
    var openInvite: Boolean
        get() = isOpenInvite
        set(value) { isOpenInvite = value }

    /** The nested object containing the prospect's information. */
    var content: ProspectContent? = null

    var displayImage: String? = null
}
