/*
 * Builds the fragment's moment buffer and pager. On the calling thread, it reads the story's clips
 * from the database and inserts each clip with clipId -1 at buffer index 1 when no entry already
 * has that title, marking it recorded and highlighted. On the UI thread, it appends an empty
 * MomentRecord and refreshes the recorded flags. It then either attaches a new MomentAdapter and
 * the page listener to the pager or disables the moment button. autoScrollRerecord is called last.
 */
package com.allafen.mystory.oneday.ui.camera

import com.allafen.mystory.R
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.ui.adapter.MomentAdapter
import com.allafen.mystory.oneday.util.custom_view.CesTextView

import fr.castorflex.android.verticalviewpager.VerticalViewPager

internal class PopulateUiRunnable(private val fragment: CameraVideoFragment) : Runnable {
    override fun run() {
        if (fragment.activity != null) {
            // Guarding on activity keeps requireActivity from throwing when the fragment is
            // detached, and the database step is skipped in that case.
            val db = OneDayDataBase.getAppDataBase(fragment.requireActivity())
            // ask if there was an unsaved moment
            val clipsList = db?.clipsDao?.getClip(fragment.mUniqueStoryId)?.filterNotNull()
            // The list is null when the database or its clipsDao is unavailable.
            if (clipsList != null) {
                for (clips in clipsList) {
                    // find out if the clip is an unsaved moment
                    if (clips.clipId == -1) {
                        // check if it is not added in moments buffer
                        val list =
                            fragment.momentsBufferList.filter { it.momentTitle == clips.clipName }
                        // Matching on title keeps a repeated run from adding the same unsaved clip
                        // twice.
                        if (list.isEmpty()) {
                            val momentRecord = MomentRecord()
                            momentRecord.momentTitle = clips.clipName
                            momentRecord.isRecorded = true
                            momentRecord.isHighlighted = false
                            momentRecord.momentId = clips.clipId
                            momentRecord.isHighlighted = true
                            // Inserting at index 1 keeps index 0 in place. Example: [A, B, C]
                            // becomes [A, X, B, C], with X highlighted and B cleared below.
                            fragment.momentsBufferList.add(1, momentRecord)
                            if (fragment.momentsBufferList.size >= 3) {
                                fragment.momentsBufferList[2].isHighlighted = false
                            }
                        }
                    }
                }
            }
        }
        // Index 1 is highlighted whether or not a clip was inserted, which matches page 0 being
        // selected later.
        if (fragment.momentsBufferList.size >= 2) {
            fragment.momentsBufferList[1].isHighlighted = true
        }
        fragment.activity?.runOnUiThread {
            // Add a dummy element in the hidden index
            fragment.momentsBufferList.add(MomentRecord())
            fragment.updateAllMomentRecordedFlag()
            // The size is checked after the empty record is appended. Example: [A, B] becomes [A,
            // B, empty] of size 3 and gets a pager, while [A] becomes [A, empty] and disables the
            // button.
            if (fragment.momentsBufferList.size > 2) {
                fragment.mMomentAdapter = MomentAdapter(
                    fragment.requireFragmentManager(),
                    fragment.momentsBufferList
                )
                val momentsList: VerticalViewPager =
                    fragment.requireView().findViewById(R.id.momentsList)
                momentsList.adapter = fragment.mMomentAdapter
                val momentsView: VerticalViewPager =
                    fragment.requireView().findViewById(R.id.momentsList)
                // The page listener is attached after the adapter, so page changes index into the
                // buffer the adapter was built on.
                momentsView.setOnPageChangeListener(fragment.onMomentListener)
                val moveToFirstRecord: VerticalViewPager =
                    fragment.requireView().findViewById(R.id.momentsList)
                // Jumping to page 0 without animation matches the label set next from buffer index
                // 1.
                moveToFirstRecord.setCurrentItem(0, false)
                val textView: CesTextView =
                    fragment.requireView().findViewById(R.id.individualMomentTv)
                textView.text = fragment.momentsBufferList[1].momentTitle
            } else {
                fragment.disableMomentButton()
            }
        }
        // runOnUiThread posts its block when called off the UI thread, so this call can run before
        // the pager is set up.
        fragment.autoScrollRerecord()
    }
}
