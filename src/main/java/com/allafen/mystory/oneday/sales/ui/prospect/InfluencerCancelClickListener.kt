/*
 * Click handler that only writes a debug log entry under SelectProspectActivity's TAG when
 * clicked; it changes no state.
 */
package com.allafen.mystory.oneday.sales.ui.prospect

import android.view.View
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.util.CustomClickListener

class InfluencerCancelClickListener() : CustomClickListener {
    override fun onClick(view: View) {
        OneDayLog.d(SelectProspectActivity.TAG, "bottomSheet cancelled")
    }

}
