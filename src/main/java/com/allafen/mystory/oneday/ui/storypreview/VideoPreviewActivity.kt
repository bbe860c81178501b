/*
 * Shows one clip in full screen. The clip path arrives as the INTENT_VIDEO_LIBRARY extra, and
 * StoryVideoFragment is placed in the preview container only when that file exists. Otherwise the
 * activity requests portrait and closes at once.
 */
package com.allafen.mystory.oneday.ui.storypreview

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.WindowManager

import com.allafen.mystory.R
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.FileUtils

/**
 * Activity for viewing a video clip in full screen.
 *
 */
class VideoPreviewActivity : OneDayBaseActivity() {

    private val TAG: String = VideoPreviewActivity::class.java.simpleName

    /**
     * Created with the activity but attached only when the clip file exists.
     */
    private var mStoryVideoFragment = StoryVideoFragment()
    var clipPath: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_story_preview)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        if (intent.hasExtra("INTENT_VIDEO_LIBRARY")) {
            // With a missing extra or a null value, clipPath stays an empty string.
            clipPath = intent.getStringExtra("INTENT_VIDEO_LIBRARY") ?: ""
        }

        if (FileUtils.doesFileExist(clipPath)) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.preview_fragment_container, mStoryVideoFragment)
                    .commit()
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            finish()
        }
    }

    /**
     * Switches back to portrait and closes the activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        // Portrait is requested after the default back handling, followed by an explicit finish.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        finish()
    }
}
