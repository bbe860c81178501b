/*
 * Answers any click by writing a single debug log entry under the editing activity's tag; the
 * clicked view is not used.
 */
package com.allafen.mystory.oneday.sales.ui.editvideo

import android.view.View
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.util.CustomClickListener

class DeleteClipsAndRerecordListener : CustomClickListener {
    override fun onClick(view: View) {
        OneDayLog.d(EditVideoActivity.TAG, "bottomSheet cancelled")
    }
}
