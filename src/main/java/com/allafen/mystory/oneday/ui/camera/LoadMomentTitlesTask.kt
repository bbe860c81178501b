/*
 * Reads the story's video entry off the UI thread and parses its momentQuestionList field as a
 * JSON array of title strings. A non-empty field sets mMomentTitleList and posts
 * RefreshMomentsTask to the UI thread. A null or empty field calls disableMomentButton from this
 * thread instead.
 */
package com.allafen.mystory.oneday.ui.camera

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonSyntaxException
import com.allafen.mystory.oneday.database.OneDayDataBase

internal class LoadMomentTitlesTask(val fragment: CameraVideoFragment) : Runnable {
    override fun run() {
        val momentQuestionList: MutableList<String> = mutableListOf()
        // Nothing is loaded if the fragment is detached when this runs.
        val video = OneDayDataBase.getAppDataBase(fragment.activity ?: return)
            ?.videoDao?.getVideo(fragment.mUniqueStoryId)
        if ((video?.momentQuestionList?.length ?: 0) > 0) {
            // Malformed JSON becomes an empty array, so an empty title list is stored and
            // RefreshMomentsTask then disables the button.
            val elements: JsonArray = try {
                Gson().fromJson(
                    video?.momentQuestionList,
                    JsonArray::class.java
                )
            } catch (ex: JsonSyntaxException) {
                JsonArray()
            }
            for (i in 0 until elements.size()) {
                momentQuestionList.add(elements[i]?.asString ?: "")
            }
            fragment.mMomentTitleList = momentQuestionList
            fragment.activity?.runOnUiThread(RefreshMomentsTask(this))
        } else {
            fragment.disableMomentButton()
        }
    }
}
