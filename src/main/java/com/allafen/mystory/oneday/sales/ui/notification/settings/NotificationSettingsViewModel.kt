/*
 * Holds the notification preference state for a settings screen and syncs it with the server
 * through UserRepository. loadSettings reads the cached NotificationSettingResponse from
 * ApiModelStore into four boolean flags, posting a default of all three push types first when the
 * cached push list is null. The UI changes the flags through the update setters, and
 * updateNotificationSettings turns them into a push list and sends it. Progress and the update
 * outcome reach observers through the two MutableLiveData fields, set with postValue.
 */
package com.allafen.mystory.oneday.sales.ui.notification.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.model.NotificationSettingResponse
import com.allafen.mystory.oneday.sales.model.UpdateNotificationSettingRequest
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.HeaderUtils

class NotificationSettingsViewModel(var userRepository: UserRepository): ViewModel() {
    private val TAG = NotificationSettingsViewModel::class.java.simpleName
    /**
     * Snapshot taken by loadSettings; its settingUuid identifies the record that
     * updateNotificationSettings changes.
     */
    var notificationSettings: NotificationSettingResponse? = null
    var isSettingsUpdated = MutableLiveData<Boolean>()
    val isApiInProgress = MutableLiveData<Boolean>()
    /**
     * These flags are the screen's editable state, filled by loadSettings and read only by
     * updateNotificationSettings.
     */
    var isPauseAll = false
    var isEmailChecked = false
    var isPlayChecked = false
    var isCommentChecked = false

    /**
     * isApiInProgress is cleared only after the reload or a failed post, so the screen stays busy
     * until the flags are refreshed.
     */
    private fun updateNotificationSettingsFirstTime() {
        // Posted before the coroutine starts, so the busy state shows even before the request
        // begins.
        isApiInProgress.postValue(true)
        Coroutines.main {
            try {
                val updateNotificationSettingRequest = UpdateNotificationSettingRequest(
                        push = arrayListOf()
                )
                // The default enables every one of the three push types the screen knows.
                updateNotificationSettingRequest.push?.add("email_open")
                updateNotificationSettingRequest.push?.add("media_play")
                updateNotificationSettingRequest.push?.add("media_comment")
                userRepository.postNotificationSettings(
                        HeaderUtils.getSalesHeaders(),
                        updateNotificationSettingRequest
                )
                // Only after the post succeeded are the flags re-read from ApiModelStore; a failed
                // post leaves the push list null, and re-reading it would post again.
                loadSettings()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Runs after the try/catch, so it is cleared whether the post succeeded or threw.
            isApiInProgress.postValue(false)
        }
    }

    fun loadSettings() {
        try {
            notificationSettings = ApiModelStore.notificationSettings

            // If the store holds no settings, this block is skipped and the flags keep their
            // current values.
            notificationSettings?.apply {
                if (push == null) {
                    updateNotificationSettingsFirstTime()
                }else {
                    // An empty list means everything is paused; the three type flags are not
                    // touched here, so on a first load they stay false.
                    if (push!!.isEmpty())
                        isPauseAll = true
                    else {
                        isEmailChecked = push!!.contains("email_open")
                        isPlayChecked = push!!.contains("media_play")
                        isCommentChecked = push!!.contains("media_comment")
                        isPauseAll = false
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateNotificationSettings() {
        Coroutines.main {
            try {
                val updateNotificationSettingRequest = UpdateNotificationSettingRequest(
                        push = arrayListOf()
                )
                // When paused the list stays empty, which loadSettings later reads back as pause
                // all. Example: not paused, email and comment checked, gives ["email_open",
                // "media_comment"].
                if (!isPauseAll) {
                    if (isEmailChecked)
                        updateNotificationSettingRequest.push?.add("email_open")
                    if (isPlayChecked)
                        updateNotificationSettingRequest.push?.add("media_play")
                    if (isCommentChecked)
                        updateNotificationSettingRequest.push?.add("media_comment")
                }

                userRepository.updateNotificationSettings(
                        HeaderUtils.getSalesHeaders(),
                        notificationSettings?.settingUuid?: "",
                        updateNotificationSettingRequest
                )
            } catch (e: Exception) {
                e.printStackTrace()
                // Null makes the branch below report failure; a null result from the repository is
                // treated the same way.
                null
            }.let {
                if (it != null) {
                    OneDayLog.d(TAG, "updated successfully response = $it")
                    isSettingsUpdated.postValue(true)
                } else {
                    OneDayLog.d(TAG, "update failed")
                    isSettingsUpdated.postValue(false)
                }
            }
        }
    }

    /**
     * Unpausing turns all three types on rather than restoring the earlier choices.
     */
    fun updatePauseAll(isChecked: Boolean) {
        isPauseAll = isChecked
        if (isPauseAll) {
            isEmailChecked = false
            isPlayChecked = false
            isCommentChecked = false
        } else {
            isEmailChecked = true
            isPlayChecked = true
            isCommentChecked = true
        }
    }

    /**
     * None of these setters change isPauseAll, so while it is true updateNotificationSettings
     * ignores these flags and sends an empty list.
     */
    fun updateEmail(isChecked: Boolean) {
        isEmailChecked = isChecked
    }

    fun updatePlayVideo(isChecked: Boolean) {
        isPlayChecked = isChecked
    }

    fun updateComment(isChecked: Boolean) {
        isCommentChecked = isChecked
    }
}
