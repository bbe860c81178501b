/*
 * Loads the signed-in sales user's contact details from the account session and uploads a new
 * profile picture. The init block fills the user, email, mobile and name fields once, at
 * construction. An upload runs in this order: uploadProfilePic re-saves the image through
 * compressLogo, uploadProfileAndSetUserData sends it inside Coroutines.io, and updateUserLogoUrl
 * then records the new URL inside Coroutines.main. Each path ends by posting one Boolean to
 * profilePicStatusLiveData.
 */
package com.allafen.mystory.oneday.sales.ui.accounts

import android.net.Uri

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.extensions.getFileSize
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.User
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.database.tables.SalesUser
import com.allafen.mystory.oneday.sales.model.UpdateUserRequest
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.HeaderUtils

import java.io.File
import java.util.UUID

class AccountsViewModel(private val userRepository: UserRepository) : ViewModel() {
    var user: SalesUser? = null
    var email: String? = null
    var mobile: String? = null
    var name: String? = null
    /**
     * Gets true only when the user update returns a user and a logo URL was given; every other
     * outcome posts false.
     */
    val profilePicStatusLiveData = MutableLiveData<Boolean>()

    init {
        getUserLocalData()
    }

    /**
     * getting user saved in the account session
     *
     */

    fun getUserLocalData() {
        // If the session or its sales user is null, the fields keep their earlier values, which
        // are null at construction.
        val appUser: SalesUser? = OneDayAccountSessionManager.getInstance()?.getSalesUser()
        if (appUser != null) {
            user = appUser
            email = appUser.userEmailAddress
            mobile = appUser.userPhone
            // A missing part is printed as text, so a null last name gives "Ann null".
            name = "${appUser.userFirstName} ${appUser.userLastName}"
        }
    }

    /**
     * getInitial from first name and last name
     *
     */

    fun getInitials(): String {
        var initials = ""
        // The blank check stops first() from throwing on an empty trimmed name. For example, " ann
        // " and "lee" give "AL", a blank first name gives "L", and two blank names give "".
        if (!user?.userFirstName.isNullOrBlank()) {
            initials =
                user?.userFirstName?.trim()?.first()?.uppercaseChar().toString()
        }
        if (!user?.userLastName.isNullOrBlank()) {
            initials =
                initials + user?.userLastName?.trim()?.first()?.uppercaseChar().toString()
        }
        return initials
    }

    fun uploadProfilePic(profilePicFile: File) {
        val appUser = OneDayAccountSessionManager.getInstance()?.getSalesUser()
        val logoUrl = appUser?.uploadPath

        // Compression runs even when the upload path is empty, though its result is then unused.
        val compressedProfilePic = compressLogo(appUser?.userId, profilePicFile)

        //compressed logo upload
        if (!logoUrl.isNullOrEmpty() && compressedProfilePic != null) {
            OneDayLog.d(
                "LogoImageSize",
                "Original: ${profilePicFile.getFileSize()} || Compressed: ${compressedProfilePic.getFileSize()}"
            )
            // The target is the user's upload path, then a random UUID, then the compressed file's
            // extension, for example "<uploadPath><uuid>.jpg".
            uploadProfileAndSetUserData(
                logoUrl + "${UUID.randomUUID()}.${compressedProfilePic.extension}",
                compressedProfilePic
            )
        } else if (logoUrl.isNullOrEmpty()) {
            // The update is sent with a null logo URL, so the status posted is always false.
            updateUserLogoUrl(null)
        } else {
            profilePicStatusLiveData.postValue(false)
        }
    }

    private fun uploadProfileAndSetUserData(logoUrl: String, profilePicFile: File) = Coroutines.io {
        try {
            val response =
                userRepository.uploadProfilePic(HeaderUtils.getSalesHeaders(), profilePicFile, logoUrl)
            // A false or thrown upload posts false and skips the user update.
            if (response) updateUserLogoUrl(logoUrl) else profilePicStatusLiveData.postValue(false)
        } catch (ex: Exception) {
            OneDayLog.e("uploadProfileAndSetUserData", ex.errorMessage())
            profilePicStatusLiveData.postValue(false)
        }
    }

    private fun updateUserLogoUrl(logoUrl: String?) = Coroutines.main {
        val response: User? = try {
            // The !! throws when there is no session user; the catch below turns this into a null
            // response.
            val appUser: SalesUser = OneDayAccountSessionManager.getInstance()?.getSalesUser()!!
            val userRequest = UpdateUserRequest(
                logoUrl = logoUrl
            )
            userRepository.updateUser(
                HeaderUtils.getCommonHeaders(modifiedEp = appUser.modifiedEp),
                appUser.userId,
                userRequest
            )
        } catch (ex: Exception) {
            null
        }
        profilePicStatusLiveData.postValue(response != null && logoUrl != null)
    }

    /**
     * Re-saves the profilePic file as logo.jpg in the user's temp logo path
     *
     * @return [File] the saved logo, or null if it could not be saved
     */
    private fun compressLogo(userUuid: String?, profilePicFile: File): File? {
        var compressedProfilePic: File? = null
        if (userUuid != null) {
            val destinationFilePath =
                FileUtils.getSalesUserTempLogoPath( userUuid, "logo.jpg")
            compressedProfilePic = File(destinationFilePath)
            // Any old logo.jpg is deleted before the file is created again.
            if (FileUtils.doesFileExist(destinationFilePath)) compressedProfilePic.delete()
            FileUtils.createFile(compressedProfilePic)
            val destinationBitmap =
                FileUtils.getImageFrom(profilePicFile.toString())
            destinationBitmap?.let {
                if (FileUtils.saveImage(
                        it,
                        Uri.fromFile(compressedProfilePic)
                    )
                ) return compressedProfilePic
            }
            // Reached when the source image cannot be decoded or cannot be saved.
            return null
        }
        // Reached only when userUuid is null, so this returns null.
        return compressedProfilePic
    }


}
