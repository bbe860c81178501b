/*
 * Backs a prospect-picking screen by loading sales channels, loading CRM contacts, turning a
 * chosen contact into a new prospect channel, and loading the invitable contacts of a channel
 * minus blacklisted ones. Each public method starts a coroutine through Coroutines.main, builds
 * sales headers, awaits a repository call and reports the outcome through the LiveData fields the
 * UI observes. prospectChannel is shared state: createNewProspect and getChannel post to it, and
 * the contact sorting inside loadContacts reads its current value. contactList and
 * blacklistedContacts are plain lists that loadContacts refills before it posts contactFetched, so
 * the UI should read them only after that signal.
 */
package com.allafen.mystory.oneday.sales.ui.prospect

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.filterUnsubscribedContacts
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getCrmVendor
import com.allafen.mystory.oneday.extensions.sortContacts
import com.allafen.mystory.oneday.extensions.isValidEmail
import com.allafen.mystory.oneday.extensions.nonFormattedMobileNo
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.ChannelPayload
import com.allafen.mystory.oneday.sales.model.InfluencerContact
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.model.Prospect
import com.allafen.mystory.oneday.sales.model.ProspectContent
import com.allafen.mystory.oneday.sales.model.SherpaContact
import com.allafen.mystory.oneday.util.ApiConflictException
import com.allafen.mystory.oneday.util.ApiException
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.HeaderUtils

import java.util.Locale

class SelectProspectViewModel(
    val channelRepository: ChannelRepository,
    val userRepository: UserRepository
) : ViewModel() {

    /**
     * Read only when loadChannel filters its response, so set it before calling loadChannel; true
     * keeps only channels whose status is "archived", false keeps every other channel, including
     * those with a null status.
     */
    var showArchivedProspectOnly: Boolean = false
    private val TAG: String = SelectProspectViewModel::class.java.simpleName
    var channelLiveData: MutableLiveData<ArrayList<Channel>> = MutableLiveData()
    var sherpaContactListLiveData: MutableLiveData<ArrayList<SherpaContact>> = MutableLiveData()
    var sherpaContactFailure: MutableLiveData<String> = MutableLiveData()
    var channelFailure: MutableLiveData<String> = MutableLiveData()
    /**
     * Pairs an error code with the contact that failed, so the observer can show a message or
     * retry with the same contact; the shown code posts INTERNAL_ERROR, ERROR_PROSPECT_RETRY,
     * ADMIN_EXISTS_WITH_USERNAME or PROSPECT_ALREADY_EXISTS.
     */
    val prospectFailed: MutableLiveData<Pair<String?, SherpaContact>> = MutableLiveData()
    val prospectChannel: MutableLiveData<Channel> = MutableLiveData()
    /**
     * Reassigned by doContactsSorting to whatever sortContacts returns, so a reference taken
     * before loadContacts finishes may not be the list the view model holds afterwards.
     */
    var contactList: ArrayList<InvitationModel> = ArrayList()
    var blacklistedContacts: ArrayList<String> = ArrayList()
    val isApiInProgress = MutableLiveData<Boolean>()
    val contactFailed: MutableLiveData<String> = MutableLiveData()
    val contactFetched: MutableLiveData<Boolean> = MutableLiveData()

    fun loadChannel() {
        Coroutines.main {
            try {
                var userHeaders: HashMap<String, String> = HeaderUtils.getSalesHeaders()
                var prospectResponse = channelRepository.getChannelList(userHeaders)

                // With the flag false, statuses "active" and null pass and "archived" is dropped;
                // with it true only "archived" passes.
                val filteredList =
                    prospectResponse.filter { if (showArchivedProspectOnly) it.status == "archived" else it.status != "archived" };
                channelLiveData.postValue(ArrayList(filteredList))

            } catch (e: Exception) {
                // The posted message can be null when the exception carries none.
                channelFailure.postValue(e.message)
            }
        }
    }

    fun loadSherpaContacts(intgEntity: String) {
        Coroutines.main {
            try {

                var userHeaders: HashMap<String, String> = HeaderUtils.getSalesHeaders()
                var selectedCommunity: String =
                    OneDayAccountSessionManager.getInstance().selectedCommunityUuid
                var sherpaContactsResponse = channelRepository.getSherpaContactList(
                    userHeaders,
                    selectedCommunity,
                    intgEntity
                )
                // The primary key is the lowercased last name, or the lowercased first name when
                // the last name is null or empty. For example, {first "amy", last ""} and {first
                // "Bob", last "Adams"} give keys "amy" and "adams", so Adams sorts first. On a tie
                // the secondary key decides: a contact with first name "smith" and no last name
                // gets null, which compareBy orders before a contact with last name "Smith".
                var sherpaContactsResponseSortedByLastname = ArrayList(
                    sherpaContactsResponse.sortedWith(
                        compareBy(
                            {
                                if (!it.lastName.isNullOrEmpty()) it.lastName?.toLowerCase(Locale.getDefault()) else it.firstName?.toLowerCase(
                                    Locale.getDefault()
                                )
                            },
                            { if (!it.lastName.isNullOrEmpty()) it.lastName?.toLowerCase(Locale.getDefault()) else null })))
                sherpaContactListLiveData.postValue(sherpaContactsResponseSortedByLastname)
            } catch (e: Exception) {
                sherpaContactFailure.postValue(e.message)
                // The failure is logged as well as posted so it shows up in logs even when no
                // observer is attached.
                OneDayLog.e(TAG, "exception in loading sherpa contacts = ${e.message}")
            }
        }
    }

    fun createNewProspect(sherpaContact: SherpaContact, screenIdentifier: String) {

        // The first name feeds the title and the prospect payload, so a contact without one fails
        // at once with INTERNAL_ERROR, before any coroutine or network call.
        if (sherpaContact.firstName.isNullOrEmpty()) {
            prospectFailed.postValue(Pair("INTERNAL_ERROR", sherpaContact))
            return
        }

        Coroutines.main {
            try {
                var userHeaders: HashMap<String, String> = HeaderUtils.getSalesHeaders()

                var sherpaCreateProspectRequest: Prospect = Prospect()
                sherpaCreateProspectRequest.channelPayload = ChannelPayload()
                sherpaCreateProspectRequest.channelPayload?.moderated = true
                sherpaCreateProspectRequest.channelPayload?.openInvite = false
                // Only the exact value "SelectSherpaResident" yields type "story" here and
                // intgEntity "resident" below; any other identifier yields "sales" and "prospect".
                if (screenIdentifier == "SelectSherpaResident") {
                    sherpaCreateProspectRequest.channelPayload?.type = "story"
                } else {
                    sherpaCreateProspectRequest.channelPayload?.type = "sales"
                }
                sherpaCreateProspectRequest.channelPayload?.content = ProspectContent()
                sherpaCreateProspectRequest.channelPayload?.content?.firstname =
                    sherpaContact.firstName
                sherpaCreateProspectRequest.prospectFirstname = sherpaContact.firstName
                if (!sherpaContact.lastName.isNullOrEmpty()) {
                    sherpaCreateProspectRequest.channelPayload?.content?.lastname =
                        sherpaContact.lastName
                    sherpaCreateProspectRequest.prospectLastname = sherpaContact.lastName
                }

                // For example, "Ann" and "Lee" give the title "Ann Lee", while "Ann" with an empty
                // last name gives "Ann".
                sherpaCreateProspectRequest.channelPayload?.title =
                    if (!sherpaContact.lastName.isNullOrEmpty()) sherpaContact.firstName + " " + sherpaContact.lastName else sherpaContact.firstName

                // The first phone number wins over the first email; when both lists are null or
                // empty, prospectAddress stays unset.
                if (!sherpaContact.phoneNumbers.isNullOrEmpty()) {
                    sherpaCreateProspectRequest.prospectAddress =
                        sherpaContact.phoneNumbers[0].phoneNumber
                } else if (!sherpaContact.emailAddresses.isNullOrEmpty()) {
                    sherpaCreateProspectRequest.prospectAddress =
                        sherpaContact.emailAddresses[0].emailAddress
                }

                // The community is attached only when one is selected, so an empty uuid is never
                // sent.
                if (OneDayAccountSessionManager.getInstance().selectedCommunityUuid.isNotEmpty())
                    sherpaCreateProspectRequest.channelPayload?.communityUuid = OneDayAccountSessionManager.getInstance().selectedCommunityUuid

                sherpaCreateProspectRequest.intgUuid = sherpaContact.intgUuid

                // Only a stored CRM vendor equal to "enquire" selects that vendor; any other
                // value, null included, falls back to "sherpa".
                if (getCrmVendor(
                        OneDayApplication.getSharedInstance().getPreferences()
                    ) == "enquire"
                ) {
                    sherpaCreateProspectRequest.intgVendor = "enquire"
                } else {
                    sherpaCreateProspectRequest.intgVendor = "sherpa"
                }
                if (screenIdentifier == "SelectSherpaResident") {
                    sherpaCreateProspectRequest.intgEntity = "resident"

                } else {
                    sherpaCreateProspectRequest.intgEntity = "prospect"
                }

                // The contact map lists the contact itself, then each influencer, each addressed
                // by preferredContact when non-null and otherwise by primaryContact; entries whose
                // resulting address is null or empty are dropped, so the map may be sent empty.
                var influencerCotactList: MutableList<InfluencerContact> = ArrayList()
                var influencerContact: InfluencerContact = InfluencerContact()
                influencerContact.address =
                    if (sherpaContact.preferredContact != null) sherpaContact.preferredContact else sherpaContact.primaryContact
                influencerContact.intgUuid = sherpaContact.intgUuid
                if (!influencerContact.address.isNullOrEmpty())
                    influencerCotactList.add(influencerContact)

                if (!sherpaContact.influencers.isNullOrEmpty()) {
                    for (influencer in sherpaContact.influencers!!) {
                        var influencerContact: InfluencerContact = InfluencerContact()
                        influencerContact.address =
                            if (influencer.preferredContact != null) influencer.preferredContact else influencer.primaryContact
                        influencerContact.intgUuid = influencer.intgUuid
                        if (!influencerContact.address.isNullOrEmpty())
                            influencerCotactList.add(influencerContact)
                    }
                }
                sherpaCreateProspectRequest.contactMap = influencerCotactList
                var sherpaCreateProspectResponse = channelRepository.createCrmProspect(
                    userHeaders,
                    sherpaCreateProspectRequest
                )
                OneDayLog.d(TAG, "Channel/Prospect = ${sherpaCreateProspectResponse}")
                prospectChannel.postValue(sherpaCreateProspectResponse)
            } catch (e: ApiException) {
                OneDayLog.d(TAG, "exception in adding crm prospect = ${e.message}")
                prospectFailed.postValue(Pair("ERROR_PROSPECT_RETRY", sherpaContact))

            } catch (e: ApiConflictException) {
                OneDayLog.d(TAG, "exception in adding crm prospect = ${e.message}")
                // A conflict whose message contains ADMIN_EXISTS_WITH_USERNAME is reported under
                // that code; any other conflict, including one with a null message, is reported as
                // PROSPECT_ALREADY_EXISTS.
                if (e.message != null && e.message!!.contains("ADMIN_EXISTS_WITH_USERNAME")) {
                    prospectFailed.postValue(Pair("ADMIN_EXISTS_WITH_USERNAME", sherpaContact))
                } else {
                    prospectFailed.postValue(Pair("PROSPECT_ALREADY_EXISTS", sherpaContact))
                }
            } catch (e: Exception) {
                OneDayLog.d(TAG, "exception in adding crm prospect = ${e.message}")
                prospectFailed.postValue(Pair("ERROR_PROSPECT_RETRY", sherpaContact))

            }
        }
    }

    /**
     * Posts to the same prospectChannel as a successful createNewProspect, so one observer handles
     * both paths; failures here are only logged and post to no failure LiveData.
     */
    fun getChannel(channelUuid: String) {
        Coroutines.main {
            try {

                var userHeaders: HashMap<String, String> = HeaderUtils.getSalesHeaders()
                var sherpaGetChannelResponse =
                    channelRepository.getChannel(userHeaders, channelUuid)
                OneDayLog.d(TAG, "Channel/Prospect = ${sherpaGetChannelResponse}")
                prospectChannel.postValue(sherpaGetChannelResponse)
            } catch (e: Exception) {
                OneDayLog.d(TAG, "exception in getting channel = ${e.message}")
            }

        }
    }

    /**
     * Both lists are cleared first, so data from an earlier channel is gone even if the fetch
     * below fails. The blacklist is fetched for exactly the contacts just loaded, and
     * isApiInProgress is posted false on both the success and failure paths, together with
     * contactFetched true or false.
     */
    fun loadContacts(channel: Channel) {
        Coroutines.main {
            try {
                contactList.clear()
                blacklistedContacts.clear()
                val onedayContacts = arrayListOf<InvitationModel>()
                val myContacts = userRepository.getContacts(
                    HeaderUtils.getSalesHeaders(),
                    channel.channelUuid
                )
                onedayContacts.addAll(myContacts)
                val assets = getBlacklistedContacts(
                    onedayContacts,
                    channel
                )
                // Runs before addAllToInviteList, so whatever it does to onedayContacts is already
                // applied when they are copied into contactList.
                filterUnsubscribedContacts(onedayContacts, assets)
                addAllToInviteList(onedayContacts)
                blacklistedContacts.addAll(assets)
                isApiInProgress.postValue(false)
                contactFetched.postValue(true)
            } catch (e: Exception) {
                isApiInProgress.postValue(false)
                contactFetched.postValue(false)
            }
        }
    }

    private fun addAllToInviteList(invites: ArrayList<InvitationModel>) {
        contactList.addAll(invites)
        doContactsSorting()
    }

    private fun doContactsSorting() {
        contactList =
            sortContacts(contactList, prospectChannel.value?.associatedUsername)
    }

    private suspend fun getBlacklistedContacts(
        contactsList: ArrayList<InvitationModel>,
        channel: Channel
    ): ArrayList<String> {
        // With no contacts there is nothing to check, so the network call is skipped and an empty
        // blacklist is returned.
        if (contactsList.isNotEmpty()) {
            return userRepository.getBlacklistedContacts(
                HeaderUtils.getSalesHeaders(),
                paramsForBlacklisted(contactsList, channel)
            )
        } else return ArrayList()

    }

    private fun paramsForBlacklisted(
        contactsList: ArrayList<InvitationModel>,
        channel: Channel
    ) = HashMap<String, String>().apply {
        put("communityUuid", channel.communityUuid!!)
        // Emails are sent as-is, anything else as an unformatted mobile number
        put("contacts", contactsList.joinToString(", ") { contact ->
            contact.username!!.let {
                if (it.isValidEmail()) it else it.nonFormattedMobileNo()
            }
        })
    }
}
