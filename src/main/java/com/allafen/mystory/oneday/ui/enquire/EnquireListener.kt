/*
 * Callback a screen implements to hear when a user's checkbox changes state.
 */
package com.allafen.mystory.oneday.ui.enquire

import com.allafen.mystory.oneday.model.EnquireUserModel

interface EnquireListener {
    fun checkBoxTapped(state: Boolean, userModel: EnquireUserModel)
}
