/*
 * Lets the user pick another community from a spinner and moves the signed-in account over to it.
 * When the activity is created, the fragment registers with CompanyAttributes and fills the
 * spinner from the saved switch-community list. Each attributes callback recolors the update
 * button and fills the spinner again. Pressing the button starts a worker thread that reads the
 * stored videos. If any video still has progress in VideoAdapter's maps, the thread shows an
 * alert. Otherwise updateSession rewrites the account and preferences for the chosen entry and
 * restarts the app at UserLibraryActivity in a fresh task.
 */
package com.allafen.mystory.oneday.ui.navigation

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.fragment.app.Fragment
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.OneStorySource
import com.allafen.mystory.oneday.database.dao.DBHelper
import com.allafen.mystory.oneday.database.tables.VideoAndClips
import com.allafen.mystory.oneday.extensions.getCommunityName
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getSwitchCommunity
import com.allafen.mystory.oneday.extensions.setAccount
import com.allafen.mystory.oneday.extensions.setCommunityName
import com.allafen.mystory.oneday.extensions.setEnquireCRMEnabled
import com.allafen.mystory.oneday.extensions.setEnquireCRMMapped
import com.allafen.mystory.oneday.extensions.setMarketingMembersId
import com.allafen.mystory.oneday.extensions.setSherpaCommunityMapped
import com.allafen.mystory.oneday.extensions.setSherpaEnabled
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CommunityList
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.ui.adapter.VideoAdapter
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.userstorylibrary.UserLibraryActivity
import com.allafen.mystory.oneday.util.custom_view.CesButton
import java.util.ArrayList
import java.util.HashSet

class SwitchCommunityFragment : Fragment(), CompanyListener, View.OnClickListener {

    private val TAG = SwitchCommunityFragment::class.java.simpleName
    /**
     * Kept in the same order as the spinner entries, so the spinner's selected position is used
     * directly as an index into this list by updateSession.
     */
    private var communityList: List<CommunityList.Community> = ArrayList<CommunityList.Community>()
    private var communityArray = ArrayList<String>()
    private var color = 0

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_switch_community, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registration is paired with removeReceiver in onDestroyView, so attribute callbacks stop
        // reaching this fragment once its view is gone.
        CompanyAttributes.addReceiver(this)
        this.view?.findViewById<CesButton>(R.id.switchCommunityUpdateBtn)?.setOnClickListener(this)
        loadCommunityList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        CompanyAttributes.removeReceiver(this)
    }

    /**
     * View work is posted through runOnUiThread so it runs on the main thread whichever thread
     * delivers the callback; reloading the list resets the spinner to the saved community name.
     */
    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        OneDayLog.d("TAG", "attributes =" + attributes.tertiaryColor)
        color = attributes.primaryColor
        activity?.runOnUiThread {
            this.view?.findViewById<CesButton>(R.id.switchCommunityUpdateBtn)?.setBackgroundColor(color)
            this.view?.findViewById<CesButton>(R.id.switchCommunityUpdateBtn)?.setTextColor(Color.WHITE)
            loadCommunityList()
        }
    }

    override fun onClick(view: View?) {
        // Compares against the button found in the current view, so clicks from any other view do
        // nothing.
        if (view == this.view?.findViewById<CesButton>(R.id.switchCommunityUpdateBtn)) {
            updateCommunity()
        }
    }

    private fun loadCommunityList() {
        communityList = ArrayList<CommunityList.Community>()
        communityArray = ArrayList<String>()
        communityList = activity?.getPreferences()?.getSwitchCommunity()
                ?: ArrayList<CommunityList.Community>()
        // The spinner gets an adapter only with two or more communities; with one or none it is
        // left as it was.
        if (communityList.isNotEmpty() && communityList.size > 1) {
            for (community in communityList) {
                communityArray.add(community.name)
            }
            val adapter: ArrayAdapter<String> = ArrayAdapter(activity!!, android.R.layout.simple_spinner_item, communityArray)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            this.view?.findViewById<Spinner>(R.id.switchCommunitySpinner)?.adapter = adapter
            // indexOf returns -1 when the saved community name is not among the entries.
            this.view?.findViewById<Spinner>(R.id.switchCommunitySpinner)?.setSelection(communityArray.indexOf(activity?.getPreferences()?.getCommunityName()))
        }

    }

    private fun updateCommunity() {
        // The database read runs off the main thread; the context check returns early if the
        // fragment has already been detached.
        Thread {
            if (context == null) {
                return@Thread
            }

            val list = DBHelper.getVideoList(context!!)
            var isStartUpdate: Boolean = true

            if (!list.isEmpty()) {
                val idList = checkForVideoInProgress(list)
                // idList is a Boolean: true means at least one video is still busy, so the switch
                // is blocked and only the alert is shown.
                if (idList) {
                    isStartUpdate = false

                    activity?.runOnUiThread {
                        val listener = DialogInterface.OnClickListener { dialog, which ->
                            dialog.dismiss()
                        }
                        (activity as? OneDayBaseActivity)?.showMaterialDialog(activity?.getString(R.string.story_sharing_alert)
                                ?: "", activity?.getString(R.string.alertOk)?: "", listener, CompanyAttributes.secondaryColor)
                    }
                }
            }

            // Reached with true when the video list is empty or no video has progress above zero.
            if (isStartUpdate) {
                updateSession()
            }

        }.start()
    }

    /**
     * Looks up each video's videoUniqueId in three progress maps, and a missing entry counts as 0.
     * For example, compose 0, restore absent and progress 35 give true.
     */
    fun checkForVideoInProgress( videoList: ArrayList<VideoAndClips> ): Boolean {
        // A video counts as in progress while composing, restoring or sharing is above zero
        var idList = videoList.any { clips ->
            (VideoAdapter.composeProgressMap.get(clips.video.videoUniqueId)?.toInt() ?: 0) > 0
                    || (VideoAdapter.restoreProgressMap.get(clips.video.videoUniqueId)?.toInt() ?: 0) > 0
                    || (VideoAdapter.progressMap.get(clips.video.videoUniqueId)?.toInt() ?: 0) > 0
        }
        return idList
    }

    /**
     * Called from the worker thread in updateCommunity; everything is posted to the UI thread
     * because it reads the spinner and starts an activity.
     */
    fun updateSession() {
        activity?.runOnUiThread {
            val position = this.view?.findViewById<Spinner>(R.id.switchCommunitySpinner)?.selectedItemPosition
                    ?.coerceAtLeast(0) ?: 0
            // The account is rewritten only for a valid position whose communityId differs from
            // the current one; choosing the current community skips the writes but still restarts
            // below.
            if (position < communityList.size && OneDayAccountSessionManager.getInstance().account?.communityId != communityList[position].communityId) {
                OneDayAccountSessionManager.getInstance().account?.communityId = communityList[position].communityId
                OneDayAccountSessionManager.getInstance().account?.companyId = communityList[position].companyId
                // The account's firstName takes the community name and lastName is cleared.
                OneDayAccountSessionManager.getInstance().account?.firstName = communityList[position].name
                OneDayAccountSessionManager.getInstance().account?.lastName = ""
                activity?.let { it.getPreferences()?.setAccount(OneDayAccountSessionManager.getInstance().account) }
                activity?.let { it.getPreferences()?.setCommunityName(communityList[position].name) }
                activity?.let { it.getPreferences()?.setEnquireCRMEnabled(communityList[position].isEnquireCRMEnabled) }
                activity?.let { it.getPreferences()?.setEnquireCRMMapped(communityList[position].isEnquireCRMMapped) }
                activity?.let { it.getPreferences()?.setSherpaEnabled(communityList[position].isSherpaEnabled) }
                activity?.let { it.getPreferences()?.setSherpaCommunityMapped(communityList[position].isSherpaCommunityMapped) }
                // The saved marketing member ids are replaced by an empty set.
                activity?.let { it.getPreferences()?.setMarketingMembersId(HashSet<String>()) }

                // Runs after the preferences are written, so the session, story sources and colors
                // are rebuilt from the new community.
                OneDayAccountSessionManager.getInstance().initialize()
                OneStorySource.reloadAll(null)
                CompanyAttributes.resetColor()
            }
            val switchCommunityIntent = Intent(activity, UserLibraryActivity::class.java)
            // CLEAR_TASK together with NEW_TASK drops the existing back stack, leaving
            // UserLibraryActivity as the only activity.
            switchCommunityIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(switchCommunityIntent)
            activity?.finish()
        }
    }
}
