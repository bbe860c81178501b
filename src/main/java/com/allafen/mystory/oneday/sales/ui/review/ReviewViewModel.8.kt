package com.allafen.mystory.oneday.sales.ui.review

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.allafen.mystory.oneday.extensions.isValidEmail
import com.allafen.mystory.oneday.extensions.nonFormattedMobileNo
import com.allafen.mystory.oneday.extensions.sortContacts
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.model.BulkInviteModel
import com.allafen.mystory.oneday.sales.model.BulkInviteResponse
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.Contact
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.HeaderUtils
import com.allafen.mystory.oneday.util.StringUtils

class ReviewViewModel : ViewModel() {
    private var reviewModel: ReviewModel? = null
    private lateinit var userRepository: UserRepository
    private lateinit var prospectChannel: MutableLiveData<Channel>
    private lateinit var contactList: ArrayList<InvitationModel>
    private lateinit var isApiInProgress: MutableLiveData<Boolean>

    /**
     * Throws if the channel, its communityUuid or any username is null. Numbers are joined with ",
     * ", e.g. two contacts give "5551234, 5559876".
     */
    private fun paramsForBlacklisted(contactsList: ArrayList<InvitationModel>): HashMap<String, String> {
        return hashMapOf(
            "communityUuid" to prospectChannel.value?.communityUuid!!,
            "contacts" to contactsList.joinToString(
                separator = ", ",
                transform = {
                    it.username!!.nonFormattedMobileNo()
                })
        )
    }

    fun addContactsToInvite(contacts: ArrayList<Contact>, channelUuid: String = "") {
        val contactList = ArrayList<InvitationModel>()
        contacts.forEach { contact ->
            val item = InvitationModel()
            with(item) {
                username = contact.contactAddress
                contactType = contact.type
                firstname = contact.firstName
                lastname = contact.lastName
                accessType = "creator"
            }
            // Contacts with no address are dropped before the request.
            if (!item.username.isNullOrBlank()) {
                contactList.add(item)
            }
        }
        addContacts(contactList, channelUuid)
    }

    fun addContacts(inviteList: ArrayList<InvitationModel>, channelUuid: String = "") {
        OneDayLog.d(TAG, "inviteList = $inviteList")
        val inviteSuccessList = ArrayList<InvitationModel>()
        val inviteFailedList = ArrayList<InvitationModel>()
        // Empty names are sent as null rather than "".
        inviteList.forEach {
            if (it.firstname.isNullOrEmpty()) {
                it.firstname = null
            }
            if (it.lastname.isNullOrEmpty()) {
                it.lastname = null
            }
        }
        // An empty channelUuid falls back to the current prospect channel.
        val model = BulkInviteModel(
                if (channelUuid.isEmpty()) {
                    prospectChannel.value?.channelUuid.toString()
                } else {
                    channelUuid
                }, inviteList
        )

        Coroutines.main {
            var response: BulkInviteResponse? = null
            // On any exception the response stays null, so nothing is added and no failure reason
            // is posted.
            try {
                response = userRepository.addNewContacts(
                    HeaderUtils.getSalesHeaders(), model
                )
            } catch (e: Exception) {
            }
            // Cleared on every response, so it holds only the latest call's failures.
            failedContacts.clear()
            OneDayLog.d(TAG, "invite response = $")
            var failedList = ArrayList<String>()
            var errorList = ArrayList<String>()
            response?.let {
                val successList = it.success ?: ArrayList()
                failedList = it.failed ?: ArrayList()
                errorList = if (it.errors != null) {
                    ArrayList(it.errors.values)
                } else {
                    ArrayList()
                }
                val usernameUuids = it.usernameUuids
                OneDayLog.d(
                    TAG, "success = " + successList +
                            "\nfailed = " + failedList
                )
                // A non-empty success list takes precedence. Every invite it doesn't match counts
                // as failed, even if the server did not list it. Otherwise only invites named in
                // the failed list count as failed, and the rest are neither added nor failed.
                if (successList.isNotEmpty()) {
                    for (invite in inviteList) {
                        // For example, "+1 (555) 123-4567" matches "15551234567". Emails must
                        // match exactly.
                        val isSuccess = successList.firstOrNull { success ->
                            if (StringUtils.isEmailValid(success)) {
                                success == invite.username
                            } else {
                                // Phone numbers are compared without formatting characters
                                success == invite.username?.replace(Regex("[- +()]"), "")
                            }
                        }
                        OneDayLog.d(
                            TAG, "invite isSuccess = " + isSuccess +
                                    " and inviteFailedList.size = " + inviteFailedList.size
                        )
                        if (isSuccess != null) {
                            invite.channelUuid = prospectChannel.value?.channelUuid
                            // Emails are looked up as entered and phone numbers by their
                            // unformatted form.
                            invite.userUuid = if (invite.username?.isValidEmail() == true) {
                                usernameUuids?.get(invite.username!!)
                            } else {
                                usernameUuids?.get(invite.username?.nonFormattedMobileNo())
                            }
                            inviteSuccessList.add(invite)
                        } else {
                            inviteFailedList.add(invite)
                        }
                    }
                } else if (failedList.isNotEmpty()) {
                    for (invite in inviteList) {
                        val isFailed = failedList.firstOrNull { failed ->
                            if (StringUtils.isEmailValid(failed)) {
                                failed == invite.username
                            } else {
                                failed == invite.username?.replace(Regex("[- +()]"), "")
                            }
                        }
                        OneDayLog.d(
                            TAG, "invite isFailed = " + isFailed +
                                    " and inviteFailedList.size = " + inviteFailedList.size
                        )
                        if (isFailed != null) {
                            inviteFailedList.add(invite)
                        }
                    }
                }
            }
            // Progress is cleared before failures and successes are published.
            isApiInProgress.postValue(false)
            failedContacts.addAll(inviteFailedList)
            // A reason is posted only when both failures and error codes came back. INTERNAL_ERROR
            // wins over the others, and unknown codes map to "FAILED".
            if (failedList.isNotEmpty() && errorList.isNotEmpty()) {
                if (errorList.contains("INTERNAL_ERROR")) {
                    contactFailed.postValue("FAILED")
                } else if (errorList.contains("ADMIN_EXISTS_WITH_USERNAME")) {
                    contactFailed.postValue("ADMIN_EXISTS_WITH_USERNAME")
                } else if (errorList.contains("VALIDATION_ERROR")) {
                    contactFailed.postValue("VALIDATION_ERROR")
                } else {
                    contactFailed.postValue("FAILED")
                }
            }
            // Runs even with no successes, so the list is re-sorted and reassigned each time.
            addAllToInviteList(inviteSuccessList)
        }
    }

    private fun addAllToInviteList(invites: ArrayList<InvitationModel>) {
        contactList.addAll(invites)
        doContactsSorting()
        // Assigned after sorting because sorting replaces contactList with a new list.
        reviewModel?.contactsList = contactList
        initViewTypes()
    }

    private fun doContactsSorting() {
        contactList = contactList.sortContacts(prospectChannel.value?.associatedUsername)
    }

    companion object {
        private val TAG = ReviewViewModel::class.java.simpleName
    }

}
