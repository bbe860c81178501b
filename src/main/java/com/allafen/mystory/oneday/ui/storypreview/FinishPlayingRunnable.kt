/*
 * Works out a thumbnail path for the story on the calling thread, then hands it to
 * FinishPlayingUiRunnable on the UI thread. Sources are tried in order: the video entry's own
 * thumbnail, then the restored thumbnail when the entry is marked restored, then the first clip's
 * thumbnail or its clipThumbnailPath.
 */
package com.allafen.mystory.oneday.ui.storypreview

/**
 * Finish playing the story.
 *
 * @param fragment StoryPreviewFragment to work with.
 */
class FinishPlayingRunnable(fragment: StoryPreviewFragment) : Runnable {

    val fragment: StoryPreviewFragment

    override fun run() {
        // Stays empty when no source gives a path, and the empty value is still passed on.
        var thumbnailPath: String = ""

        // Any exception while reading the entry or clips keeps the path found so far.
        try {
            when {
                (fragment.mVideoDbEntry?.videoThumbnailPath != null && fragment.mVideoDbEntry?.videoThumbnailPath?.length ?: 0 > 0) -> thumbnailPath = fragment.mVideoDbEntry?.videoThumbnailPath ?: ""
                ((fragment.mVideoDbEntry?.videoRestored == true) && fragment.mVideoDbEntry?.restoredThumbnailPath != null && (fragment.mVideoDbEntry?.restoredThumbnailPath?.length ?: 0) > 0) -> thumbnailPath = (fragment.mVideoDbEntry?.restoredThumbnailPath) ?: ""

                else -> {

                    var thumbnailValue: String? = null
                    val clip = fragment.mClips?.get(0)
                    val clipThumbnail = clip?.thumbnail

                    if (fragment.mClips != null && clip != null) {
                        when {
                            clipThumbnail != null -> thumbnailValue = clipThumbnail
                            fragment.mClips != null -> thumbnailValue = fragment.mClips?.get(0)?.clipThumbnailPath
                        }
                    }

                    if (thumbnailValue != null) {
                        thumbnailPath = thumbnailValue
                    }
                }
            }
        } catch (e: Exception) {
            // Keep whatever thumbnail path was found so far.
        }

        // Posts through the fragment's activity, so a null activity means nothing is posted.
        fragment.activity?.runOnUiThread(FinishPlayingUiRunnable(this, thumbnailPath))
    }

    /**
     * Constructor.
     *
     * @param fragment StoryPreviewFragment to work with.
     */
    init {
        this.fragment = fragment
    }
}
