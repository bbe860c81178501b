/*
 * Click handler whose onClick just logs a bottom-sheet cancellation at debug level under
 * SelectProspectActivity's TAG, nothing else.
 */
package com.allafen.mystory.oneday.sales.ui.prospect

import android.view.View
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.util.CustomClickListener

class ProspectCancelClickListener() : CustomClickListener {
    override fun onClick(view: View) {
        OneDayLog.d(SelectProspectActivity.TAG, "bottomSheet cancelled")

    }

}
