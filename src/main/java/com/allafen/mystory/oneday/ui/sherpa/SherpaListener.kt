/*
 * Callbacks for a Sherpa contact list: one for a tapped tri-state checkbox on a row, one for a
 * sub-contact's changed selection.
 */
package com.allafen.mystory.oneday.ui.sherpa

import com.buildware.widget.indeterm.IndeterminateCheckBox
import com.allafen.mystory.oneday.model.SherpaContactFlatModel

interface SherpaListener {
    fun checkBoxTapped(checkBox: IndeterminateCheckBox, userModel: SherpaContactFlatModel)
    fun subContactTapped(state: Boolean, subContact: SherpaContactFlatModel)
}
