/*
 * Answers any click by writing one debug log entry under the editing activity's tag; the clicked
 * view is never read.
 */
package com.allafen.mystory.oneday.sales.ui.editvideo

import android.view.View
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.util.CustomClickListener

class ClipOptionsListener : CustomClickListener {
    override fun onClick(view: View) {
        OneDayLog.d(EditVideoActivity.TAG, "bottomSheet cancelled")
    }
}
