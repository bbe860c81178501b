package com.allafen.mystory.oneday.ui.camera

/**
 * Interface for handling media button click
 */
interface MediaButtonListener {

    /**
     * Called to handle media button click
     */
    fun onMediaButtonClick()
}
