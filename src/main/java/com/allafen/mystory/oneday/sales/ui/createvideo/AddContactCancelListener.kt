/*
 * Click handler for cancelling the add-contact bottom sheet; it only writes a debug log line and
 * changes nothing else.
 */
package com.allafen.mystory.oneday.sales.ui.createvideo

import android.view.View
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.util.CustomClickListener

class AddContactCancelListener : CustomClickListener {

    override fun onClick(view: View) {
        OneDayLog.d(CreateVideoActivity.TAG, "bottomSheet cancelled")
    }

}
