/*
 * On the UI thread, disables the moment button when no titles were loaded; otherwise it loads the
 * saved moment models into the fragment and then populates the UI.
 */
package com.allafen.mystory.oneday.ui.camera

internal class RefreshMomentsTask(private val task: LoadMomentTitlesTask) : Runnable {
    override fun run() {
        if (task.fragment.mMomentTitleList == null || task.fragment.mMomentTitleList?.size == 0)
            task.fragment.disableMomentButton()
        else {
            task.fragment.mMomentModelList = task.fragment.getMomentModelSavedList()
            task.fragment.populateUI()
        }
    }
}
