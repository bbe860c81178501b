/*
 * Callbacks for share-list actions; only recipientSelected passes data, the chosen recipient, and
 * the rest take no arguments.
 */
package com.allafen.mystory.oneday.ui.sharestory

import com.allafen.mystory.oneday.model.RecipientModel

interface ShareListInterface {
    fun recipientSelected(recipient: RecipientModel.Recipient)
    fun addRecipient()
    fun saveForCamera()
    fun shareForMarketing()
    fun residentSelected()
    fun createResident()
    fun addEnquireTapped()
    fun customizeMessage()
    fun addSherpaTapped()
    fun resendTapped()
}
