/*
 * Collects a recipient's first name, last name and email or phone text, builds a Prospect request
 * from them and sends it through ChannelRepository to create either a prospect or a resident
 * channel. The screen feeds trimmed names in through setFirstName and setLastName, sets the
 * resident flag, then calls createProspect or createResident. Each of those posts showLoading true
 * and launches a coroutine through Coroutines.main that builds the payload, calls the repository
 * and reports timing analytics. On success the returned Channel is kept in channel and showLoading
 * goes false; on failure the result is posted to showError or showConflict instead.
 */
package com.allafen.mystory.oneday.sales.ui.prospect

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getCreateVideoTime
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.ChannelPayload
import com.allafen.mystory.oneday.sales.model.Prospect
import com.allafen.mystory.oneday.sales.model.ProspectContent
import com.allafen.mystory.oneday.sales.pendomanager.PendoManager
import com.allafen.mystory.oneday.util.ApiConflictException
import com.allafen.mystory.oneday.util.ApiException
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.HeaderUtils

/**
 * Create Prospect workflow view Model
 */
class AddProspectViewModel constructor(
    private val channelRepository: ChannelRepository
) : ViewModel() {

    /**
     * Holds the trimmed first name; the payload is only filled in when its current value is
     * non-null and non-empty.
     */
    internal var firstName: MutableLiveData<String> = MutableLiveData()

    /**
     * Private, unlike the other name fields, but still handed out by getLastName; an empty value
     * leaves out the last name and the space in the title.
     */
    private var lastName: MutableLiveData<String> = MutableLiveData()

    /**
     * Nothing in this class writes to it, so its value comes from whoever observes or binds it; a
     * non-empty value becomes prospectAddress.
     */
    internal var emailPhoneStr: MutableLiveData<String> = MutableLiveData()

    /**
     * Set to true by openUserInput(); nothing in this class sets it back.
     */
    internal var openUserInput: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Posted true when a create starts and false only after a successful response; none of the
     * catch blocks post to it.
     */
    internal var showLoading: MutableLiveData<Boolean> = MutableLiveData()

    internal var showError: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Carries one of three codes: ADMIN_EXISTS_WITH_USERNAME, PROSPECT_ALREADY_EXISTS or
     * RESIDENT_ALREADY_EXISTS.
     */
    internal var showConflict: MutableLiveData<String> = MutableLiveData()

    private val TAG: String = AddProspectViewModel::class.java.simpleName

    /**
     * Null until a create call returns, then holds the repository's response.
     */
    internal var channel: Channel? = null
    /**
     * Read while the payload is built, so setResident must run before createProspect or
     * createResident to take effect.
     */
    private var isResident : Boolean = false

    fun getFirstName(): MutableLiveData<String> {
        return firstName
    }

    /**
     * Replaces the LiveData object itself; observers attached to the old instance keep watching it
     * and miss later posts.
     */
    fun setFirstName(firstName: MutableLiveData<String>) {
        this.firstName = firstName
    }

    fun getLastName(): MutableLiveData<String> {
        return lastName
    }

    fun setLastName(lastName: MutableLiveData<String>) {
        this.lastName = lastName
    }

    fun getEmailPhoneStr(): MutableLiveData<String> {
        return emailPhoneStr
    }

    fun setEmailPhoneStr(emailPhoneStr: MutableLiveData<String>) {
        this.emailPhoneStr = emailPhoneStr
    }

    fun getOpenUserInput(): MutableLiveData<Boolean> {
        return openUserInput
    }

    fun setOpenUserInput(openUserInput: MutableLiveData<Boolean>) {
        this.openUserInput = openUserInput
    }

    fun getShowLoading(): MutableLiveData<Boolean> {
        return showLoading
    }

    fun setShowLoading(showLoading: MutableLiveData<Boolean>) {
        this.showLoading = showLoading
    }

    fun getShowError(): MutableLiveData<Boolean> {
        return showError
    }

    fun setShowError(showError: MutableLiveData<Boolean>) {
        this.showError = showError
    }

    fun getShowConflict(): MutableLiveData<String> {
        return showConflict
    }

    fun setShowConflict(showConflict: MutableLiveData<String>) {
        this.showConflict = showConflict
    }

    fun getChannel(): Channel? {
        return channel
    }

    fun setChannel(channel: Channel?) {
        this.channel = channel
    }

    fun isResident(): Boolean {
        return isResident
    }

    fun setResident(isResident: Boolean) {
        this.isResident = isResident
    }

    /**
     * set entered firstname
     */
    fun setFirstName(name: CharSequence) {
        // postValue delivers on the main thread later, so reading firstName.value right after this
        // may still give the old text; for example, "  Ann " is stored as "Ann".
        firstName.postValue(name.trim().toString())
    }

    /**
     * set entered recipient lastname
     */
    fun setLastName(name: CharSequence) {
        lastName.postValue(name.trim().toString())
    }

    /**
     * Show loading and create the recipient
     */
    fun createProspect() {
        // Loading is posted before the coroutine is launched, so the indicator appears even if the
        // request fails at once.
        showLoading.postValue(true)
        createNewProspect()
    }

    fun createResident() {
        showLoading.postValue(true)
        createNewResident()
    }

    /**
     * Create recipient.Once we get success update loading flag to false
     */
    private fun createNewProspect() {
        Coroutines.main {
            val headerMap = HeaderUtils.getSalesHeaders()
            val newProspect = Prospect()
            // With no first name the whole block is skipped and a Prospect with no channelPayload
            // is still sent to the repository below.
            if (firstName.value!= null && firstName.value!!.isNotEmpty()) {
                newProspect.channelPayload = ChannelPayload()
                newProspect.channelPayload?.moderated = true
                newProspect.channelPayload?.openInvite = false
                if (isResident()) {
                    // Produces the lowercase type "story"; non-resident payloads leave type unset.
                    newProspect.channelPayload?.type = "Story".toLowerCase()
                }
                newProspect.channelPayload?.content = ProspectContent()
                newProspect.channelPayload?.content?.firstname = firstName.value
                if (lastName.value != null && lastName.value!!.isNotEmpty()) {
                    newProspect.channelPayload?.content?.lastname = lastName.value
                    newProspect.prospectLastname = lastName.value
                }
                newProspect.prospectFirstname = firstName.value
                // Builds the display title: first "Ann" and last "Lee" give "Ann Lee", while first
                // "Ann" with no last name gives "Ann".
                if (lastName.value != null && lastName.value!!.isNotEmpty()) {
                    newProspect.channelPayload?.title = "${firstName.value} ${lastName.value}"
                } else {
                    newProspect.channelPayload?.title = "${firstName.value}"
                }
                if (emailPhoneStr.value!= null && emailPhoneStr.value!!.isNotEmpty()) {
                    newProspect.prospectAddress = emailPhoneStr.value
                }
                // The community is attached only when the session has a non-empty selected
                // community UUID.
                if (OneDayAccountSessionManager.instance.selectedCommunityUuid.isNotEmpty()) {
                    newProspect.channelPayload?.communityUuid = OneDayAccountSessionManager.instance.selectedCommunityUuid
                }
            }
            // Only the network call and what follows are guarded; building the payload above is
            // outside the try.
            try {
                val channelRes = channelRepository.createProspect(
                    headerMap, newProspect
                )
                channel = channelRes
                OneDayLog.d(TAG, "Channel/Prospect = ${channel}")
                // Log Analytics
                PendoManager.sendAnalyticsPendo(
                    "Create new prospect", "Add Prospect", "New prospect added on Create Prospect page"
                )
                val sharedPref = OneDayApplication.sharedInstance.getPreferences()
                // The stored start time marks when recipient creation began; a null value means
                // none was recorded and the timing event is skipped.
                val startTime = sharedPref.getCreateVideoTime()
                val endTime = System.currentTimeMillis()
                if (startTime != null) {
                    // Reads the clock a second time, so totalTime can be slightly larger than
                    // endTime minus startTime; start 1000 and end 6000 give about 5000.
                    val totalTime = System.currentTimeMillis() - startTime
                    PendoManager.sendTimeTakenCreateVideoEvent(
                        "Time to create recipient", startTime, endTime, totalTime
                    )
                }
                showLoading.postValue(false)
            } catch (e: ApiException) {
                showError.postValue(false)
            } catch (conflictException: ApiConflictException) {
                // A conflict whose message contains ADMIN_EXISTS_WITH_USERNAME is reported as that
                // code; any other or empty message is reported as an existing prospect.
                if (!conflictException.message.isNullOrEmpty() && conflictException.message!!.contains("ADMIN_EXISTS_WITH_USERNAME")) {
                    showConflict.postValue("ADMIN_EXISTS_WITH_USERNAME")
                } else {
                    showConflict.postValue("PROSPECT_ALREADY_EXISTS")
                }
            } catch (exception: Exception) {
                showError.postValue(false)
            }
        }
    }

    /**
     * Create resident.Once we get success update loading flag to false
     */
    private fun createNewResident() {
        Coroutines.main {
            val headerMap = HeaderUtils.getSalesHeaders()
            val newProspect = Prospect()
            // Builds the same payload as createNewProspect, except that a resident also gets
            // intgEntity "resident" next to the "story" type.
            if (firstName.value!= null && firstName.value!!.isNotEmpty()) {
                newProspect.channelPayload = ChannelPayload()
                newProspect.channelPayload?.moderated = true
                newProspect.channelPayload?.openInvite = false
                if (isResident()) {
                    newProspect.channelPayload?.type = "Story".toLowerCase()
                    newProspect.intgEntity = "resident"
                }
                newProspect.channelPayload?.content = ProspectContent()
                newProspect.channelPayload?.content?.firstname = firstName.value
                if (lastName.value != null && lastName.value!!.isNotEmpty()) {
                    newProspect.channelPayload?.content?.lastname = lastName.value
                    newProspect.prospectLastname = lastName.value
                }
                newProspect.prospectFirstname = firstName.value
                if (lastName.value != null && lastName.value!!.isNotEmpty()) {
                    newProspect.channelPayload?.title = "${firstName.value} ${lastName.value}"
                } else {
                    newProspect.channelPayload?.title = "${firstName.value}"
                }
                if (emailPhoneStr.value!= null && emailPhoneStr.value!!.isNotEmpty()) {
                    newProspect.prospectAddress = emailPhoneStr.value
                }
                if (OneDayAccountSessionManager.instance.selectedCommunityUuid.isNotEmpty()) {
                    newProspect.channelPayload?.communityUuid = OneDayAccountSessionManager.instance.selectedCommunityUuid
                }
            }
            try {
                // Sent to the repository's resident endpoint rather than createProspect, with the
                // same headers and payload shape.
                val channelRes = channelRepository.createResident(
                    headerMap, newProspect
                )
                channel = channelRes
                OneDayLog.d(TAG, "Channel/Resident = ${channel}")
                // Log Analytics
                PendoManager.sendAnalyticsPendo(
                    "New resident created", "Add Resident", "New resident selected"
                )
                val sharedPref = OneDayApplication.sharedInstance.getPreferences()
                val startTime = sharedPref.getCreateVideoTime()
                val endTime = System.currentTimeMillis()
                if (startTime != null) {
                    val totalTime = System.currentTimeMillis() - startTime
                    // Uses the same event name as the prospect path, so both kinds of creation are
                    // timed under one label.
                    PendoManager.sendTimeTakenCreateVideoEvent(
                        "Time to create recipient", startTime, endTime, totalTime
                    )
                }
                showLoading.postValue(false)
            } catch (e: ApiException) {
                showError.postValue(false)
            } catch (exception: ApiConflictException) {
                // Same conflict mapping as for prospects, but the fallback code is
                // RESIDENT_ALREADY_EXISTS.
                if (!exception.message.isNullOrEmpty() && exception.message!!.contains("ADMIN_EXISTS_WITH_USERNAME")) {
                    showConflict.postValue("ADMIN_EXISTS_WITH_USERNAME")
                } else {
                    showConflict.postValue("RESIDENT_ALREADY_EXISTS")
                }
            } catch (exception: Exception) {
                showError.postValue(false)
            }
        }
    }

    /**
     * Request that the user input be opened
     */
    fun openUserInput() {
        // Observers of openUserInput react to true.
        openUserInput.postValue(true)
    }
}
