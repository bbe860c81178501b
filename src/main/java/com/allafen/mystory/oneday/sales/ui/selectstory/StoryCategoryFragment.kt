/*
 * Lists the story templates passed in through the fragment arguments and opens the camera screen
 * with the chosen template's prompts, theme and music. onCreateView reads the review model, video
 * id and resident-story flag, then builds the adapter with an empty list. onActivityCreated later
 * loads, sorts and filters the templates and hands them to that adapter, so the fragment's list
 * and the adapter's positions match. A tap comes back through onClickItem with a status code.
 * Depending on the code, the camera opens at once, or a dialog first asks to download and starts
 * the download service.
 */
package com.allafen.mystory.oneday.sales.ui.selectstory

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.allafen.mystory.R
import com.allafen.mystory.databinding.FragmentStoryCategoryBinding
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.service.sales.DownloadThemeService
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.isServiceRunning
import com.allafen.mystory.oneday.extensions.getCommunityName
import com.allafen.mystory.oneday.extensions.setUseDefaultTheme
import com.allafen.mystory.oneday.extensions.setSelectedThemeUuid
import com.allafen.mystory.oneday.extensions.setSelectedMusicUuid
import com.allafen.mystory.oneday.sales.adapter.StoryCategoryAdapter
import com.allafen.mystory.oneday.sales.model.response.StoryCategoryResponseModel.Category.Templates
import com.allafen.mystory.oneday.sales.pendomanager.PendoManager
import com.allafen.mystory.oneday.sales.ui.camera.CameraActivity
import com.allafen.mystory.oneday.sales.ui.review.ReviewModel

import java.io.Serializable

class StoryCategoryFragment : androidx.fragment.app.Fragment(), CategoryListener {

    private val TAG = StoryCategoryFragment::class.java.name
    private var layoutBinding: FragmentStoryCategoryBinding? = null
    var storyAdapter: StoryCategoryAdapter? = null
    /**
     * Replaced by the filtered list in onActivityCreated, so adapter positions passed to
     * onClickItem index straight into it.
     */
    private var templateList = ArrayList<Templates>()
    private var mVideoUniqueId = ""
    private var reviewModel: ReviewModel? = null
    private var isFromResidentStory = false

    //region Lifecycle events
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        layoutBinding = FragmentStoryCategoryBinding.inflate(inflater, container, false)

        reviewModel = arguments?.get("intent_extra_review_model") as ReviewModel?
        mVideoUniqueId =
            arguments?.get("INTENT_EXTRA_VIDEO_UNIQUE_ID").toString()
        isFromResidentStory =
            arguments?.getBoolean("intent_from_resident_story") ?: false
        setupRecyclerView(mVideoUniqueId, reviewModel)
        return layoutBinding?.root
    }

    private fun setupRecyclerView(
        videoUniqueId: String,
        reviewModel: ReviewModel?
    ) {
        // The adapter stays null when the fragment has no context yet, and then the binding gets
        // null too.
        storyAdapter = context?.let {
            StoryCategoryAdapter(
                it,
                videoUniqueId,
                reviewModel,
                ArrayList<Templates>(),
                this@StoryCategoryFragment
            )
        }
        layoutBinding?.storyCategoryAdapter = storyAdapter

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast is to a non-null type, so a missing or differently typed "templates" argument
        // throws here.
        templateList =
            arguments?.get("templates") as java.util.ArrayList<Templates>

        if (templateList.size > 0) {
            //Sort data according to [order] of templates category
            if (templateList.size > 1) templateList.sortBy { it.order }
        }
        val arrayList = ArrayList<Templates>()
        // Templates with no prompt list, no theme and no music are dropped. For example, of five
        // templates where one has none of these, four are shown.
        templateList.forEachIndexed { _, templates ->
            //At least add question, theme or music data
            if (templates.prompts?.prompts != null ||
                templates.theme != null || templates.music != null) {
                arrayList.add(templates)
            }
        }

        storyAdapter?.addItems(arrayList)
        // Must stay in step with the list given to the adapter, or a clicked position would pick
        // the wrong template.
        templateList = arrayList

    }

    private fun navigateToVideoRecorderScreen(position: Int) {
        templateList[position].displayName?.let {
            PendoManager.sendAnalyticsPendo(
                "Template selected",
                "Select Video Template",
                it
            )
        }
        // This is the template's own list, so the replacements below change it in place and stay
        // for later taps on the same template.
        val questionList = templateList[position].prompts?.prompts
        if (questionList!= null) {
            // Each prompt containing "{Community}" has every occurrence replaced by the stored
            // community name. For example, "Why do you love {Community}?" becomes that question
            // with the name filled in.
            questionList.forEachIndexed { index, s ->
                if (s.contains("{Community}")) {
                    questionList[index] = s.replace(
                        "{Community}", getCommunityName(
                            getPreferences(
                                OneDayApplication.sharedInstance
                            )
                        ).toString()
                    )
                }
            }
        }
        if (questionList!= null){
            templateList[position].prompts?.prompts = questionList}
        // The video title falls back to an empty string when the template has no display name.
        reviewModel?.videoTitle = templateList[position].displayName ?: ""
        // The default-theme flag and the theme and music ids are saved through the preference
        // helpers before the camera starts. A null theme or music gives a null id.
        setUseDefaultTheme(
            getPreferences(OneDayApplication.sharedInstance),
            templateList[position].isUseDefaultTheme
        )
        setSelectedThemeUuid(
            getPreferences(OneDayApplication.sharedInstance),
            templateList[position].theme?.themeUuid
        )
        setSelectedMusicUuid(
            getPreferences(OneDayApplication.sharedInstance),
            templateList[position].music?.musicUuid
        )
        val intent = Intent(context, CameraActivity::class.java)
        intent.putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", mVideoUniqueId)
        intent.putExtra("intent_extra_from_edit_video", false)
        intent.putExtra(
            "intent_extra_review_model", reviewModel as Serializable?
        )
        // The prompts extra is only added when the template has a prompt list.
        templateList[position].prompts?.prompts?.let {
            intent.putExtra(
                "intent_extra_prompts", it as Serializable?
            )
        }

        intent.putExtra(
            "intent_from_resident_story",
            isFromResidentStory
        )
        context?.startActivity(intent)
    }
    //endregion

    //region Click Events

    override fun onClickItem(
        position: Int,
        templateDownloadStatus: Int
    ) {
        // 3001 and 3003 open the camera directly, and 3002 asks for confirmation first. Any other
        // status does nothing.
        when (templateDownloadStatus) {
            3001,
            3003 -> navigateToVideoRecorderScreen(position)
            3002 -> {
                showConfirmationDialog(position)
            }

        }
    }

    /**
     * The host context is cast to SelectStoryActivity, so this fragment must be shown inside that
     * activity.
     */
    private fun showConfirmationDialog(position: Int) {

        val positiveOnClick =
            DialogInterface.OnClickListener { dialogInterface: DialogInterface, _: Int ->
                dialogInterface.dismiss()
                // The camera screen opens before the download check, and the service is only
                // started when DownloadThemeService is not already running.
                navigateToVideoRecorderScreen(position)
                if (!isServiceRunning(
                        requireContext(),
                        DownloadThemeService::class.java
                    )
                ) {
                    OneDayApplication.sharedInstance.applicationModel.callDownloadService()
                }

            }
        val negativeOnClick =
            DialogInterface.OnClickListener { dialogInterface: DialogInterface, _: Int ->
                dialogInterface.dismiss()
            }

        (context as SelectStoryActivity).showMaterialDialog(
            getString(R.string.download_msg),
            getString(R.string.download),
            getString(R.string.cancel),
            positiveOnClick, negativeOnClick,
            ContextCompat.getColor(
                (context as SelectStoryActivity),
                R.color.sales_red
            ), ContextCompat.getColor(
                (context as SelectStoryActivity),
                R.color.sales_black
            )
        )
    }
//endregion

}
