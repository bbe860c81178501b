/*
 * Serializable prompt state, passed between screens as an intent extra list.
 */
package com.allafen.mystory.oneday.sales.ui.camera

import java.io.Serializable

class PromptRecord : Serializable {
    var isHighlighted : Boolean = false
    var isRecorded : Boolean = false
    var promptTitle : String = ""
    var isDefaultPrompt : Boolean = false
}
