/*
 * Holds three preset volume levels, from 0.0 up to 0.60, settable only inside this object.
 */
package com.allafen.mystory.oneday.controllers.videocomposition

object AudioVolume {

    val VOLUME_LOW = 0.0
    var VOLUME_MEDIUM = 0.30
        private set
    var VOLUME_HIGH = 0.60
        private set
}
