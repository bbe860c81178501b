/*
 * Shows a list of video types and, when the user asks to send a video to themselves, fetches a
 * private channel and opens story selection for a new custom video. onCreate binds the layout,
 * builds the view model from the injected factory, sets up the toolbar and registers observers
 * before onResume asks for view types. A tap calls tappedSendVideoToYourself, then the view
 * model's channel search, then the privateChannel observer. That observer saves a SalesVideo row
 * and launches SelectStoryActivity. Both the row and the intent share videoUUID.
 */
package com.allafen.mystory.oneday.sales.ui.selectvideo

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivitySelectVideoTypeBinding
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.sales.database.tables.SalesVideo
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.ui.review.ReviewModel
import com.allafen.mystory.oneday.sales.ui.selectstory.SelectStoryActivity
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.AppUtil
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance
import java.util.UUID

class SelectVideoTypeActivity : OneDayBaseActivity(), KodeinAware, SelectVideoListener {
    override val kodein by kodein()
    private val factory: SelectVideoTypeViewModelFactory by instance()
    private var layoutBinding: ActivitySelectVideoTypeBinding? = null
    private var selectVideoTypeAdapter: SelectVideoTypeAdapter? = null
    private var toolBar: Toolbar? = null
    private var viewModel: SelectVideoTypeViewModel? = null
    private var channel: Channel? = null
    private val viewTypeList = arrayListOf<SelectVideoViewType>()
    /**
     * Created once per activity instance, so every send tap during that instance reuses this id
     * for the database row and the SelectStoryActivity extra.
     */
    private val videoUUID = UUID.randomUUID().toString()
    private var reviewModel: ReviewModel? = null

    companion object {
        private val TAG = SelectVideoTypeActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_select_video_type)
        viewModel = ViewModelProvider(this, factory).get(SelectVideoTypeViewModel::class.java)
        setupNavigationBar()
        initObservers()
    }

    override fun onResume() {
        super.onResume()
        viewModel?.initViewTypes(AppUtil.isConveyApp())
    }

    override fun initObservers() {
        // Empty emissions are ignored and the current list stays on screen; a non-empty one
        // replaces the contents and rebuilds the adapter.
        viewModel?.viewTypes?.observe(this, {
            if (it.isNotEmpty()) {
                viewTypeList.clear()
                viewTypeList.addAll(it)
                setupRecyclerView()
            }
        })
        viewModel?.privateChannel?.observe(this, {
            // Runs on every emission, so the dialog also closes when the channel is null, and
            // saving and navigation are then skipped.
            hideLoadingDialog()
            channel = it
            channel?.let {
                // Reloads view types with the same flag as onResume before saving the row and
                // navigating.
                viewModel?.initViewTypes(AppUtil.isConveyApp())
                saveVideoInDB()
                onCustomVideoClick(true)
            }
        })
    }

    private fun onCustomVideoClick(isCustomVideo: Boolean = false) {
        var mediaDescription: String? = null

        // With a custom video and a first name, the text is the produced_by string, a space, the
        // name, a space, then the powered_by string. A null or empty name gives an empty string.
        // Otherwise the custom_email_subject string is formatted with the channel title, which may
        // be null.
        mediaDescription = if (isCustomVideo) {
            val name = OneDayAccountSessionManager.getInstance().salesUser?.userFirstName
            if (name.isNullOrEmpty()) ""
            else getString(R.string.produced_by) + " " + name + " " + getString(R.string.powered_by)
        } else getString(
            R.string.custom_email_subject,
            channel?.title
        )

        // Positional arguments: only the channel and the description come from this screen, and
        // the rest are literals or empty lists.
        reviewModel = ReviewModel(
            getString(R.string.custom_video),
            "",
            "", 0, "", channel, mediaDescription, arrayListOf(), arrayListOf(), false, true
        )

        reviewModel?.let { video ->
            navigateToSelectStory(videoUUID, video)
        }
    }

    private fun navigateToSelectStory(videoUUID: String, reviewModel: ReviewModel) {
        val intent = Intent(this, SelectStoryActivity::class.java)
        // These keys are plain string literals, so the receiving activity must read exactly the
        // same keys.
        intent.putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", videoUUID)
        intent.putExtra("intent_extra_review_model", reviewModel)
        intent.putExtra("intent_extra_from_edit_video", false)
        intent.putExtra("intent_from_resident_story", false)
        startActivity(intent)
    }

    private fun saveVideoInDB() {
        Coroutines.io {
            SalesVideo().apply {
                this.videoUniqueId = videoUUID
                // Every row created from this screen has doNotShowPrompts set to true.
                this.doNotShowPrompts = true
            }.run {
                SalesDatabase.getAppDataBase(this@SelectVideoTypeActivity)
                    .videoDao
                    .insertVideo(this)
            }
            OneDayLog.d(TAG, "Sales Video inserted $videoUUID")
        }
    }

    override fun setupNavigationBar() {
        // The toolbar id comes from the com.allafen.business R class, while its child views use
        // this app's R.
        toolBar = findViewById(com.allafen.business.R.id.toolbar)
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.text =
            getString(R.string.str_select_video_type)
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.sales_text_gray
            )
        )
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.isAllCaps = false
        toolBar?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.visibility = View.VISIBLE
        toolBar?.findViewById<ImageView>(R.id.iv_toolbar)?.setImageDrawable(
            ContextCompat.getDrawable(this, R.drawable.baseline_close_black_24)
        )

        toolBar?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.setOnClickListener {
            onBackPressed()
        }
    }

    private fun setupRecyclerView() {
        // A new adapter is built on each non-empty emission, sharing the same viewTypeList
        // instance and taking this activity as its SelectVideoListener.
        selectVideoTypeAdapter = SelectVideoTypeAdapter(this, viewTypeList, this)
        layoutBinding?.rvSelectVideo?.adapter = selectVideoTypeAdapter
    }

    override fun tappedSendVideoToYourself() {
        // The dialog stays up until privateChannel emits.
        showLoadingDialog()
        viewModel?.getChannelDetailsBySearch()
    }
}
