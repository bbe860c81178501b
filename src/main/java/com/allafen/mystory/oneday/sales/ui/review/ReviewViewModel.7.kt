package com.allafen.mystory.oneday.sales.ui.review

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.filterUnsubscribedContacts
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.ChannelPayload
import com.allafen.mystory.oneday.sales.model.Contact
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.model.Prospect
import com.allafen.mystory.oneday.sales.model.ProspectContent
import com.allafen.mystory.oneday.util.ApiConflictException
import com.allafen.mystory.oneday.util.ApiException
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.HeaderUtils
import kotlinx.coroutines.delay

class ReviewViewModel : ViewModel() {
    companion object {
        private val TAG = ReviewViewModel::class.java.simpleName
    }

    /**
     * Repositories to fetch prospect & contact data
     */
    private lateinit var userRepository: UserRepository
    private lateinit var channelRepository: ChannelRepository

    /**
     * Contacts of the prospect channel that can be invited
     */
    lateinit var contactList: ArrayList<InvitationModel>

    /**
     * Review data of the current prospect
     */
    private var reviewModel: ReviewModel? = null

    /**
     * Whether an API call is in progress
     */
    private lateinit var isApiInProgress: MutableLiveData<Boolean>

    /**
     * Error code and contact of a failed prospect creation
     */
    lateinit var prospectFailed: MutableLiveData<Pair<String, Contact>>

    /**
     * Custom email title
     */
    private var customTitle: String? = null

    /**
     * Create a new prospect channel for the given contact
     */
    fun createNewProspect(model: Contact, context: Context, contactList: ArrayList<Contact>) {
        // Without a first name no title can be built, so the contact is rejected before any
        // request and returned with the error code.
        if (model.firstName.isNullOrEmpty()) {
            prospectFailed.postValue(Pair("INTERNAL_ERROR", model))
            return
        }
        Coroutines.main {
            val headers = HeaderUtils.getSalesHeaders()
            val prospectObj = Prospect()
            prospectObj.channelPayload = ChannelPayload()
            prospectObj.channelPayload?.moderated = true
            prospectObj.channelPayload?.openInvite = false
            prospectObj.channelPayload?.content = ProspectContent()
            prospectObj.channelPayload?.content?.firstname = model.firstName
            prospectObj.prospectFirstname = model.firstName
            if (!model.lastName.isNullOrEmpty()) {
                prospectObj.channelPayload?.content?.lastname = model.lastName
                prospectObj.prospectLastname = model.lastName
            }
            // The title joins first and last name with a space, e.g. "Ana" and "Lee" give "Ana
            // Lee"; without a last name it is the first name alone.
            prospectObj.channelPayload?.title = if (!model.lastName.isNullOrEmpty()) {
                model.firstName + " " + model.lastName
            } else {
                model.firstName.toString()
            }
            if (model.contactAddress.isNotEmpty()) {
                prospectObj.prospectAddress = model.contactAddress
            }
            // The community is only set when one is selected; an empty selection leaves the
            // payload value untouched.
            if (OneDayAccountSessionManager.getInstance().selectedCommunityUuid.isNotEmpty()) {
                prospectObj.channelPayload?.communityUuid =
                    OneDayAccountSessionManager.getInstance().selectedCommunityUuid
            }
            try {
                val channel = channelRepository.createProspect(headers, prospectObj)
                OneDayLog.d(TAG, "Channel/Prospect = $channel")
                // A null title gives null here, not 0, so only a non-null blank title is replaced
                // with the default subject built from the channel title.
                if (getReviewModel()?.customTitle?.trim()?.length == 0) {
                    getReviewModel()?.customTitle = OneDayApplication.sharedInstance
                        .getString(R.string.custom_email_subject, channel.title)
                }
                getReviewModel()?.let {
                    initHeaderView(context, it)
                } ?: kotlin.run {
                    throw NullPointerException()
                }
                initViewTypes()
                getReviewModel()?.channel = channel
                prospectChannel.postValue(channel)
                delay(300)
                isApiInProgress.postValue(true)
                // With more than one contact the given list is invited directly; otherwise the
                // invite list is loaded from the new channel.
                if (contactList.size > 1) {
                    addContactsToInvite(contactList, channel.channelUuid)
                } else {
                    loadContacts(channel)
                }
            } catch (exception: ApiException) {
                prospectFailed.postValue(Pair("ERROR_PROSPECT_RETRY", model))
            } catch (exception: ApiConflictException) {
                // Only a conflict whose message names ADMIN_EXISTS_WITH_USERNAME is reported as
                // such; every other conflict is treated as an existing prospect.
                if (exception.message != null && exception.message!!.contains("ADMIN_EXISTS_WITH_USERNAME")) {
                    prospectFailed.postValue(Pair("ADMIN_EXISTS_WITH_USERNAME", model))
                } else {
                    prospectFailed.postValue(Pair("PROSPECT_ALREADY_EXISTS", model))
                }
            } catch (ex: Exception) {
                prospectFailed.postValue(Pair("ERROR_PROSPECT_RETRY", model))
            }
        }
    }

    /**
     * Load the contacts of the channel into the invite list
     */
    fun loadContacts(channel: Channel) {
        Coroutines.main {
            try {
                // Both lists are cleared before the fetch, so a failed load leaves them empty
                // rather than holding the previous channel's contacts.
                contactList.clear()
                blacklistedContacts.clear()
                val contacts = ArrayList(userRepository.getContacts(HeaderUtils.getSalesHeaders(), channel.channelUuid))
                val blacklistedNumbers = getBlacklistedContacts(contacts)
                // Blacklisted numbers are removed before the contacts reach the invite list, and
                // are kept separately afterwards.
                contacts.filterUnsubscribedContacts(blacklistedNumbers)
                addAllToInviteList(contacts)
                blacklistedContacts.addAll(blacklistedNumbers)
            } catch (ex: Exception) {
                isApiInProgress.postValue(false)
                contactFailed.postValue("ERROR_LOAD_CONTACTS")
            }
        }
    }

    /**
     * Load the contacts of the channel into the custom contact list
     */
    fun getCustomContacts(channel: Channel) {
        Coroutines.main {
            val contacts = ArrayList(userRepository.getContacts(HeaderUtils.getSalesHeaders(), channel.channelUuid))
            val blacklistedNumbers = getBlacklistedContacts(contacts)
            contacts.filterUnsubscribedContacts(blacklistedNumbers)
            customContactList.postValue(contacts)
        }
    }

    /**
     * Get blacklisted contacts
     */
    private suspend fun getBlacklistedContacts(contactsList: ArrayList<InvitationModel>): ArrayList<String> {
        // An empty contact list skips the request and yields an empty blacklist.
        return if (contactsList.isNotEmpty()) {
            userRepository.getBlacklistedContacts(HeaderUtils.getSalesHeaders(), paramsForBlacklisted(contactsList))
        } else {
            ArrayList()
        }
    }
}
