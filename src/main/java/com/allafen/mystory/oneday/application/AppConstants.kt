/*
 * Process-wide values kept in a singleton object. The permission array is fixed, and the image
 * path is recomputed from FileUtils on each read. The subject and message are plain vars that any
 * caller may change, and they last only while the process lives.
 */
package com.allafen.mystory.oneday.application

import android.Manifest
import com.allafen.mystory.oneday.util.FileUtils

/**
 * Values shared across screens: the camera permissions, the contact information image, and the
 * custom subject and message chosen for the next share (empty when none).
 */
object AppConstants {

    /**
     * Permissions needed to record a video with sound
     */
    val VIDEO_PERMISSIONS = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

    /**
     * Where ImageHelper.createContactInfo writes the contact information image
     */
    val CONTACT_INFO_IMAGE_PATH: String
        get() = FileUtils.getContactInfoPath() + "/contactInfo.jpg"

    var customSubject: String = ""

    var customMessage: String = ""
}
