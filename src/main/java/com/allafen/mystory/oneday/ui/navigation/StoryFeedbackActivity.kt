/*
 * Lists the in-memory feedback from FeedbackUtil that belongs to one resident and marks items read
 * through the API. A successful mark updates FeedbackUtil's shared counters, which are the total
 * unread count, the unread count per resident and the set of residents with unread items. It then
 * broadcasts so other screens can refresh. The company-attributes receiver is registered only
 * while the screen is resumed and recolours the title and list.
 */
package com.allafen.mystory.oneday.ui.navigation

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.FeedbackFamily
import com.allafen.mystory.oneday.ui.adapter.FeedbackAdapter
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.FeedbackUtil
import com.allafen.mystory.oneday.util.custom_view.CesTextView

/**
 * The family feedback given on one resident's stories (extras memberKey: resident id,
 * memberNameKey: resident name). Tapping an unread item marks it read.
 */
class StoryFeedbackActivity : OneDayBaseActivity() {

    private val TAG = StoryFeedbackActivity::class.java.simpleName
    /**
     * Resident id as text. It also keys feedbackMap and unreadFeedbackResidentSet.
     */
    private var memberKey = ""
    private var feedbackAdapter: FeedbackAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_story_feedback)
        // A missing extra gives an empty key, which matches no feedback, so the empty view shows.
        memberKey = intent.getStringExtra("memberKey").orEmpty()

        findViewById<CesTextView>(R.id.titleView).text = intent.getStringExtra("memberNameKey").orEmpty()
        findViewById<ImageView>(R.id.iv_toolbar).setImageDrawable(
            ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black)
        )
        findViewById<ImageView>(R.id.iv_toolbar).setOnClickListener { onBackPressed() }

        // A copy taken once at creation, and residentID is compared as text. Later changes to
        // FeedbackUtil.feedbackList are not picked up here.
        val feedbacks = ArrayList(FeedbackUtil.feedbackList.orEmpty().filter { it.residentID.toString() == memberKey })
        val recyclerView = findViewById<RecyclerView>(R.id.rv_feedback)
        recyclerView.layoutManager = LinearLayoutManager(this)
        feedbackAdapter = FeedbackAdapter(this, feedbacks) { _, feedback -> markAsRead(feedback) }
        recyclerView.adapter = feedbackAdapter
        // Decided only once, in onCreate.
        findViewById<TextView>(R.id.tv_no_feedback).visibility = if (feedbacks.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()
        CompanyAttributes.addReceiver(this)
    }

    override fun onPause() {
        super.onPause()
        CompanyAttributes.removeReceiver(this)
    }

    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        super.applyCompanyAttributes(attributes)
        // UI changes go through runOnUiThread, so this works on whichever thread delivers the
        // attributes.
        runOnUiThread {
            findViewById<CesTextView>(R.id.titleView).setTextColor(attributes.primaryColor)
            feedbackAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Saves the read state on the server, then updates the shared counts and tells the other
     * screens (INTENT_FEEDBACK_UPDATE).
     */
    private fun markAsRead(feedback: FeedbackFamily) {
        // Already-read items send no request, so the counters are never decreased twice for one
        // item.
        if (feedback.isRead) return
        val session = OneDayAccountSessionManager.instance
        val call = session.api.updateFamilyFeedback(
            session.authHeader(), feedback.feedBackId, session.account?.userId ?: "", true, feedback
        )
        OnedayApiManager.doCallOperation(call, object : RestCallback<String> {
            override fun onSuccess(t: String?) {
                FeedbackUtil.changeFeedbackReadStatus(feedback.feedBackId, true)
                FeedbackUtil.unreadFeedbackCount = maxOf(FeedbackUtil.unreadFeedbackCount - 1, 0)
                // Floored at zero. A resident count of 1 becomes 0 and the resident leaves the
                // unread set; a count of 3 becomes 2 and the resident stays.
                val unread = maxOf((FeedbackUtil.feedbackMap[memberKey] ?: 0) - 1, 0)
                FeedbackUtil.feedbackMap[memberKey] = unread
                if (unread == 0) FeedbackUtil.unreadFeedbackResidentSet.remove(memberKey)
                // Other screens must listen for this exact action string.
                sendBroadcast(Intent("INTENT_FEEDBACK_UPDATE"))
                runOnUiThread { feedbackAdapter?.notifyDataSetChanged() }
            }

            override fun onFailure(error: RestResponseError) {
                // On failure nothing local changes, so the item stays unread and can be tapped
                // again.
                OneDayLog.e(TAG, error.message ?: "Feedback update failed")
            }
        })
    }
}
