/*
 * Groups play items by state into four nullable arrays, and overrides equality so that arrays
 * compare by content rather than by reference. Each PlayItem keeps its identity, order and type in
 * constructor properties, which are serialized and compared, while playback and display state
 * lives in transient body properties.
 */
package com.allafen.mystory.oneday.sales.model

import java.io.Serializable
import kotlin.jvm.Transient

data class PlayList(
    var published: Array<PlayItem>? = null,
    var unPublished: Array<PlayItem>? = null,
    var archived: Array<PlayItem>? = null,
    var deleted: Array<PlayItem>? = null
) : Serializable {

    // Arrays are compared and hashed by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other also fails here, since its javaClass is null.
        if (javaClass != other?.javaClass) return false

        other as PlayList

        // Each array pair matches only if both are null or both hold equal items in the same
        // order.
        if (published != null) {
            if (other.published == null) return false
            if (!published!!.contentEquals(other.published!!)) return false
        } else if (other.published != null) return false
        if (unPublished != null) {
            if (other.unPublished == null) return false
            if (!unPublished!!.contentEquals(other.unPublished!!)) return false
        } else if (other.unPublished != null) return false
        if (archived != null) {
            if (other.archived == null) return false
            if (!archived!!.contentEquals(other.archived!!)) return false
        } else if (other.archived != null) return false
        if (deleted != null) {
            if (other.deleted == null) return false
            if (!deleted!!.contentEquals(other.deleted!!)) return false
        } else if (other.deleted != null) return false

        return true
    }

    override fun hashCode(): Int {
        // Mirrors equals: a null array contributes 0, and each slot is folded in with multiplier
        // 31.
        var result = published?.contentHashCode() ?: 0
        result = 31 * result + (unPublished?.contentHashCode() ?: 0)
        result = 31 * result + (archived?.contentHashCode() ?: 0)
        result = 31 * result + (deleted?.contentHashCode() ?: 0)
        return result
    }

    data class PlayItem(
        val uuid: String,
        var order: Int,
        var type: String?,
        val mediaType: String?,
        var isCompiled: Boolean
    ) : Serializable {
        /**
         * Body properties are left out of Java serialization and out of data-class equals,
         * hashCode and copy, so a copied or deserialized item starts at null, false or 0.
         */
        @Transient
        var lengthSec: Double? = null

        @Transient
        var author: String? = null

        @Transient
        var createdEp: Long? = null

        @Transient
        var videoName: String? = null

        @Transient
        var isPausedByUser: Boolean = false
        @Transient
        var isPausedByScroll: Boolean = false
        @Transient
        var pausedTime: Long = 0L
        @Transient
        var isAvailableLocal: Boolean = false
    }
}
