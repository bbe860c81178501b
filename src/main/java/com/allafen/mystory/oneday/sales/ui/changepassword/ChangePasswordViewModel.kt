/*
 * Sends a password change through Amplify Auth and reports the outcome on passwordObserver: null
 * on success, the error's text on failure.
 */
package com.allafen.mystory.oneday.sales.ui.changepassword

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.amplifyframework.core.Amplify
import com.allafen.mystory.oneday.logging.OneDayLog

class ChangePasswordViewModel: ViewModel() {

    /**
     * The activity reads a null value as success, so the failure callback must always post
     * non-null text.
     */
    var passwordObserver: MutableLiveData<String> = MutableLiveData()

    fun updatePassword(currentPassword: String, newPassword: String) {
        Amplify.Auth.updatePassword(
            currentPassword,
            newPassword,
            { OneDayLog.i("ChangePasswordViewModel", "Updated password successfully")
                // postValue may be called from any thread, so the callback needs no switch to the
                // main thread.
                passwordObserver.postValue(null)
            },
            { OneDayLog.e("ChangePasswordViewModel", it.toString())
                passwordObserver.postValue(it.toString())
            }
        )
    }
}
