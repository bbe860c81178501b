/*
 * Click listener that records a cancelled bottom sheet as a debug log line tagged with
 * SelectProspectActivity.TAG.
 */
package com.allafen.mystory.oneday.sales.ui.prospect

import android.view.View
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.util.CustomClickListener

class RecordOptionsCancelClickListener : CustomClickListener {
    override fun onClick(view: View) {
        OneDayLog.d(SelectProspectActivity.TAG, "bottomSheet cancelled")
    }
}
