/*
 * Lists the themes for one video and lets the user choose one. selectedPosition starts at -1 and
 * is set during binding when a row's cmsThemeId matches originalThemeId. That id is then reset to
 * -1, so the first match is applied only once. A tap moves the highlight and rebinds all rows. It
 * then starts a background thread that saves the theme and audio ids into the video found by
 * mVideoUniqueId, and afterwards asks a StoryThemeActivity host to refresh its preview. Each row's
 * picture is loaded by Picasso from the theme's intro image, or from its outro image if there is
 * no usable intro image.
 */
package com.allafen.mystory.oneday.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.extensions.inflate
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.Theme
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.storytheme.StoryThemeActivity
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.ThemeUtil
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import com.squareup.picasso.Picasso

import java.io.File

class ThemeAdapter(
    private val activity: OneDayBaseActivity,
    private var mThemeList: ArrayList<Theme>,
    private val mVideoUniqueId: String,
    private var originalThemeId: Int
) : RecyclerView.Adapter<ThemeAdapter.ViewHolder>() {

    /**
     * Holds the theme id most recently written by a click thread.
     */
    private var themeId = 0
    private val TAG = ThemeAdapter::class.java.simpleName
    /**
     * -1 means that no row is highlighted.
     */
    private var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.list_theme, false))
    }

    override fun getItemCount(): Int {
        return mThemeList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.theme_title.text = mThemeList[position].title

        // For example, with originalThemeId 7 and row 3 having cmsThemeId 7, binding row 3 sets
        // selectedPosition to 3 and clears originalThemeId. Later binds then follow the user's
        // taps and do not snap back to row 3.
        if (originalThemeId == mThemeList[position].cmsThemeId) {
            selectedPosition = position
            originalThemeId = -1
        }

        // The selected row uses inverted colors: a story-colored background with white text and a
        // "current" label. Every other row is white with story-colored title text and a "preview"
        // label.
        if (position == selectedPosition) {
            holder.itemView.setBackgroundColor(CompanyAttributes.getStoryColor())
            holder.theme_title.setTextColor(ContextCompat.getColor(activity, R.color.white))
            holder.theme_preview.setTextColor(ContextCompat.getColor(activity, R.color.white))
            holder.theme_preview.setText(R.string.current_theme)
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
            holder.theme_title.setTextColor(CompanyAttributes.getStoryColor())
            holder.theme_preview.setTextColor(ContextCompat.getColor(activity, R.color.gray))
            holder.theme_preview.setText(R.string.preview)
        }

        val communityId = OneDayAccountSessionManager.getInstance().account?.communityId

        val introImgFile = AssetsUtil.getThemeImageFor(mThemeList[position].introImageId)

        // Prefer the intro image, fall back to the outro image.
        val introImgPath =
            if (introImgFile?.contentType?.contains("image") == true) {
                (FileUtils.getImagePath(
                    communityId.toString(), introImgFile.isGlobal
                ) + "/" + introImgFile.fileName)
            } else {
                // This is reached only when the intro file is missing or its content type does not
                // contain "image".
                val outroImgFile = AssetsUtil.getThemeImageFor(mThemeList[position].outroImageId)
                if (outroImgFile?.contentType?.contains("image") == true) {
                    (FileUtils.getImagePath(
                        communityId.toString(), outroImgFile.isGlobal
                    ) + "/" + outroImgFile.fileName)
                } else {
                    ""
                }
            }

        // The placeholder drawable is shown in the icon while Picasso loads the file.
        Picasso.get().load(File(introImgPath)).placeholder(R.drawable.placeholder)
            .into(holder.theme_icon)
        // The click closure captures the position from this bind.
        holder.itemView.setOnClickListener {
            selectedPosition = position
            originalThemeId = -1
            // A full rebind is needed because the previously highlighted row must also be redrawn
            // with unselected colors.
            notifyDataSetChanged()

            // The database read and write run on a new thread, off the UI thread. Rapid taps each
            // start their own thread.
            Thread {
                // The !! throws inside the thread if the tapped theme has no cmsThemeId. A missing
                // cmsAudioId is stored as 0.
                themeId = mThemeList[position].cmsThemeId!!
                var audioId = if ((mThemeList.get(position).cmsAudioId != null)) mThemeList.get(
                    position
                ).cmsAudioId!! else 0

                val dblInstance = OneDayDataBase.getAppDataBase(activity)
                val video =
                    dblInstance?.getVideoDao()?.getVideo(mVideoUniqueId)
                // If no video matches mVideoUniqueId, nothing is saved and the preview is not
                // refreshed.
                if (video != null) {
                    video.videoThemeId = themeId
                    video.videoAudioId = audioId

                    val dblInstance1 = OneDayDataBase.getAppDataBase(activity)
                    dblInstance1?.getVideoDao()?.updateVideo(video)

                    OneDayLog.d(TAG, "setting themeId = $themeId")

                    // The preview refresh has to go back to the UI thread, and it runs only when
                    // the host activity is a StoryThemeActivity.
                    activity.runOnUiThread {
                        if (activity is StoryThemeActivity) {
                            activity.refreshPreview(
                                ThemeUtil.isThemeDownloaded(
                                    activity, video.theme
                                )
                            )
                        }
                    }
                }
            }.start()
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var theme_title = itemView.findViewById<CesTextView>(R.id.theme_title)
        var theme_preview = itemView.findViewById<CesTextView>(R.id.theme_preview)
        var theme_icon = itemView.findViewById<ImageView>(R.id.theme_icon)
    }

}
