/*
 * Shows the library videos in a RecyclerView and handles two row actions, preview and save. The
 * adapter takes its data from NavigationOptionsActivity's videoList, so the fragment must be
 * hosted by that activity. On Android Q and later, saving opens the system create-document picker
 * and copies the video once a destination Uri comes back. The source path waits in
 * tempVideoFilePath, which survives saved-state restores. Earlier versions export straight to
 * FileUtils.savedVideoPath and show the saved toast.
 */
package com.allafen.mystory.oneday.ui.navigation

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.share.OneDayMovieShare
import com.allafen.mystory.oneday.controllers.share.exportFile
import com.allafen.mystory.oneday.ui.adapter.VideoLibraryAdapter
import com.allafen.mystory.oneday.ui.storypreview.VideoPreviewActivity
import com.allafen.mystory.oneday.util.FileUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class VideoLibraryFragment : Fragment() {
    private val TAG = VideoLibraryFragment::class.java.name
    private lateinit var recyclerVideoView: RecyclerView
    private lateinit var videoAdapter: VideoLibraryAdapter
    /**
     * Path of the video waiting for a picker result; it is restored in onCreate because the
     * fragment can be recreated while the picker is open.
     */
    private var tempVideoFilePath = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tempVideoFilePath = savedInstanceState?.getString("tempVideoFilePath") ?: tempVideoFilePath
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("tempVideoFilePath", tempVideoFilePath)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_video_library, container, false)
        recyclerVideoView = view.findViewById(R.id.rv_video_library)
        recyclerVideoView.layoutManager = LinearLayoutManager(context)
        // Throws when detached, and the cast fails if the host is any other activity.
        val activity = (activity ?: throw TypeCastException("null cannot be cast to non-null type com.allafen.mystory.oneday.ui.navigation.NavigationOptionsActivity")) as NavigationOptionsActivity
        videoAdapter = VideoLibraryAdapter(activity, activity.videoList) { v, path ->
            when (v.id) {
                // The row view ids come from the com.allafen.business R class, not this module's
                // R.
                com.allafen.business.R.id.btn_video_library -> {
                    val videoPreviewIntent = Intent(activity, VideoPreviewActivity::class.java)
                    videoPreviewIntent.putExtra("INTENT_VIDEO_LIBRARY", path)
                    startActivity(videoPreviewIntent)
                }
                com.allafen.business.R.id.ll_play_video_library -> {
                    // From Q on, the user chooses the destination through the document picker;
                    // below Q, the file is copied directly to the saved-video path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val sdf = SimpleDateFormat("yyyyMMdd_HHmmss")
                        val currentDateandTime = sdf.format(Date())
                        // The suggested name is "Video", then the time in yyyyMMdd_HHmmss form,
                        // then ".mp4".
                        savetoGalleryIntent("Video$currentDateandTime.mp4", File(path).absolutePath)
                    } else {
                        OneDayMovieShare.exportFile(File(path), File(FileUtils.savedVideoPath), activity)
                        showToastFileSaved()
                    }

                }
            }
        }
        recyclerVideoView.adapter = videoAdapter
        return view
    }

    private fun savetoGalleryIntent(fileName: String, filePath: String) {
        tempVideoFilePath = filePath
        val saveIntent = Intent(Intent.ACTION_CREATE_DOCUMENT)
        saveIntent.addCategory(Intent.CATEGORY_OPENABLE)
        saveIntent.type = "video/mp4"
        saveIntent.putExtra(Intent.EXTRA_TITLE, fileName)
        // 11001 is the request code that onActivityResult checks for.
        startActivityForResult(saveIntent, 11001)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or any other request code leaves the file unsaved and shows no toast.
        if (resultCode == Activity.RESULT_OK && requestCode == 11001) {
            applySave(data)
        }
    }

    /**
     * The toast appears only when the picker returned a Uri, and the copy reads from
     * tempVideoFilePath.
     */
    fun applySave(data: Intent?) {
        val shareIntent = data?.data
        if (shareIntent != null) {
            activity?.let {
                OneDayMovieShare.exportFile(it, tempVideoFilePath, shareIntent)
            }
           showToastFileSaved()
        }
    }

    fun showToastFileSaved(){
        Toast.makeText(activity, getString(R.string.save_to_gallery_sl2), Toast.LENGTH_SHORT).show()
    }
}
