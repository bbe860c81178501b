/*
 * Draws one prompt page from its arguments bundle and reports taps on it to a pager listener. The
 * prompt text sets how the page looks and whether it reacts to taps. The "Highlight" flag picks a
 * strong or faded style, and "MomentRecorded" shows or hides a check mark. Without arguments, the
 * page is returned as inflated, with no text, styling or click handling.
 */
package com.allafen.mystory.oneday.sales.ui.camera

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.listeners.OnPagerItemClickListener
import com.allafen.mystory.oneday.logging.OneDayLog

import kotlinx.android.synthetic.main.list_moments.view.*

class PromptsFragment(val onPagerItemClickListener: OnPagerItemClickListener? = null) : Fragment() {
    private val TAG = PromptsFragment::class.java.simpleName

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
       var view = inflater.inflate(R.layout.list_moments, container, false)
        // Get the data from the arguments
        arguments?.let {
            // Missing boolean keys read as false and a missing "moment_index" reads as 0.
            val moment = it.getString("Moments")
            val isMomentRecorded = it.getBoolean("MomentRecorded")
            val momentIndex = it.getInt("moment_index")

            // Null or empty text hides the label but keeps its space; the page still gets a click
            // listener, which ignores taps because there is no text.
            if (moment.isNullOrEmpty()) {
                view.momentTextView.visibility = View.INVISIBLE
            } else {
                OneDayLog.d(TAG, "$moment")
                view.momentTextView.text = "$moment"
                var isHighlight: Boolean =
                    it.getBoolean("Highlight")

                activity?.apply {
                    // A highlighted page keeps full opacity over the darker background. The plain
                    // style instead fades the whole label to half alpha, including its background.
                    if (isHighlight) {
                        view?.momentTextView?.setTextColor(Color.WHITE)
                        view?.momentTextView?.setBackgroundColor(
                            ContextCompat.getColor(
                                this,
                                R.color.black_50_opacity
                            )
                        )
                    } else {
                        view.momentTextView.setTextColor(Color.WHITE)
                        view.momentTextView.alpha = 0.5f
                        view?.momentTextView?.setBackgroundColor(
                            ContextCompat.getColor(
                                this,
                                R.color.black_25_opacity
                            )
                        )
                    }
                }
            }
            // Text made only of whitespace is shown, but tapping it reports nothing.
            view.setOnClickListener {
                moment?.let { it1 ->
                    if(it1.trim().isNotEmpty()) {
                        // The listener gets moment_index minus one: 1 reports 0, and a missing
                        // moment_index reads as 0 and reports -1.
                        // Recreated by the system, the page has no listener of its own and
                        // reports to the recorder that shares its fragment manager.
                        (onPagerItemClickListener ?: parentFragmentManager.fragments
                            .filterIsInstance<OnPagerItemClickListener>().firstOrNull())
                            ?.onPagerItemClick(moment, momentIndex-1)
                    }
                }
            }
            // INVISIBLE rather than GONE keeps the check mark's space, so the layout does not
            // shift between recorded and unrecorded pages.
            if (isMomentRecorded == true)
            {
                view.checkImageView.visibility = View.VISIBLE
            }
            else
            {
                view.checkImageView.visibility = View.INVISIBLE
            }
        }
        return view
    }
}
