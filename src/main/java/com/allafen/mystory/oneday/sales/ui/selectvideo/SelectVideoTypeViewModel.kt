/*
 * Supplies the select-video screen with LiveData: the ordered tile list and the first channel
 * found for the signed-in sales user. initViewTypes posts a fresh list of all three
 * SelectVideoViewType values in a fixed order. getChannelDetailsBySearch reads the user id from
 * the session manager and, inside Coroutines.main, fetches channels through UserRepository.
 */
package com.allafen.mystory.oneday.sales.ui.selectvideo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.HeaderUtils

class SelectVideoTypeViewModel(private val userRepository: UserRepository) :
    ViewModel() {

    val viewTypes = MutableLiveData<ArrayList<SelectVideoViewType>>()
    val privateChannel = MutableLiveData<Channel?>()
    val isApiInProgress = MutableLiveData<Boolean>()
    fun initViewTypes(isConveyLogin: Boolean=false) {
        val viewTypes = ArrayList<SelectVideoViewType>()
        viewTypes.add(SelectVideoViewType.StoryVideoView)
        viewTypes.add(SelectVideoViewType.SalesVideoView)
        viewTypes.add(SelectVideoViewType.CustomVideoView)
        // postValue hands the list over asynchronously, so observers receive it on the main thread
        // after this call returns.
        this.viewTypes.postValue(viewTypes)
    }


    fun getChannelDetailsBySearch() {
        Coroutines.main {
            val salesUser = OneDayAccountSessionManager.getInstance().salesUser
            val userId = salesUser?.userId
            // A missing or blank user id stops before the repository call and posts false to
            // isApiInProgress, leaving privateChannel unchanged.
            if(userId.isNullOrBlank()){
                isApiInProgress.postValue(false)
                return@main
            }

            val channels = userRepository.getUserChannelDetailsForCustomVideo(HeaderUtils.getSalesHeaders(), userId)
            // An empty result posts null, because firstOrNull keeps only the first channel.
            privateChannel.postValue(channels.firstOrNull())
        }
    }
}
