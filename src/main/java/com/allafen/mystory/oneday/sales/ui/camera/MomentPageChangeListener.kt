/*
 * Keeps the prompt highlight in step with the page the user swipes to. When a drag starts, the
 * prompt pager's touch listener is cleared. Selecting a page stores mCurrentPosition and updates
 * isHighlighted flags in the shared promptsBufferList inside Coroutines.io. It then refreshes
 * mPromptsAdapter on the UI thread.
 */
package com.allafen.mystory.oneday.sales.ui.camera

import androidx.viewpager.widget.ViewPager
import com.allafen.mystory.R
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.util.Coroutines
import fr.castorflex.android.verticalviewpager.VerticalViewPager

class MomentPageChangeListener(private val fragment: Camera2VideoFragment) : ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            fragment.view!!.findViewById<VerticalViewPager>(R.id.promptsList).setOnTouchListener(null)
        }
    }

    override fun onPageSelected(position: Int) {

        try {
            // Nothing changes unless the list holds at least four prompts.
            if (!fragment.promptsBufferList.isEmpty() && fragment.promptsBufferList.size > 3) {
                fragment.mCurrentPosition = position
                // Highlight the prompt following the selected page
                Coroutines.io {
                    if (position == 0 && fragment.promptsBufferList.size > 0) {
                        fragment.promptsBufferList[1].isHighlighted = true
                    }
                    // Highlights the prompt after the selected page and clears the selected page
                    // and the one after next. For example, selecting page 2 highlights prompt 3
                    // and clears prompts 2 and 4.
                    fragment.promptsBufferList[position + 1].isHighlighted = true
                    fragment.promptsBufferList[position].isHighlighted = false
                    // At position size - 2, index position + 2 would be past the end, so that
                    // clear is skipped.
                    if (position != fragment.promptsBufferList.size - 2) {
                        fragment.promptsBufferList[position + 2].isHighlighted = false

                    }
                    fragment.activity?.runOnUiThread {
                        fragment.mPromptsAdapter?.notifyDataSetChanged()
                    }
                }
            }
        } catch (e: IndexOutOfBoundsException) {
            OneDayLog.d(fragment.TAG, e.message.toString())
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

}
