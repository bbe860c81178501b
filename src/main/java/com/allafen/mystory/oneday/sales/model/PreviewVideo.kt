/*
 * Describes one clip in a Preview's list: its length, its local or remote location, optional
 * nameplate texts and prompt content.
 */
package com.allafen.mystory.oneday.sales.model

import java.io.Serializable

open class PreviewVideo : Serializable {

    /**
     * This is computed on each read, so it follows later changes to nameplatePrimaryText.
     */
    val hasNamePlate: Boolean
        get() = !nameplatePrimaryText.isEmpty()

    var duration: Double? = null
    var fadeRequired: Boolean? = false
    var urlPath: String? = null
    var isLocal: Boolean? = false
    var localPath: String? = ""

    var nameplatePrimaryText: String = ""
    var nameplateSecondaryText: String = ""

    var isPrompt : Boolean? = false
    var promptText : String = ""
    var promptImageUrlPath : String? = null

}
