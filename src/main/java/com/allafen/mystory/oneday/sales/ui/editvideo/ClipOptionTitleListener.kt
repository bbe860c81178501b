/*
 * Called with a checked flag, it ignores the flag and only writes a debug log entry; one shared
 * object serves every caller.
 */
package com.allafen.mystory.oneday.sales.ui.editvideo

import com.allafen.mystory.oneday.logging.OneDayLog

internal object ClipOptionTitleListener : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        OneDayLog.d(EditVideoActivity.TAG, "clicked title")
    }
}
