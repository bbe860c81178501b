/*
 * Opens the story preview screen with the story id and the composed flag read by
 * NavigateToPreviewTask.
 */
package com.allafen.mystory.oneday.ui.storyedit

import android.content.Intent
import com.allafen.mystory.oneday.ui.storypreview.StoryPreviewActivity
import java.io.Serializable

class NavigateToPreviewStartTask(private val owner: NavigateToPreviewTask, private val isComposedFlag: Boolean?): Runnable {

    override fun run() {
        val previewIntent = Intent(owner.activity, StoryPreviewActivity::class.java)
        previewIntent.putExtra("STORY_ID", owner.activity.mVideoUniqueId)
        // The cast selects the Serializable overload, which also accepts a null flag.
        previewIntent.putExtra("VIDEO_IS_COMPOSED", isComposedFlag as Serializable?)
        owner.activity.startActivity(previewIntent)
    }

}
