/*
 * Shows a selectable list of audio tracks for one video and saves the chosen track to the local
 * database. The row whose cmsAudioId matches the starting originalAudioId is highlighted the first
 * time it is bound, and after that only taps move the highlight. A tap redraws every row. It then
 * loads the video by mVideoUniqueId on a worker thread, writes the track id into videoAudioId and
 * stores it. Back on the UI thread, it asks a StoryAudioActivity host to refresh its preview.
 */
package com.allafen.mystory.oneday.ui.adapter

import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.inflate
import com.allafen.mystory.oneday.model.AudioModel
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.ui.storyaudio.StoryAudioActivity
import com.allafen.mystory.oneday.util.ThemeUtil

/**
 * originalAudioId is used up once: it is set to -1 when a row matches it or when the user taps, so
 * it only seeds the first highlight.
 */
class AudioAdapter(private val activity: OneDayBaseActivity, private val mAudioList: ArrayList<AudioModel>, private val mVideoUniqueId: String, private var originalAudioId: Int)
    : RecyclerView.Adapter<AudioAdapter.ViewHolder>() {
    /**
     * Holds the id of the track last tapped; it is written on the worker thread started by the
     * click handler.
     */
    private var audioId = 0
    private val TAG = AudioAdapter::class.java.simpleName

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudioAdapter.ViewHolder {
        val view = parent.inflate(R.layout.list_audio, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mAudioList.size
    }

    override fun onBindViewHolder(holder: AudioAdapter.ViewHolder, position: Int) {
        holder.audio_title.text = mAudioList[position].name
        holder.audio_title.setTextColor(CompanyAttributes.mainActionButtonColor)
        // Example: originalAudioId is 7 and item 2 has cmsAudioId 7, so selectedPosition becomes
        // 2. Resetting to -1 stops later binds from moving the highlight back after a tap.
        if (originalAudioId == mAudioList[position].cmsAudioId) {
            selectedPosition = position
            originalAudioId = -1
        }
        if (position == selectedPosition) {
            holder.itemView.setBackgroundColor(CompanyAttributes.storyColor)
            holder.audio_title.setTextColor(ContextCompat.getColor(activity, R.color.white))
            holder.audio_preview.setTextColor(ContextCompat.getColor(activity, R.color.white))
            holder.audio_preview.setText(R.string.current_music)
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
            holder.audio_title.setTextColor(CompanyAttributes.storyColor)
            holder.audio_preview.setTextColor(ContextCompat.getColor(activity, R.color.gray))
            holder.audio_preview.setText(R.string.preview)
        }

        holder.itemView.setOnClickListener {
            selectedPosition = position
            originalAudioId = -1
            // Every row is rebound because both the old and the new selected row change colour and
            // label.
            notifyDataSetChanged()
            // The database read and write run off the main thread. The activity callback is posted
            // back with runOnUiThread because it touches views.
            Thread {
                audioId = mAudioList[position].cmsAudioId!!
                val videoEntity = OneDayDataBase.getAppDataBase(activity)?.videoDao?.getVideo(mVideoUniqueId)
                // When no stored video matches mVideoUniqueId, nothing is saved and the preview is
                // not refreshed.
                if (videoEntity != null) {
                    videoEntity.videoAudioId = audioId
                    OneDayDataBase.getAppDataBase(activity)?.videoDao?.updateVideo(videoEntity)
                    OneDayLog.d(TAG, "audioId= $audioId")
                    activity.runOnUiThread {
                        if (activity is StoryAudioActivity) {
                            val isDownloaded = ThemeUtil.isThemeDownloaded(activity, videoEntity.theme)
                            activity.refreshPreview(isDownloaded)
                        }
                    }

                }
            }.start()
        }
    }

    /**
     * -1 means no row is highlighted until originalAudioId matches an item or a row is tapped.
     */
    private var selectedPosition = -1


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var audio_title: CesTextView = itemView.findViewById(R.id.audio_title)
        var audio_preview: CesTextView = itemView.findViewById(R.id.audio_preview)

    }
}
