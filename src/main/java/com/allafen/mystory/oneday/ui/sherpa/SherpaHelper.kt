/*
 * Flattens Sherpa contacts into rows for a grouped list. The current selection lives in
 * process-wide mutable lists that every caller shares until clearAll empties them.
 */
package com.allafen.mystory.oneday.ui.sherpa

import com.allafen.mystory.oneday.model.RecipientModel
import com.allafen.mystory.oneday.model.SherpaContactFlatModel
import com.allafen.mystory.oneday.model.SherpaContactModel

object SherpaHelper {
    var selectedUsers = ArrayList<SherpaContactFlatModel>()
    var selectedRecipients = ArrayList<RecipientModel.Recipient>()

    fun clearAll() {
        selectedUsers.clear()
        selectedRecipients.clear()
    }

    /**
     * Each contact not marked doNotContact that has an email or a cell number yields a header row,
     * then one row per email, then one row per cell number. For example, two emails and one cell
     * give four rows.
     */
    fun flattenSherpaModel(sherpaContactModels: List<SherpaContactModel>): ArrayList<SherpaContactFlatModel> {
        val users = ArrayList<SherpaContactFlatModel>()
        sherpaContactModels.filter {
            !it.doNotContact
        }.forEachIndexed { index, sherpaContactModel ->
            val emailAddressList = sherpaContactModel.emailAddresses
            val phoneNumberList = sherpaContactModel.phoneNumbers.filter {
                it.type == "cell"
            }

            if (emailAddressList.isNotEmpty() || phoneNumberList.isNotEmpty()) {
                // groupIndex counts only the contacts kept by the doNotContact filter, so a kept
                // contact with no email or cell leaves a gap in the numbering.
                users.add(SherpaContactFlatModel(sherpaContactModel.type,
                        email = "",
                        phone = "",
                        firstName = sherpaContactModel.firstName,
                        lastName = sherpaContactModel.lastName,
                        groupIndex = index, isSection = true))
                emailAddressList.forEach {
                    users.add(SherpaContactFlatModel(sherpaContactModel.type,
                            email = it.emailAddress,
                            phone = "",
                            firstName = sherpaContactModel.firstName,
                            lastName = sherpaContactModel.lastName,
                            groupIndex = index, isSection = false))
                }
                phoneNumberList.forEach {
                    users.add(SherpaContactFlatModel(sherpaContactModel.type,
                            email = "",
                            phone = it.phoneNumber,
                            firstName = sherpaContactModel.firstName,
                            lastName = sherpaContactModel.lastName,
                            groupIndex = index, isSection = false))
                }
                // Flags the contact's final row. The guard above ensures the header was added, so
                // last() can't fail on an empty list.
                users.last().isLastItem = true
            }
        }
        return users
    }
}
