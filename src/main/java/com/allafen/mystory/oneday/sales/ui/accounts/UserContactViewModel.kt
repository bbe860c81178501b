/*
 * Lets the signed-in sales user edit one contact field, either email or mobile, and save it. On
 * construction it snapshots the session user's phone and email. updateContact compares each edit
 * against that snapshot and posts whether saving is allowed. updateUserContactInfo sends only the
 * field being edited through the repository and posts whether a user came back. contactIdentifier
 * must be set before either call.
 */
package com.allafen.mystory.oneday.sales.ui.accounts

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.isValidEmail
import com.allafen.mystory.oneday.extensions.isValidPhoneNo
import com.allafen.mystory.oneday.model.User
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.model.UpdateUserRequest
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.HeaderUtils

class UserContactViewModel(
    private val userRepository: UserRepository
) : ViewModel() {

    /**
     * Only "email" and "mobile" are acted on; any other value keeps saving disabled and makes the
     * request carry neither field.
     */
    var contactIdentifier: String = ""
    var mobileNo: String = ""
    var emailAddress: String = ""
    /**
     * Taken once in init, so typing back the stored value leaves saving disabled.
     */
    private var userContactModel: UpdateUserRequest? = null

    val enableSaveLiveData = MutableLiveData<Boolean>()
    val userContactUpdatedLiveData = MutableLiveData<Boolean>()

    init {
        getUserLocalData()
    }

    fun updateContact(text: CharSequence?) {
        when (contactIdentifier) {
            "email" -> {
                emailAddress = text?.trim()?.toString()?: ""
                enableSaveLiveData.postValue(emailAddress.isNotEmpty() &&
                        emailAddress != userContactModel?.emailAddress && emailAddress.isValidEmail())
            }
            "mobile" -> {
                mobileNo = text?.trim()?.toString()?: ""
                // Clearing a stored number also enables saving: stored "555", text "" gives "" !=
                // "555", so true; with no stored number, "" equals "" and it stays false.
                enableSaveLiveData.postValue(
                    (mobileNo.isNotEmpty() && mobileNo != userContactModel?.phoneNumber &&
                            mobileNo.isValidPhoneNo(context = OneDayApplication.sharedInstance as Context)) ||
                            (mobileNo.isEmpty() && mobileNo != (userContactModel?.phoneNumber
                        ?: ""))
                )
            }
            else -> {
                enableSaveLiveData.postValue(false)
            }
        }
    }

    fun updateUserContactInfo() {
        Coroutines.main {
            var response: User? = null
            try {
                val currUser = OneDayAccountSessionManager.getInstance().salesUser
                val headers = HeaderUtils.getCommonHeaders(modifiedEp = currUser!!.modifiedEp)
                // A cleared number is sent as the text "null", while a null field marks the
                // contact type not being edited.
                val phoneNo = if (mobileNo.isNotEmpty()) mobileNo else "null"
                response = userRepository.updateUser(
                    headers, currUser.userId, UpdateUserRequest(
                        phoneNumber = if (contactIdentifier == "mobile")
                            phoneNo else null,
                        emailAddress = if (contactIdentifier == "email")
                            emailAddress else null,
                    )
                )
            } catch (exp: Exception) {
            }
            // Any exception, including a missing session user hitting the !! above, leaves
            // response null, so observers get false.
            userContactUpdatedLiveData.postValue(response!=null)
        }
    }

    private fun getUserLocalData() {
        val currUser = OneDayAccountSessionManager.getInstance().salesUser
        // With no session user the snapshot stays null, so any non-empty valid email counts as
        // changed.
        userContactModel = if (currUser!=null) {
            mobileNo=currUser.userPhone?: ""
            emailAddress=currUser.userEmailAddress?: ""
            UpdateUserRequest(
                firstName = currUser.userFirstName, lastName = currUser.userLastName,
                phoneNumber = currUser.userPhone, emailAddress = currUser.userEmailAddress
            )
        } else null

    }
}
