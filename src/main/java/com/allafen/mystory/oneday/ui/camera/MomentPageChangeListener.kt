/*
 * Keeps the camera fragment's moment pager and its moment buffer in step. Pager position p is
 * shown from buffer index p + 1, so page 0 shows momentsBufferList[1]. Selecting a page updates
 * the title label, stores the position and moves the highlight flags on a worker thread before
 * refreshing the adapter on the UI thread. Dragging removes the pager's touch listener, and the
 * zoom listener is installed again once scrolling is idle.
 */
package com.allafen.mystory.oneday.ui.camera

import androidx.viewpager.widget.ViewPager

import com.allafen.mystory.R
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.util.custom_view.CesTextView

import fr.castorflex.android.verticalviewpager.VerticalViewPager

class MomentPageChangeListener(private val fragment: CameraVideoFragment) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        try {
            if (fragment.momentsBufferList.isNotEmpty()) {
                val textView: CesTextView =
                    fragment.requireView().findViewById(R.id.individualMomentTv)
                // Example: selecting page 2 shows the title of buffer index 3.
                textView.text = fragment.momentsBufferList[position + 1].momentTitle

                fragment.mCurrentPosition = position
                // Only the flag changes run off the UI thread, and the adapter refresh is posted
                // back through runOnUiThread.
                Thread {
                    if (position == 0) {
                        if (fragment.momentsBufferList.size > 0) {
                            fragment.momentsBufferList[1].isHighlighted = true
                        }
                    }

                    // For position 2, index 3 is highlighted while indexes 2 and 4 are cleared,
                    // which resets the neighbours a one-page swipe in either direction could have
                    // left set.
                    fragment.momentsBufferList[position + 1].isHighlighted = true
                    fragment.momentsBufferList[position].isHighlighted = false
                    // When position equals size - 2, position + 2 would equal size, one past the
                    // last index, so that entry is skipped.
                    if (position != fragment.momentsBufferList.size - 2) {
                        fragment.momentsBufferList[position + 2].isHighlighted = false
                    }

                    fragment.activity?.runOnUiThread { fragment.mMomentAdapter?.notifyDataSetChanged() }
                }.start()
            }
        } catch (ex: IndexOutOfBoundsException) {
            // Reached when position + 1 is past the end of the buffer during the label update.
            OneDayLog.d(fragment.TAG, ex.message.toString())
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        when (state) {
            // State 0 is idle, so zoom handling is restored through the fragment's
            // setOnZoomListener.
            0 -> { //VerticalViewPager.SCROLL_STATE_IDLE
                val viewPagerDragToZoom: VerticalViewPager =
                    fragment.requireView().findViewById(R.id.momentsList)

                fragment.setOnZoomListener(viewPagerDragToZoom)
            }
            1 -> { //VerticalViewPager.SCROLL_STATE_DRAGGING
                // Disable zoom
                val viewPagerDragToZoom: VerticalViewPager =
                    fragment.requireView().findViewById(R.id.momentsList)
                // Clearing the touch listener while dragging leaves the gesture to paging alone.
                viewPagerDragToZoom.setOnTouchListener(null)
            }
        }
    }
}
