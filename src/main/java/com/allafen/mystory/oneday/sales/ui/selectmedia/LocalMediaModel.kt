/*
 * Holds one local media item's metadata plus the mutable checked flag that the selection adapter
 * reads and writes.
 */
package com.allafen.mystory.oneday.sales.ui.selectmedia

import android.net.Uri

data class LocalMediaModel (

    var id: Long = 0,

    var isChecked: Boolean = false,

    var mediaTitle: String? = null,

    var mediaThumbnail: String? = null,

    var mediaDuration: String? = null,

    var mediaUri: Uri? = null,

    var mimeType: String? = null
)
