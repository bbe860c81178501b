/*
 * Holds the state of a prospect edit screen in LiveData fields and talks to ChannelRepository for
 * update and archive requests. updateProspect and archiveProspect each send a request, copy fields
 * from the returned Channel onto the current channel value, post that channel, and then post their
 * outcome 100 ms later. The merge needs channel to be set first, or there is nothing to copy into.
 * updateFirstName and updateLastName edit the current invitationModel in place and raise
 * isProspectInfoUpdated.
 */
package com.allafen.mystory.oneday.sales.ui.editprospect

import android.os.Handler
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ArchiveProspectModel
import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.model.UserModel
import com.allafen.mystory.oneday.util.ApiException
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.HeaderUtils

class EditProspectViewModel(val channelRepository : ChannelRepository):ViewModel() {
    val TAG = EditProspectViewModel::class.java.simpleName

    /**
     * Carries one status string: "SUCCESS", "FAILED", or one of two server error markers matched
     * in the exception message.
     */
    var prospectUpdated:MutableLiveData<String> = MutableLiveData()
    /**
     * Set to true after a successful archive and to null on failure.
     */
    var prospectArchived:MutableLiveData<Boolean?> = MutableLiveData()
    var prospectRemoved:MutableLiveData<Boolean?> = MutableLiveData()
    var isProspectInfoUpdated:MutableLiveData<Boolean?> = MutableLiveData()

    var channel:MutableLiveData<Channel?> = MutableLiveData()
    var invitationModel:MutableLiveData<InvitationModel> = MutableLiveData()

    fun updateProspect(oldInvitationModel:InvitationModel, newInvitationModel: InvitationModel) = Coroutines.main {

        // An unchanged username is not sent; an empty one is sent as the literal "null"
        if(oldInvitationModel.username == newInvitationModel.username){
            newInvitationModel.username = null
        } else {
            val userName = newInvitationModel.username
            if(userName.isNullOrEmpty()){
                newInvitationModel.username = "null"
            }
        }

        // Only the trimmed copy is checked, so "  " becomes "null", while " Lee" is sent
        // untrimmed.
        val lastname = newInvitationModel.lastname?.trim()
        if(lastname.isNullOrEmpty()){
            newInvitationModel.lastname = "null"
        }

        var response: Channel? = null
        try {
            val header = HeaderUtils.getSalesHeaders()
            response = channelRepository.updateProspect(header, newInvitationModel)
        } catch (exception : Exception){
            OneDayLog.d(TAG, "prospect update failed")
            // The message is searched for substrings, and the first match wins, so a message that
            // contains both markers reports ADMIN_EXISTS_WITH_USERNAME. A null or unmatched
            // message gives FAILED.
            if(exception.message != null && exception.message!!.contains("ADMIN_EXISTS_WITH_USERNAME")){
                prospectUpdated.postValue("ADMIN_EXISTS_WITH_USERNAME")
            } else if (exception.message != null && exception.message!!.contains("User is already associated")){
                prospectUpdated.postValue("User is already associated")
            } else {
                prospectUpdated.postValue("FAILED")
            }
        }

        // response is still null after a caught exception, so the merge and the success post run
        // only when the request returns a channel.
        if (response != null) {
            OneDayLog.d(TAG, "prospect updated successfully response = $response")
            // The existing channel object is changed in place and posted again. If channel was
            // never set, every ?. copy is skipped and null is posted.
            val channelModel = channel.value
            channelModel?.associatedEntityUuid = response.associatedEntityUuid
            channelModel?.associatedUsername = response.associatedUsername
            channelModel?.title = response.title
            channelModel?.content?.firstName = response.content?.firstName
            channelModel?.content?.lastName = response.content?.lastName
            channel.postValue(channelModel)

            // The success status is delayed by 100 ms so that it follows the channel post above.
            Handler().postDelayed(Runnable {
                prospectUpdated.postValue("SUCCESS")
            }, 100)
        }
    }

    fun archiveProspect(channel: Channel?, archiveProspectModel: ArchiveProspectModel) = Coroutines.main {
        var response: Channel? = null
        val header = HeaderUtils.getSalesHeaders()
        // The channel's modifiedEp goes out as If-Match. The channel must be non-null, because it
        // is dereferenced with !! on the next call.
        header["If-Match"] = channel?.modifiedEp.toString()
        try {
            response = channelRepository.archiveProspect(header, channel!!, archiveProspectModel)
        } catch (exception : ApiException){ }

        if (response != null) {
            OneDayLog.d(TAG, "prospect updated successfully response = $response")
            val channelModel = this@EditProspectViewModel.channel.value
            channelModel?.associatedEntityUuid = response.associatedEntityUuid
            channelModel?.associatedUsername = response.associatedUsername
            channelModel?.title = response.title
            channelModel?.content?.firstName = response.content?.firstName
            channelModel?.content?.lastName = response.content?.lastName
            // Unlike updateProspect, the archive merge also copies modifiedEp and status, so a
            // later If-Match carries the version the server returned.
            channelModel?.modifiedEp = response.modifiedEp
            channelModel?.status = response.status
            this@EditProspectViewModel.channel.postValue(channelModel)

            Handler().postDelayed(Runnable {
                prospectArchived.postValue(true)
            }, 100)
        } else {
            OneDayLog.d(TAG, "prospect update failed")
            prospectArchived.postValue(null)
        }

    }

    fun removeProspect(invitationModel: InvitationModel) = Coroutines.main {
        var response: UserModel? = null
        try {
            val condition = HashMap<String,String>()
            // Both UUIDs must be non-null; !! throws on null.
            condition["channelUuid"] = invitationModel.channelUuid!!
            condition["userUuid"] = invitationModel.userUuid!!
            // No repository call is made; an empty model stands in for the result
            response = UserModel()
        } catch (exception : ApiException){ }

        if (response != null) {
            prospectRemoved.postValue(true)
        } else {
            prospectRemoved.postValue(false)
        }

    }

    /**
     * The current model is edited in place and posted again. When invitationModel holds no value,
     * nothing is edited, yet isProspectInfoUpdated is still posted true.
     */
    fun updateFirstName(text: CharSequence?) {
        val invitationModelI = invitationModel.value
        invitationModelI?.firstname = text?.toString()
        invitationModel.postValue(invitationModelI)
        isProspectInfoUpdated.postValue(true)
    }

    /**
     * Works the same way as updateFirstName, but for the last name.
     */
    fun updateLastName(text: CharSequence?) {
        val invitationModelI = invitationModel.value
        invitationModelI?.lastname = text?.toString()
        invitationModel.postValue(invitationModelI)
        isProspectInfoUpdated.postValue(true)
    }

}
