/*
 * Shows one of three fragments in preview_fragment_container, picked from the intent extras that
 * onCreate reads into public fields. With a story id and the clip flag set, the clip preview is
 * shown at once. With only a story id, a background thread loads the story record from the
 * database. Then, on the UI thread, it shows the video fragment if the video is composed or
 * restored, or the preview fragment otherwise. If there is no story id, no fragment is added.
 */
package com.allafen.mystory.oneday.ui.storypreview

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.WindowManager
import com.allafen.mystory.R
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity

/**
 * Class is to preview composed story video of any single day.
 */
class StoryPreviewActivity : OneDayBaseActivity() {

    private val TAG = StoryPreviewActivity::class.java.simpleName

    /**
     * Nullable because the extras bundle may be missing, in which case the safe calls below store
     * null.
     */
    var mVideoUniqueId: String? = ""
    var mVideoIsComposed: Boolean? = false
    var mClipPreviewFlag: Boolean? = false
    var mClipPreviewFromCamera: Boolean? = false
    var mClipPreviewFromShare: Boolean? = false
    var mClipUniqueId: String? = ""

    private var mStoryVideoFragment: StoryVideoFragment? = null
    private var mStoryPreviewFragment: StoryPreviewFragment = StoryPreviewFragment()
    private var mClipPreviewFragment: ClipPreviewFragment = ClipPreviewFragment()

    /**
     * onCreate initialise XML resource file and gets the story video id from the intent.
     * @see OneDayBaseActivity.onCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_story_preview)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        mVideoUniqueId = intent?.extras?.getString("STORY_ID")
        // The result is null when there are no extras, so every check on these flags compares
        // against true.
        mVideoIsComposed = intent?.extras?.getBoolean("VIDEO_IS_COMPOSED")
        mClipPreviewFlag = intent?.extras?.getBoolean("INTENT_CLIP_PREVIEW")
        mClipPreviewFromShare = intent?.extras?.getBoolean("CLIP_PREVIEW_FROM_SHARE", false)
        mStoryVideoFragment = StoryVideoFragment()


        /**
         * Showing the clip preview if INTENT_CLIP_PREVIEW is true.
         */
        if (!mVideoUniqueId.isNullOrEmpty() && mClipPreviewFlag == true) {
            mClipUniqueId = intent?.extras?.getString("INTENT_CLIP_UNIQUE_ID")
            // This is set only on the clip path; on every other path it stays false, so a back
            // press asks for portrait.
            mClipPreviewFromCamera = intent?.extras?.getBoolean("CLIP_PREVIEW_FROM_CAMERA", false)

            // Here the clip fragment is committed synchronously in onCreate, while the story paths
            // commit later from the thread.
            supportFragmentManager.beginTransaction()
                .replace(R.id.preview_fragment_container, mClipPreviewFragment).commit()
        } else if (!mVideoUniqueId.isNullOrEmpty()) {
            /**
             * Thread is created to gets the story from SQLite Database
             * through story video unique id.
             */

            Thread(Runnable {
                // The lookup runs off the main thread. If the database or the story is null,
                // nothing is shown and the screen stays empty.
                val story = OneDayDataBase.getAppDataBase(context = this)?.getVideoDao()
                    ?.getVideo(mVideoUniqueId)

                if (story != null) {
                    // Fragment transactions must run on the main thread, so the result is handed
                    // back here.
                    runOnUiThread {
                        /**
                         *   Playing composed video if VIDEO_IS_COMPOSED is true means if video composition is completed.
                         */
                        if (mVideoIsComposed == true || story.videoRestored) {
                            // A commit after the activity has saved its state throws
                            // IllegalStateException, for example when the user left during the
                            // lookup. The activity is closed instead of crashing.
                            try {
                                startLoadingStory()
                            } catch (e: IllegalStateException) {
                                finish()
                            } catch (e: Exception) {
                                finish()
                            }

                            // This only picks a log message; the composed flag wins when both
                            // conditions hold.
                            if (mVideoIsComposed == true) {
                                OneDayLog.d(
                                    TAG,
                                    "Playing final composed video"
                                )
                            } else if (story.videoRestored) {
                                OneDayLog.d(
                                    TAG,
                                    "Playing restored video "
                                )
                            }
                        } else {
                            try {
                                supportFragmentManager.beginTransaction()
                                    .replace(R.id.preview_fragment_container, mStoryPreviewFragment)
                                    .commit()
                            } catch (e: IllegalStateException) {
                                finish()
                            }

                            OneDayLog.d(
                                TAG,
                                "Loading video"
                            )


                        }

                    }
                }


            }).start()
        }


    }

    private fun startLoadingStory() {


        // The fragment is created in onCreate before the thread starts, so the non-null assertion
        // holds on this path.
        var storyVideoFragment = mStoryVideoFragment


        supportFragmentManager.beginTransaction()
            .replace(R.id.preview_fragment_container, storyVideoFragment!!).commit()

    }

    override fun onBackPressed() {
        super.onBackPressed()

        // The orientation is set after the default back handling has already run.
        if (mClipPreviewFromCamera == false) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }


}
