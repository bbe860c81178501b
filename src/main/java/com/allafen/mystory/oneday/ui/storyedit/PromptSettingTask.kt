package com.allafen.mystory.oneday.ui.storyedit

import android.view.View
import android.widget.RelativeLayout
import com.allafen.mystory.R

/**
 * Posted by InitUiTask to run on the UI thread.
 */
class PromptSettingTask(private val owner: InitUiTask): Runnable {

    override fun run() {
        // The prompt is hidden once the story has been shared, restored or copied
        if (owner.activity.videoModel?.videoShared == true ||
            owner.activity.videoModel?.videoRestored == true ||
            owner.activity.videoModel?.videoCopied == true) {
            val promptLayout = owner.activity.findViewById<RelativeLayout>(R.id.rlPromptSetting)
            // If the layout is not found, this is skipped.
            promptLayout?.visibility = View.GONE
        }
    }

}
