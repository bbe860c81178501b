/*
 * Stateless singleton dialog button handler whose only action is dismissing the dialog it is
 * attached to.
 */
package com.allafen.mystory.oneday.sales.ui.createvideo

import android.content.DialogInterface

internal object ContactsFailedNegativeCallback : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }

}
