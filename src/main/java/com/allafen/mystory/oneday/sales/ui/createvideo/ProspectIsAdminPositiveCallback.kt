/*
 * Positive button listener, held as a singleton, that just dismisses its dialog.
 */
package com.allafen.mystory.oneday.sales.ui.createvideo

import android.content.DialogInterface

internal object ProspectIsAdminPositiveCallback : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }

}
