/*
 * Lists the three asset kinds: audio, intro and outro.
 */
package com.allafen.mystory.oneday.sales.model.response

enum class Asset {
    AUDIO,INTRO,OUTRO
}
