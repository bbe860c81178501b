/*
 * MemberModel is a singleton that holds the channel-type constants, factory functions for blank
 * members, and the Gson-mapped Member and UserSettings data classes. A Member's channel type is
 * read from its userSettings list and falls back to Individual. isSales combines that type with
 * the isMarketing flag. The Sherpa and Enquire checks each add two preference flags on top of
 * isSales. Photo paths are derived from userId under the app's files directory, and getRequestMap
 * builds a request body from a subset of the fields.
 */
package com.allafen.mystory.oneday.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.isEnquireCRMEnabled
import com.allafen.mystory.oneday.extensions.isEnquireCRMMapped
import com.allafen.mystory.oneday.extensions.isSherpaCommunityMapped
import com.allafen.mystory.oneday.extensions.isSherpaEnabled
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.util.DateUtil
import java.io.File
import java.io.Serializable
import java.util.UUID

/**
 * Model holds member specific parameters
 */

object MemberModel {
    private val TAG = MemberModel::class.java.name.toString()


    const val INDIVIDUAL="Individual"
    const val Sales="Sales"
    const val Group="Group"
    const val MARKETING="Marketing"

    /**
     * Starts from all-empty fields, userId "0" and zero ids, then replaces the empty email with a
     * random UUID followed by ".com", so no two created members share an email.
     */
    fun createMember() : Member
    {
        var member=Member("0","","","",0,0,"","", "",ArrayList())
        // Placeholder unique email for a member that has none yet
        member.email="${UUID.randomUUID()}.com"
        return member
    }
    /**
     * Uses the same blank base; setting isMarketing makes isSales() return true whatever
     * userSettings holds.
     */
    fun createMarketingMember() : Member
    {
        var member=MemberModel.Member("0","","","",0,0,"","", "",ArrayList());
        member.firstName="Sales and Marketing"
        member.isMarketing=true;
        return member;
    }
    data class Member(
        @SerializedName("UserId")  var userId: String,
        @SerializedName("FirstName") var firstName: String?,
        @SerializedName("LastName") var lastName: String?,
        @SerializedName("BirthDate")  var birthDate: String?,
        @SerializedName("CommunityId") var communityId: Int,
        @SerializedName("CompanyId")  var companyId: Int,
        @SerializedName("Email")  var email: String,
        @SerializedName("PhotoPath")  var photoPath: String?,
        @SerializedName("PhotoCreateDate")var photoCreateDate: String,
        @SerializedName("UserSettings")var userSettings:List<UserSettings>?) : Serializable {
        var isMarketing=false;
        /**
         * The getter ignores the backing field and always joins first and last name with a space,
         * treating null as empty, so a member with neither name yields " ". The setter splits only
         * at the first space: "Ann Lee Ray" gives firstName "Ann" and lastName "Lee Ray". Input
         * with no space leaves lastName unchanged.
         */
        var name: String = ""
            get() = (firstName ?: "") + " " + (lastName ?: "")
            set(newValue) {
                // Splits "First Last..." into first name and the remainder as last name
                val parts = Regex(" ").split(newValue, 2)
                if (parts.size > 0) firstName = parts[0]
                if (parts.size > 1) lastName = parts[1]
                field = newValue
            }
        var isDownloadingPhoto = false
        var photoFile: File? = null
        var recipients = ArrayList<RecipientModel.Recipient>();

        fun getPhotoFileName(): String {
          return "${userId}.jpeg";
        }

        fun getPhotoFilePath(): String {
            // Resolves to filesDir/ProfilePhotos/<userId>.jpeg, the same file name that
            // getPhotoFileName() returns.
            return OneDayApplication.getSharedInstance().applicationContext.filesDir.absolutePath+ "/" + "ProfilePhotos" + "/"+"${userId}.jpeg";
        }
        fun getChannelType():String
        {
            // The first setting whose key is exactly "ChannelType" wins; null userSettings or no
            // match gives Individual.
            var setting=userSettings?.firstOrNull { it.keys =="ChannelType"};
            return setting?.value ?: INDIVIDUAL;
        }

        // Property forms of getPhotoFilePath() and getChannelType(), for callers that read them as properties
        val photoFilePath: String
            /**
             * JvmName is needed because the default JVM getter names would clash with the existing
             * getPhotoFilePath() and getChannelType() methods.
             */
            @JvmName("photoFilePathValue") get() = getPhotoFilePath()
        val channelType: String
            @JvmName("channelTypeValue") get() = getChannelType()

        val formattedDob: String
            get() {
                var formattedDob = ""
                // A null or empty birthDate gives "", and a parse or format failure is logged and
                // also leaves "".
                if (birthDate != null && birthDate !!.length > 0) {
                    try {
                        val date = DateUtil.formatIsoDateStr(birthDate)
                        formattedDob = DateUtil.formatDate(date)
                    } catch (e: Exception) {
                        OneDayLog.e(TAG, e.message ?: "Birth Date Exception")
                    }

                }
                return formattedDob
            }

        fun getRequestMap(): HashMap<String, Any?> {
            val requestMap = HashMap<String, Any?>();
            requestMap["UserId"] = userId

            requestMap["FirstName"] = firstName
            requestMap["LastName"] = lastName
            requestMap["BirthDate"] = birthDate
            requestMap["CommunityId"] = communityId
            requestMap["Email"] = email
            // Roles is always sent as 1; companyId, the photo fields and userSettings are not
            // included.
            requestMap["Roles"] = 1
            return requestMap
        }

        fun isSales(): Boolean {
            // The comparison is exact and case-sensitive, so only the value "Sales" counts, or the
            // isMarketing flag.
            return getChannelType()== Sales || isMarketing
        }
        fun  isSherpaUser(context:Context) : Boolean {
            OneDayLog.d(TAG,"${isSales()} :: ${getPreferences(context).isSherpaEnabled()} :: ${getPreferences(context).isSherpaCommunityMapped()}")

            // The same three conditions are logged first, then read again from preferences for the
            // result; any false makes the result false.
            return isSales() && getPreferences(context).isSherpaEnabled() && getPreferences(context).isSherpaCommunityMapped();

        }

        fun  isEnquireUser(context:Context) : Boolean {
            OneDayLog.d(TAG,"${isSales()} :: ${getPreferences(context).isEnquireCRMEnabled()} :: ${getPreferences(context).isEnquireCRMMapped()}")

            return isSales() && getPreferences(context).isEnquireCRMEnabled() && getPreferences(context).isEnquireCRMMapped();

        }

    }


    data class UserSettings(
        @SerializedName("UserID")  var userId: String,
        @SerializedName("Keys")  var keys: String,
        @SerializedName("Value") var value: String,
        @SerializedName("IsUnique") var isUnique: Boolean): Serializable {

    }

    const val CREATED_DATE_KEY = "created_date_"
}
