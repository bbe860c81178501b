/*
 * Holds state for editing or removing one contact and reports results through LiveData.
 * updateContact and removeContact run repository calls inside Coroutines.main and post a status
 * string or a boolean when done. The first- and last-name handlers change the held invitationModel
 * in place, repost it and flag that the contact info changed.
 */
package com.allafen.mystory.oneday.sales.ui.editcontact

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.model.UserModel
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.HeaderUtils

class EditContactViewModel(private val userRepository: UserRepository) : ViewModel() {

    private val TAG = this::class.java.simpleName

    var invitationModel = MutableLiveData<InvitationModel?>()
    /**
     * Receives "SUCCESS", "FAILED" or "ADMIN_EXISTS_WITH_USERNAME" from updateContact.
     */
    var contactUpdated = MutableLiveData<String>()
    var isContactInfoUpdated = MutableLiveData<Boolean>()
    var contactRemoved = MutableLiveData<Boolean>()

    fun updateContact(oldInvitationModel: InvitationModel, newInvitationModel: InvitationModel) {
        Coroutines.main {

            if(oldInvitationModel.username == newInvitationModel.username){
                newInvitationModel.username = null  //Dont send if user not modified the username
            }

            // A null or blank last name is sent as the literal text "null", so a lastname of "  "
            // goes out as "null"; after success the held model's "null" is turned back into "".
            if(newInvitationModel.lastname.isNullOrBlank()) newInvitationModel.lastname = "null"

            var userModel: UserModel?
            try {
                userModel = userRepository.updateContact(
                    HeaderUtils.getSalesHeaders(),
                    newInvitationModel
                )
            } catch (ex: Exception) {
                OneDayLog.d(TAG, "contact update failed")
                userModel = null
                // The failure kind is chosen only by a substring of the exception message; any
                // other message, or none, posts "FAILED".
                if (ex.message != null && ex.message!!.contains("ADMIN_EXISTS_WITH_USERNAME")) {
                    contactUpdated.postValue("ADMIN_EXISTS_WITH_USERNAME")
                } else {
                    contactUpdated.postValue("FAILED")
                }
            }
            if (userModel != null) {
                OneDayLog.d(TAG, "contact updated successfully response = $userModel")
                // The returned userUuid goes into the held invitationModel, not the argument; if
                // that LiveData is empty, nothing is copied but "SUCCESS" is still posted.
                invitationModel.value?.userUuid = userModel.userUuid
                if(invitationModel.value?.lastname == "null") invitationModel.value?.lastname = ""
                contactUpdated.postValue("SUCCESS")
            }
        }
    }

    fun removeContact(invitationModel: InvitationModel) {
        Coroutines.main {
            var response: Any?
            val reqBody = HashMap<String, Any>()
            try {
                // A null channelUuid or userUuid throws here inside the try, so it ends up posting
                // false just like a failed request; any non-null response counts as removed.
                reqBody["channelUuid"] = invitationModel.channelUuid!!
                reqBody["userUuid"] = invitationModel.userUuid!!
                response = userRepository.deleteContact(HeaderUtils.getSalesHeaders(), reqBody)
            } catch (ex: Exception) {
                response = null
            }
            contactRemoved.postValue(response != null)
        }
    }

    fun updateFirstName(text: CharSequence?) {
        invitationModel.value?.firstname = text?.toString()
        // Reposting the same object notifies observers later on the main thread;
        // isContactInfoUpdated becomes true even when no model is held.
        invitationModel.postValue(invitationModel.value)
        isContactInfoUpdated.postValue(true)
    }

    fun updateLastName(text: CharSequence?) {
        invitationModel.value?.lastname = text?.toString()
        invitationModel.postValue(invitationModel.value)
        isContactInfoUpdated.postValue(true)
    }
}
