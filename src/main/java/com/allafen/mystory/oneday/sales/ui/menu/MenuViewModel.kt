/*
 * Holds the menu screen's state for the signed-in sales user: display name, initials, a version
 * label and the published channel list. loadChannel fetches channels, counts the published sales
 * and story ones into two labels and posts the sales list to channelLiveData. getUserLocalData and
 * setupVersionCode must run before name, userName and version are read, as those start null.
 */
package com.allafen.mystory.oneday.sales.ui.menu

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.MediaRepository
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.database.tables.SalesUser
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.HeaderUtils

class MenuViewModel(
    var userRepository: UserRepository, var channelRepository: ChannelRepository,
    var mediaRepository: MediaRepository
) : ViewModel() {

    var name: String?=null
    var userName: String?=null
    var version: String?=null

    val channelLiveData= MutableLiveData<List<Channel>>()
    var channelListCount="Prospects"
    var residentsListCount="Residents"
    /**
     * The !! throws unless a community is selected in the session before this model is
     * constructed.
     */
    var communityName=OneDayAccountSessionManager.getInstance().selectedCommunity?.communityName!!
    var user: SalesUser?=OneDayAccountSessionManager.getInstance().getSalesUser()

    fun loadChannel(){
        Coroutines.main{
            try {
                val headers = HeaderUtils.getSalesHeaders()
                val list= channelRepository.getChannelList(headers)
                val channelList=list.filter {
                    // Type must equal "sales" exactly, because only the literal is lowercased, so
                    // a channel typed "Sales" is left out.
                    it.status=="published" && it.type=="Sales".toLowerCase()
                }
                val channelStoryList=list.filter {
                    it.status=="published" && it.type=="Story".toLowerCase()
                }
                // For example, three matching channels give "Prospects   (3)".
                channelListCount = "Prospects   (${channelList.size})"
                residentsListCount = "Residents   (${channelStoryList.size})"

                // On an exception nothing is posted and both labels keep their previous text.
                channelLiveData.postValue(channelList)

            }catch (e:Exception){

            }

        }
    }


    /**
     * Takes the first letter of each non-blank trimmed name, uppercased: " ada" and "lovelace"
     * give "AL", and a blank first name gives just "L".
     */
    fun getInitials():String{

        val user = user
        var strInits = ""
        if (!user?.userFirstName.isNullOrBlank()) {
            val firstInitOfFirstName = user?.userFirstName?.trim()?.first()?.toUpperCase()
            strInits = firstInitOfFirstName.toString()
        }
        if (!user?.userLastName.isNullOrBlank()) {
            val firstInitOfLastName = user?.userLastName?.trim()?.first()?.toUpperCase()
            strInits += firstInitOfLastName.toString()
        }
        return strInits
    }

    fun getUserLocalData(){
        val user=OneDayAccountSessionManager.getInstance().getSalesUser()
        if (user!= null){
            userName= user!!.userName
            name=user!!.userFirstName+" "+user!!.userLastName
        }
    }

    fun setupVersionCode(){
        version="v4.0.2"
    }

}
