/*
 * Lists per-resident feedback from FeedbackUtil.filteredFeedbackList in a RecyclerView, or shows
 * an empty-state text when the list is null or empty. Tapping either of two buttons in a row opens
 * StoryFeedbackActivity for that row's resident. While resumed, the fragment listens for the
 * "INTENT_FEEDBACK_UPDATE" broadcast and for company attribute changes. Both of these only make
 * the adapter redraw, and the registrations made in onResume are undone in onPause.
 */
package com.allafen.mystory.oneday.ui.navigation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.ui.adapter.FeedbackResidentAdapter
import com.allafen.mystory.oneday.util.FeedbackUtil

class FeedbackFragment : Fragment(), CompanyListener {

    private lateinit var recyclerViewFeedback: RecyclerView

    private val TAG = FeedbackFragment::class.java.name

    /**
     * Stays null when the list was empty at view creation, so every later refresh through ?. does
     * nothing. Visibility of the list and the empty-state text is set only in onCreateView.
     */
    var feedbackResidentAdapter: FeedbackResidentAdapter? = null

    /**
     * Carries no data itself; it only asks the adapter to rebind from the list it already holds.
     */
    private val feedbackUpdateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            OneDayLog.d(TAG, "feedback updated")
            feedbackResidentAdapter?.notifyDataSetChanged()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_feedback, container, false)
        recyclerViewFeedback = rootView.findViewById(R.id.rv_feedback)
        recyclerViewFeedback.layoutManager = LinearLayoutManager(context)

        val noFeedbackTv: TextView = rootView.findViewById(R.id.tv_no_feedback)

        val feedbackList = FeedbackUtil.filteredFeedbackList

        if (feedbackList.isNullOrEmpty()) {
            // INVISIBLE keeps the list's layout space, while GONE on the empty-state text removes
            // its space entirely.
            recyclerViewFeedback.visibility = View.INVISIBLE
            noFeedbackTv.visibility = View.VISIBLE
        } else {
            recyclerViewFeedback.visibility = View.VISIBLE
            noFeedbackTv.visibility = View.GONE

            // The click callback receives the tapped view and the row's item. Only the two button
            // ids below start an activity, and all other clicks in the row are ignored.
            feedbackResidentAdapter = FeedbackResidentAdapter(
                context!!,
                FeedbackUtil.filteredFeedbackList
            ) { view, feedbackFamily ->
                if (view.id == R.id.btn_feedback_count_individual || view.id == R.id.btn_selectResident_feedback) {
                    OneDayLog.d(
                        TAG,
                        "feedback clicked with isRead = ${feedbackFamily.isRead}"
                    )
                    val memberIntent =
                        Intent(activity, StoryFeedbackActivity::class.java).also {
                            it.putExtra("memberNameKey", feedbackFamily.resident)
                            // The resident id is passed as a String, so the receiver must read
                            // this extra as a string.
                            it.putExtra("memberKey", feedbackFamily.residentID.toString())
                            // If StoryFeedbackActivity is already on top of the task, it is reused
                            // and receives the intent through onNewIntent instead of a new copy
                            // being stacked.
                            it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        }
                    startActivity(memberIntent)
                }
            }
            recyclerViewFeedback.adapter =
                feedbackResidentAdapter

        }

        return rootView
    }

    override fun onResume() {
        super.onResume()
        // The broadcast is not received while paused, so the list is redrawn on every resume to
        // catch changes made in the meantime.
        feedbackResidentAdapter?.notifyDataSetChanged()
        CompanyAttributes.addReceiver(this)
        // Must stay paired with the unregister call in onPause, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        activity?.registerReceiver(
            feedbackUpdateReceiver,
            IntentFilter("INTENT_FEEDBACK_UPDATE")
        )
    }

    override fun onPause() {
        super.onPause()
        CompanyAttributes.removeReceiver(this)
        activity?.unregisterReceiver(feedbackUpdateReceiver)

    }

    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        OneDayLog.d(TAG, "attributes received = ${attributes.tertiaryColor}")

        activity?.runOnUiThread {
            // Both calls force visible rows to redraw so the adapter can pick up the new colors.
            recyclerViewFeedback.invalidate()
            feedbackResidentAdapter?.notifyDataSetChanged()
        }
    }

}
