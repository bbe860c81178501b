/*
 * Drives the player screen's views and dialogs for SingleMediaPlayerViewModel. showVideoModeViews
 * only acts in VIDEO mode. It hides the trim and thumbnail panels, re-applies the model's trim
 * bounds to the RangeSeekBar, then shows or hides the option bar, back button and trim strip from
 * the ExoPlayer state and whether its controller is visible. showMemoryNameAlert opens an input
 * dialog whose default text comes from the user name. Its text listener enables the upload button
 * only for non-empty input and keeps the latest non-empty text as the memory name.
 */
package com.allafen.mystory.oneday.sales.ui.player

import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.view.View

import androidx.core.content.ContextCompat

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.allafen.mystory.R
import com.allafen.mystory.databinding.CustomInputDialogBinding
import com.allafen.mystory.oneday.controllers.listeners.CustomEventListener
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.util.Coroutines

object SingleVideoHelper {

    private val TAG = SingleVideoHelper::class.java.simpleName

    fun showVideoModeViews(
        singleMediaViewModel: SingleMediaPlayerViewModel,
        player: Player,
        playerView: PlayerView,
        llTrimOptions: View,
        llThumbnailOptions: View,
        trimFramesContainer: View,
        exo_play: View,
        mediaPlayerOptionsLL: View,
        mediaBackBtn: View,
        trimRangeSeekBar: RangeSeekBar
    ){
        // In TRIM or THUMBNAIL mode no view is changed here.
        if (singleMediaViewModel.mode.value  == SingleMediaPlayerViewModel.MediaMode.VIDEO) {
            llTrimOptions.visibility = View.GONE
            llThumbnailOptions.visibility = View.GONE
            playerView.useController = true
            exo_play.isEnabled = true
            trimRangeSeekBar.drawVideoThumbs()
            // A null selection becomes 0.0 before it is passed on, while the absolute bounds come
            // straight from originalStart and originalEnd.
            initVideoTrimmer(trimRangeSeekBar, singleMediaViewModel.originalStart, singleMediaViewModel.originalEnd, singleMediaViewModel.selectedStart.value ?: 0.0, singleMediaViewModel.selectedEnd.value ?: 0.0)

            // Checked in order: playing, paused, ended, then any other state. Both READY cases are
            // claimed by the first two branches.
            if (isPlaying(player)) {
                OneDayLog.d(TAG, "Video is playing")
                mediaPlayerOptionsLL.visibility = View.GONE
                // While playing, the option bar stays hidden. The back button and trim strip take
                // the opposite visibility of the player controller.
                if (playerView.isControllerVisible) {
                    mediaBackBtn.visibility = View.GONE
                    trimFramesContainer.visibility = View.GONE
                } else {
                    mediaBackBtn.visibility = View.VISIBLE
                    trimFramesContainer.visibility = View.VISIBLE
                }
            } else if (isPaused(player)) {
                OneDayLog.d(TAG, "Video is paused")
                // While paused, all three overlays take the opposite visibility of the controller.
                if (playerView.isControllerVisible) {
                    mediaPlayerOptionsLL.visibility = View.GONE
                    mediaBackBtn.visibility = View.GONE
                    trimFramesContainer.visibility = View.GONE
                } else {
                    mediaPlayerOptionsLL.visibility = View.VISIBLE
                    mediaBackBtn.visibility = View.VISIBLE
                    trimFramesContainer.visibility = View.VISIBLE
                }
            } else if (isEnded(player)) {
                OneDayLog.d(TAG, "Video has ended")
                // Ending stops playback and rewinds to the default position, so the next play
                // starts over. All overlays are shown.
                player.playWhenReady = false
                player.seekToDefaultPosition()
                mediaPlayerOptionsLL.visibility = View.VISIBLE
                mediaBackBtn.visibility = View.VISIBLE
                trimFramesContainer.visibility = View.VISIBLE
            } else {
                // Reached for IDLE or BUFFERING, and all three overlays are shown.
                mediaBackBtn.visibility = View.VISIBLE
                mediaPlayerOptionsLL.visibility = View.VISIBLE
                trimFramesContainer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Sets the bounds twice: first through the properties, then through the two setters. In both
     * passes the absolute range is applied before the selection.
     */
    private fun initVideoTrimmer(trimRangeSeekBar: RangeSeekBar, absoluteStart: Double, absoluteEnd: Double, selectedStart: Double, selectedEnd: Double) {

        trimRangeSeekBar.absoluteMinValue = absoluteStart
        trimRangeSeekBar.absoluteMaxValue = absoluteEnd
        trimRangeSeekBar.selectedMinValue = selectedStart
        trimRangeSeekBar.selectedMaxValue = selectedEnd

        trimRangeSeekBar.setRangeValues(absoluteStart, absoluteEnd)
        trimRangeSeekBar.setSelectedRangeValue(selectedStart, selectedEnd)

    }

    private fun isPlaying(player: Player): Boolean {
        // Playing and paused differ only in playWhenReady. Buffering with playWhenReady true
        // therefore counts as neither and falls to the last branch.
        return player.playbackState == Player.STATE_READY && player.playWhenReady
    }

    private fun isPaused(player: Player): Boolean {
        return player.playbackState == Player.STATE_READY && !player.playWhenReady
    }

    private fun isEnded(player: Player): Boolean {
        // ExoPlayer ended state
        return player.playbackState == Player.STATE_ENDED
    }

    fun showMemoryNameAlert(activity: SingleMediaPlayerActivity, memoryUuid: String, userName: String) {

        // A user name of X gives "X's memory". An empty name falls back to the memory string
        // resource.
        var videoName = if(userName.isNotEmpty()) "$userName's memory" else activity.getString(R.string.memory)

        val dialogPosListener =
            DialogInterface.OnClickListener { dialog, which ->

                activity.showLoadingDialog(false)

                Coroutines.io {
                }
            }
        val dialogNegListener =
            DialogInterface.OnClickListener { dialog, which ->
                dialog?.dismiss()
                // Cancelling dismisses the dialog and puts the activity back into sensor landscape
                // orientation.
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }

        val customEventListener = object : CustomEventListener {
            // Clearing the field disables upload but leaves videoName at the last non-empty text.
            override fun onTextChanged(text: String, binding: CustomInputDialogBinding) {

                OneDayLog.d(TAG, "email changed to = $text")

                if (text.isNotEmpty()) {
                    binding.tvPositiveMd.setTextColor(ContextCompat.getColor(activity, R.color.sales_red))
                    binding.tvPositiveMd.setEnabled(true);
                    videoName = text
                } else {
                    binding.tvPositiveMd.setTextColor(Color.GRAY)
                    binding.tvPositiveMd.setEnabled(false);
                }
            }
        }

        // videoName is passed as the field's starting text, so the upload button's colour and
        // enabled state change only once the text listener fires.
        activity.showInputDialog(
            activity.getString(R.string.upload_memory),
            activity.getString(R.string.enter_memory_name),
            videoName,
            activity.getString(R.string.upload),
            activity.getString(R.string.cancel),
            dialogPosListener,
            dialogNegListener,
            customEventListener,
            ContextCompat.getColor(activity, R.color.sales_red),
            false
        )

    }


}
