/*
 * Cancel handler for the add contact options bottom sheet that only writes a debug log line when
 * clicked.
 */
package com.allafen.mystory.oneday.sales.ui.review

import android.view.View
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.util.CustomClickListener

/**
 * listener for cancelling add options bottom Sheet
 */
class AddContactOptionsCancelListener(): CustomClickListener {
    /**
     * The clicked view is ignored.
     */
    override fun onClick(view: View) {
        OneDayLog.d(ReviewActivity.TAG, "bottomSheet cancelled")
    }

}
