/*
 * Edits the signed-in sales user's first and last names and saves them. getUserLocalData copies
 * the session user into a private model and the public name fields. The update methods change that
 * model and post a change flag. updateUser sends the names through the repository and posts the
 * outcome. getUserLocalData must run first; otherwise the model stays null, edits are dropped and
 * the request carries an empty user id.
 */
package com.allafen.mystory.oneday.sales.ui.accounts

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.User
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.model.UpdateUserRequest
import com.allafen.mystory.oneday.sales.model.UserModel
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.HeaderUtils

class UserViewModel(
    private val userRepository: UserRepository
) : ViewModel() {

    private val TAG = javaClass.simpleName
    /**
     * Null until getUserLocalData finds a session user.
     */
    private var userModel: UserModel? = null
    var isUserInfoUpdated = MutableLiveData<Boolean>()
    var userModelUpdated = MutableLiveData<Boolean>()
    var firstName : String? = null
    var lastName : String? = null

    fun getUserLocalData() {
        val currUser = OneDayAccountSessionManager.getInstance().salesUser
        if(currUser!=null){
            firstName = currUser.userFirstName
            lastName = currUser.userLastName
            userModel = UserModel(
                userUuid = currUser.userId,
                username = currUser.userName,
                firstname = currUser.userFirstName,
                lastname = currUser.userLastName,
                emailAddress = currUser.userEmailAddress,
            )
        }
    }

    fun updateFirstName(text: CharSequence?) {
        // A null text becomes the string "null", because toString on a null CharSequence returns
        // that text.
        userModel?.firstname = text.toString()
        // Posted on every edit, even when the name matches the stored one.
        isUserInfoUpdated.postValue(true)
    }

    fun updateLastName(text: CharSequence?) {
        userModel?.lastname = text.toString()
        isUserInfoUpdated.postValue(true)
    }

    fun updateUser() {
        Coroutines.main {
            var response: User? = null
            try {
                val currUser = OneDayAccountSessionManager.getInstance().salesUser
                val headers = HeaderUtils.getCommonHeaders(modifiedEp = currUser!!.modifiedEp)
                // The user id comes from userModel, while the headers use the session user's
                // modifiedEp; a null session user throws at the !! and is caught below.
                response = userRepository.updateUser(
                    headers,
                    userModel?.userUuid?: "",
                    UpdateUserRequest(
                        firstName = userModel?.firstname ?: "",
                        lastName = userModel?.lastname ?: ""
                    )
                )
            } catch (exp: Exception) {
            }
            // Failures are swallowed by the empty catch, so a null response is the only failure
            // signal and posts false.
            if(response!=null) {
                OneDayLog.d(TAG,"user updated successfully response = "+response)
                userModelUpdated.postValue(true)
            }else{
                OneDayLog.d(TAG,"user update failed")
                userModelUpdated.postValue(false)
            }
        }
    }

}
