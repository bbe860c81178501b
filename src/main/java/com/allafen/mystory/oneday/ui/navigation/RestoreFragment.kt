/*
 * Shows the server's recorded videos for the signed-in account that are not yet in the local
 * database, and lets the user restore one video or all of them. On each resume, requestVideo
 * fetches the list through the API and filters it on a background thread against DBHelper's local
 * videos and the account's company and community. It then refills videoModels on the main thread,
 * and that list is shared by reference with RestoreAdapter. Tapping a row opens a per-video bottom
 * sheet, and the toolbar menu opens a restore-all sheet. Both check free space before calling
 * restoreVideo, which removes an entry once OneMovieDownloadManager reports success. While
 * resumed, the fragment is registered with CompanyAttributes so that an open sheet can be
 * recoloured.
 */
package com.allafen.mystory.oneday.ui.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.OneMovieDownloadManager
import com.allafen.mystory.oneday.controllers.RestoreVideoManager
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.controllers.aws.AWSCallback
import com.allafen.mystory.oneday.database.dao.DBHelper
import com.allafen.mystory.oneday.database.tables.VideoAndClips
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.model.VideoModel
import com.allafen.mystory.oneday.ui.adapter.RestoreAdapter
import com.allafen.mystory.oneday.util.FileUtils
import retrofit2.Call

class RestoreFragment : Fragment(), CompanyListener {

    val TAG: String = RestoreFragment::class.java.simpleName
    private var restoreView: View? = null
    /**
     * Holds the most recently inflated per-video sheet so applyCompanyAttributes can recolour it.
     * Like bottomSheetRestoreView, it is never set back to null after its dialog closes.
     */
    var bottomSheetView: View? = null
    var bottomSheetRestoreView: View? = null
    /**
     * Backing list handed to RestoreAdapter by reference, so changes show up only after a notify
     * call. The shown code changes it only inside runOnUiThread blocks, in requestVideo and
     * restoreVideo.
     */
    var videoModels: MutableList<VideoModel> = ArrayList()
    var restoreAdapter: RestoreAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        restoreView = inflater.inflate(R.layout.fragment_restore, container, false)

        // The adapter callback gets two arguments. Only the VideoModel is used, to open that
        // video's option sheet.
        restoreAdapter = RestoreAdapter(videoModels, listener = { _, videoModel ->
           showOptions(videoModel)
        })
        restoreView?.findViewById<RecyclerView>(R.id.restoreRecyclerView)?.apply {
            adapter = restoreAdapter
        }
        restoreView?.findViewById<RecyclerView>(R.id.restoreRecyclerView)?.apply {
            layoutManager = LinearLayoutManager(activity)
        }
        return restoreView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as? NavigationOptionsActivity)?.findViewById<Toolbar>(R.id.toolbar)?.inflateMenu(R.menu.menu_restore_video)
        (activity as? NavigationOptionsActivity)?.findViewById<Toolbar>(R.id.toolbar)?.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                // Handle menu item clicks here
                if (item.itemId == R.id.restoreStoryItem) {
                    showRestoreAllVideoOption()
                }
                // Every item click is reported as handled, including items other than
                // restoreStoryItem.
                return true // Return true to indicate that the event is consumed
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The list is fetched again on every resume, so returning to this screen drops any entries
        // removed earlier and rebuilds the list from the server and the database.
        requestVideo()
        CompanyAttributes.addReceiver(this)
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here pairs with the registration in onResume, so colour updates are only
        // received while the fragment is resumed.
        CompanyAttributes.removeReceiver(this)
    }

    /**
     * The attributes parameter is not read; colours come from the CompanyAttributes getters.
     * Because of the else-if, once a per-video sheet has ever been opened, the restore-all sheet
     * is no longer recoloured by this method.
     */
    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        if (bottomSheetView != null) {
            bottomSheetView?.findViewById<TextView>(R.id.option1TextView)?.setTextColor(CompanyAttributes.getNewMemberColor())
            bottomSheetView?.findViewById<TextView>(R.id.option2TextView)?.setTextColor(CompanyAttributes.getNewMemberColor())
            bottomSheetView?.findViewById<Button>(R.id.cancelAction)?.setBackgroundColor(CompanyAttributes.getNewMemberColor())
        } else if (bottomSheetRestoreView != null){
            bottomSheetRestoreView?.findViewById<TextView>(R.id.restore_all_stories_btn)?.setTextColor(CompanyAttributes.getSecondaryColor())
            bottomSheetRestoreView?.findViewById<TextView>(R.id.restore_all_cancel_action)?.setBackgroundColor(CompanyAttributes.getSecondaryColor())
        }
    }

    private fun showRestoreAllVideoOption() {
        // Returns without doing anything when the fragment is detached, since the dialog needs the
        // activity as its context.
        activity ?: return
        bottomSheetRestoreView = activity?.layoutInflater?.inflate(R.layout.restore_video_bottom_sheet, null)
        val dialog = BottomSheetDialog(activity as NavigationOptionsActivity)
        bottomSheetRestoreView?.let { dialog.setContentView(it) }
        dialog.show()
        // Colours are applied right away when the sheet opens, so it matches the current
        // attributes without waiting for a receiver callback.
        bottomSheetRestoreView?.findViewById<TextView>(R.id.restore_all_stories_btn)?.setTextColor(CompanyAttributes.getSecondaryColor())
        bottomSheetRestoreView?.findViewById<TextView>(R.id.restore_all_cancel_action)?.setBackgroundColor(CompanyAttributes.getSecondaryColor())

        bottomSheetRestoreView?.findViewById<TextView>(R.id.restore_all_cancel_action)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })
        bottomSheetRestoreView?.findViewById<TextView>(R.id.restore_all_stories_btn)?.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // Free space is checked once for the whole batch, and then restoreVideo is called
                // for every model currently listed.
                if (FileUtils.isMinimumSpaceAvailable()) {
                    for (videoModel in videoModels) {
                        restoreVideo(videoModel)
                    }
                } else {
                    (activity as NavigationOptionsActivity?)?.showLowMemoryAlert(activity?.getString(R.string.low_memory_restore) ?: "")
                }
                // The sheet is dismissed in both branches, after the restore calls are started or
                // after the low-memory alert is requested.
                dialog.dismiss()
            }
        })
    }

    private fun showOptions(videoModel: VideoModel) {
        activity ?: return

        bottomSheetView = layoutInflater.inflate(R.layout.restore_bottom_sheet, null)
        val dialog = BottomSheetDialog(activity as NavigationOptionsActivity)
        dialog.setContentView(bottomSheetView!!)

        bottomSheetView?.findViewById<TextView>(com.allafen.business.R.id.titleTextView)?.text = videoModel.videoDesc
        bottomSheetView?.findViewById<TextView>(R.id.option1TextView)?.setTextColor(CompanyAttributes.getNewMemberColor())
        bottomSheetView?.findViewById<TextView>(R.id.option2TextView)?.setTextColor(CompanyAttributes.getNewMemberColor())
        bottomSheetView?.findViewById<Button>(R.id.cancelAction)?.setBackgroundColor(CompanyAttributes.getNewMemberColor())

        bottomSheetView?.findViewById<TextView>(R.id.option1TextView)?.text = getString(R.string.restoreStory)
        bottomSheetView?.findViewById<TextView>(R.id.option2TextView)?.text = getString(R.string.playStory)
        
        // The play option and its divider are hidden, so the sheet shows only the restore option
        // and cancel. The option2Button handler below only logs and dismisses.
        bottomSheetView?.findViewById<RelativeLayout>(R.id.option2Layout)?.visibility = View.GONE
        bottomSheetView?.findViewById<View>(R.id.line2View)?.visibility = View.GONE

        bottomSheetView?.findViewById<Button>(R.id.option1Button)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                OneDayLog.d(TAG, "Video restore")
                dialog.dismiss()
                // The sheet is dismissed before the space check, so a low-memory alert appears
                // after the sheet has closed.
                if (FileUtils.isMinimumSpaceAvailable()) {
                    restoreVideo(videoModel)
                } else {
                    (activity as NavigationOptionsActivity?)?.showLowMemoryAlert(activity?.getString(R.string.low_memory_restore) ?: "")
                }
            }
        })

        bottomSheetView?.findViewById<Button>(R.id.option2Button)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                OneDayLog.d(TAG, "Video restore play")
                dialog.dismiss()
            }
        })

        bottomSheetView?.findViewById<Button>(R.id.cancelAction)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dialog.cancel()
            }
        })

        dialog.show()
    }

    private fun requestVideo() {
        (activity as? NavigationOptionsActivity)?.showLoadingDialog(resources.getString(R.string.restoreVideos), false)
        val authHeader = OneDayAccountSessionManager.getInstance().authHeader()
        // Without a signed-in account, the request is sent with the user id "0".
        val userId = OneDayAccountSessionManager.getInstance().account?.userId?: "0"

        val call: Call<List<VideoModel>> = OneDayAccountSessionManager.getInstance().api.getRecordedVideos(authHeader, userId)
        OnedayApiManager.doCallOperation(call, object : RestCallback<List<VideoModel>> {
            override fun onSuccess(result: List<VideoModel>?) {
                (activity as? NavigationOptionsActivity)?.hideLoadingDialog()
                // Filtering runs on a plain thread because it loads the local video list through
                // DBHelper. If the fragment has lost its context, the thread returns and the
                // displayed list stays as it was.
                Thread{
                    val dbVideoList: MutableList<VideoAndClips> = DBHelper.getVideoList(context ?: return@Thread)
                    // Keep the server videos of the current company and community that are not stored locally yet
                    val restoredVideoModels = ArrayList<VideoModel>()
                    // A null result skips everything below, so no refill is posted and the
                    // previous list stays visible.
                    if (result != null) {
                        // Both branches keep only videos of the account's company and community.
                        // The non-empty branch also drops videos already stored locally. Example:
                        // the server returns A and B for the current company plus C for another
                        // company, and the database holds A, so only B is listed.
                        if (!dbVideoList.isEmpty()) {
                            for(videoModel in result) {
                                // The IDs are compared as strings. With no account,
                                // account?.companyId.toString() yields "null", so a video matches
                                // only if its own companyId is the text "null".
                                if(videoModel.companyId == OneDayAccountSessionManager.getInstance().account?.companyId.toString()
                                    && videoModel.communityId == OneDayAccountSessionManager.getInstance().account?.communityId.toString()) {
                                    // A local row counts as already restored when its
                                    // video.videoUniqueId equals the server model's id. The whole
                                    // local list is scanned for each server video.
                                    val restoreVideos = dbVideoList.filter { videoAndClips ->
                                        videoAndClips.video.videoUniqueId == videoModel.id
                                    }
                                    if (restoreVideos.isEmpty()) {
                                        restoredVideoModels.add(videoModel)
                                    }
                                }
                            }
                        } else {
                            for(videoModel in result) {
                                if (videoModel.communityId == OneDayAccountSessionManager.getInstance().account?.communityId.toString()
                                    && videoModel.companyId == OneDayAccountSessionManager.getInstance().account?.companyId.toString()) {
                                    restoredVideoModels.add(videoModel)
                                }
                            }
                        }

                        // The refill and adapter notifications are posted to the main thread. Nothing
                        // is posted when the fragment is no longer attached to an activity.
                        activity?.runOnUiThread(object: Runnable{
                            override fun run() {
                                // Clearing and refilling happen in one main-thread block, so the
                                // adapter never sees the list half-replaced.
                                videoModels.clear()
                                videoModels.addAll(restoredVideoModels)
                                restoreAdapter?.notifyDataSetChanged()
                            }
                        })
                    }
                }.start()
            }

            // On failure the loading dialog is hidden and an error alert is shown, and the list
            // keeps whatever it held before.
            override fun onFailure(error: RestResponseError) {
                (activity as? NavigationOptionsActivity)?.hideLoadingDialog()
                OneDayLog.d(TAG, error.message ?: "Restore failed")
                (activity as? NavigationOptionsActivity)?.showMaterialDialog(resources.getString(R.string.error), resources.getString(R.string.restore_stories_error),
                    resources.getString(R.string.alertOk))
            }
        })
    }

    private fun restoreVideo(videoModel: VideoModel) {
        OneDayLog.d(TAG, "Restoring video id = ${videoModel.videoId}")
        // The model's videoPath and residentId are passed to checkFileExists, and the outcome is
        // delivered through the callback below.
        OneMovieDownloadManager.checkFileExists(videoModel.videoPath, videoModel.residentId, object :
            AWSCallback<String> {
            // On success, removal from the list is posted to the UI thread, while
            // RestoreVideoManager.restore is called directly on the callback's thread.
            override fun onSuccess(data: String) {
                activity?.runOnUiThread(object :Runnable {
                    override fun run() {
                        videoModels.remove(videoModel)
                        restoreAdapter?.notifyDataSetChanged()
                    }
                })

                RestoreVideoManager.restore(videoModel)
            }

            // On failure the entry stays in the list, so the user can try to restore it again.
            override fun onFailure(error: Error) {
                activity?.runOnUiThread(object :Runnable {
                    override fun run() {
                        (activity as? NavigationOptionsActivity)?.showMaterialDialog(resources.getString(R.string.error), resources.getString(R.string.restoreFailed),
                            resources.getString(R.string.alertOk))
                    }
                })
            }

            // Progress updates from the check are ignored.
            override fun onProgress(progress: Int) {}
        })
    }
}
