/*
 * Each resume starts InitUiTask on a new thread, which calls initDragAndDrop to build ClipAdapter
 * and set the volume, prompts and preview controls from videoModel. Every edit goes through
 * saveVideo, which clears isComposed and writes the Video on a new thread: volume on release, the
 * prompts switch on a user tap, and clip order or deletion through onClipsListUpdated. Controls
 * that need videoModel ignore input while it is null. The theme and audio screens receive
 * STORY_ID, and preview and delete run helper tasks.
 */
package com.allafen.mystory.oneday.ui.storyedit

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.model.Theme
import com.allafen.mystory.oneday.ui.adapter.ClipAdapter
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.storyaudio.StoryAudioActivity
import com.allafen.mystory.oneday.ui.storytheme.StoryThemeActivity
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView

/**
 * Story editor for STORY_ID: the clips in order (drag to reorder; per-clip options in ClipAdapter),
 * the background music volume, the prompt setting, theme, music, delete and preview. AUTO_PREVIEW
 * opens the preview at once. The story is read again on every resume by InitUiTask.
 */
class StoryEditActivity : OneDayBaseActivity(), ClipListListener {

    var mVideoUniqueId = ""
    var mUserId = ""
    var mVideoTitle = ""
    var videoModel: Video? = null
    /**
     * The story's theme. A field, because Activity already has a getTheme().
     */
    @JvmField
    var theme: Theme? = null
    var mClipAdapter: ClipAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_story_edit)
        // A missing extra gives an empty id.
        mVideoUniqueId = intent?.extras?.getString("STORY_ID").orEmpty()

        findViewById<ImageView>(R.id.iv_toolbar).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black))
        findViewById<ImageView>(R.id.iv_toolbar).setOnClickListener { onBackPressed() }

        val recyclerView = findViewById<RecyclerView>(R.id.rv_story_clips)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Dragging a clip moves it; the adapter stores the new order when the drag ends.
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean =
                mClipAdapter?.onItemMove(viewHolder.adapterPosition, target.adapterPosition) ?: false

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) (viewHolder as? ClipAdapter.ViewHolder)?.onItemSelected()
            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                (viewHolder as? ClipAdapter.ViewHolder)?.onItemClear()
                // The row's drag look is cleared first, and then the adapter is told the drag
                // ended.
                mClipAdapter?.clearView(recyclerView, viewHolder)
            }
        }).attachToRecyclerView(recyclerView)

        findViewById<ImageButton>(R.id.volumeHelpButton).setOnClickListener(VolumeHelpClickListener(this))
        findViewById<SeekBar>(R.id.volumeSeekbar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = Unit

            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                videoModel?.let {
                    // Saved only on release, so one drag writes once. Progress 75 is stored as
                    // 0.75.
                    it.backgroundVolume = seekBar.progress / 100.0
                    saveVideo(it)
                }
            }
        })
        findViewById<SwitchCompat>(R.id.switchDoNotShowPrompts).setOnCheckedChangeListener { button, isChecked ->
            val video = videoModel
            // isPressed tells a user tap from the isChecked set in initDragAndDrop, which would
            // otherwise save and clear isComposed.
            if (button.isPressed && video != null) {
                video.doNotShowPrompts = isChecked
                saveVideo(video)
            }
        }
        findViewById<CesButton>(R.id.btnStoryTheme).setOnClickListener { startWithStoryId(Intent(this, StoryThemeActivity::class.java)) }
        findViewById<CesButton>(R.id.btnStoryAudio).setOnClickListener { startWithStoryId(Intent(this, StoryAudioActivity::class.java)) }
        findViewById<CesButton>(R.id.btnDeleteStory).setOnClickListener { DeleteVideoDialogTask(this).run() }
        // Starts the preview task on a new thread, the same way as AUTO_PREVIEW does.
        findViewById<CesButton>(R.id.btnStoryPreview).setOnClickListener { Thread(NavigateToPreviewTask(this)).start() }

        // Only on first creation, so recreating the activity does not open the preview again.
        if (savedInstanceState == null && intent?.getBooleanExtra("AUTO_PREVIEW", false) == true) {
            Thread(NavigateToPreviewTask(this)).start()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so changes made in the theme and audio screens show on return.
        Thread(InitUiTask(this)).start()
    }

    /**
     * Called by InitUiTask on its thread with the story's clips.
     */
    fun initDragAndDrop(clips: ArrayList<Clips?>) {
        runOnUiThread {
            // With no video loaded, the list and controls are left unchanged.
            val video = videoModel ?: return@runOnUiThread
            findViewById<CesTextView>(R.id.titleView).text = mVideoTitle
            // Null clips are dropped before they reach the adapter.
            mClipAdapter = ClipAdapter(this, video, mUserId, ArrayList(clips.filterNotNull()))
            findViewById<RecyclerView>(R.id.rv_story_clips).adapter = mClipAdapter
            // Inverse of the save: 0.75 gives 75, and toInt drops any fraction.
            findViewById<SeekBar>(R.id.volumeSeekbar).progress = (video.backgroundVolume * 100).toInt()
            findViewById<SwitchCompat>(R.id.switchDoNotShowPrompts).isChecked = video.doNotShowPrompts
            findViewById<CesButton>(R.id.btnStoryPreview).isEnabled = clips.isNotEmpty()
        }
    }

    /**
     * A reordered or deleted clip changes the story, which must be composed again.
     */
    override fun onClipsListUpdated(isEmptyClips: Boolean) {
        // findViewById is null-checked here.
        findViewById<CesButton>(R.id.btnStoryPreview)?.isEnabled = !isEmptyClips
        videoModel?.let { saveVideo(it) }
    }

    fun deleteClip(clips: ArrayList<Clips>, position: Int) {
        // The dialog task runs on the UI thread, whichever thread calls this.
        runOnUiThread(DeleteClipDialogTask(this, clips, position))
    }

    private fun startWithStoryId(intent: Intent) {
        intent.putExtra("STORY_ID", mVideoUniqueId)
        startActivity(intent)
    }

    /**
     * Saves an edit off the UI thread; the story is marked as not composed.
     */
    private fun saveVideo(video: Video) {
        // The flag is cleared in memory at once, before the write thread starts.
        video.isComposed = false
        Thread {
            // If getAppDataBase returns null, nothing is written.
            OneDayDataBase.getAppDataBase(this)?.videoDao?.updateVideo(video)
        }.start()
    }
}
