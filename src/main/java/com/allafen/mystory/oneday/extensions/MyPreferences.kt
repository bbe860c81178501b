/*
 * Extension properties and functions on SharedPreferences that read and write the app's settings,
 * one key per value. Plain booleans, longs, strings and string sets use the typed put and get
 * calls, while objects and lists are turned into JSON with Gson when written and parsed back when
 * read. Every setter finishes with apply(), which updates the in-memory values at once and writes
 * to disk in the background. When a key is missing, getters return a default, null or an empty
 * list, each property in its own way, and some of them catch parse errors while others let them
 * reach the caller. Two properties do more than that: uniqueId writes a value the first time it is
 * read, and the welcome flag is tied to the current sales user's email from
 * OneDayAccountSessionManager.
 */
package com.allafen.mystory.oneday.extensions

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.allafen.mystory.oneday.application.OnedayRegion
import com.allafen.mystory.oneday.controllers.OneDayAccount
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.videocomposition.ONETimeline
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.logging.model.Logs
import com.allafen.mystory.oneday.model.AWS3AccessInfo
import com.allafen.mystory.oneday.model.AWSTokenInfo
import com.allafen.mystory.oneday.model.CommunityList
import com.allafen.mystory.oneday.model.ContactInfo
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem
import com.allafen.mystory.oneday.sales.model.response.ThemeResponse
import java.util.UUID

/**
 * Backs selectedRegionSales only; selectedRegion further down uses the separate key
 * "selectedRegion", so the two regions are stored independently.
 */
private const val KEY_REGION = "region"

private const val KEY_USER_UUID = "user_uuid"
private const val KEY_SELECTED_MUSIC_UUID = "selected_music_uuid"

private const val KEY_SELECTED_THEME_UUID = "selected_theme_uuid"
private const val KEY_IS_USE_DEFAULT_THEME = "is_use_default_theme"
private const val KEY_CHANNEL_UUID = "channel_uuid"

private const val KEY_COMMUNITY_UUID = "community_uuid"

private const val KEY_CRM_VENDOR = "crmVendor"

private const val KEY_DEFAULT_COMMUNITY_UUID = "default_community_uuid"

private const val KEY_LIST_COMMUNITY_UUID = "list_community_uuid"

private const val KEY_USERS_SEEN_WELCOME = "UsersSeenWelcome"

/**
 * The getter never yields null even though the type allows it, since a missing key reads as false.
 */
var SharedPreferences.isUseDefaultTheme: Boolean?
    get() = getBoolean(KEY_IS_USE_DEFAULT_THEME, false)
    set(newValue) {
        val editor = edit()
        // Assigning null throws at the !! before anything is written, so callers must pass true or
        // false.
        editor.putBoolean(KEY_IS_USE_DEFAULT_THEME, newValue!!).apply()
    }

var SharedPreferences.selectedMusicUuid: String?
    get() = getString(KEY_SELECTED_MUSIC_UUID, null)
    set(newValue) {
        // Passing null to putString removes the key, so the getter returns null again afterwards.
        edit().putString(KEY_SELECTED_MUSIC_UUID, newValue).apply()
    }

var SharedPreferences.selectedThemeUuid: String?
    get() = getString(KEY_SELECTED_THEME_UUID, null)
    set(newValue) {
        edit().putString(KEY_SELECTED_THEME_UUID, newValue).apply()
    }

var SharedPreferences.selectedRegionSales: String?
    get() = getString(KEY_REGION, null)
    set(newValue) {
        edit().putString(KEY_REGION, newValue).apply()
    }

var SharedPreferences.userUuid: String
    get() = getString(KEY_USER_UUID, "") ?: ""
    set(newValue) {
        edit().putString(KEY_USER_UUID, newValue).apply()
    }

var SharedPreferences.channelUuid: String?
    get() = getString(KEY_CHANNEL_UUID, "")
    set(newValue) {
        edit().putString(KEY_CHANNEL_UUID, newValue).apply()
    }

var SharedPreferences.communityUuid: String
    get() = getString(KEY_COMMUNITY_UUID, "") ?: ""
    set(newValue) {
        edit().putString(KEY_COMMUNITY_UUID, newValue).apply()
    }

var SharedPreferences.crmVendor: String
    get() = getString(KEY_CRM_VENDOR, "") ?: ""
    set(newValue) {
        edit().putString(KEY_CRM_VENDOR, newValue).apply()
    }

var SharedPreferences.defaultCommunityUuid: String?
    get() = getString(KEY_DEFAULT_COMMUNITY_UUID, "")
    set(newValue) {
        edit().putString(KEY_DEFAULT_COMMUNITY_UUID, newValue).apply()
    }

val SharedPreferences.account: OneDayAccount.AccountModel?
    get() {
        // The account is stored as JSON under the literal key "OneDayAccount", which setAccount
        // below also uses.
        val accountString = getString("OneDayAccount", null)
        return when (accountString) {
            null -> null
            else -> {
                // Malformed or incompatible JSON is caught here and read as null instead of
                // throwing.
                try {
                    Gson().fromJson(accountString, OneDayAccount.AccountModel::class.java)
                } catch (ex: Exception) {
                    null
                }
            }
        }
    }
fun SharedPreferences.setAccount(account: OneDayAccount.AccountModel?) {
    // toJson also runs for null, but its result is used only on the non-null branch.
    val accountString = Gson().toJson(account)
    if (account != null) {
        edit().putString("OneDayAccount", accountString).apply()
    } else {
        // Clearing removes the key, so the account getter sees a missing string and returns null.
        edit().remove("OneDayAccount").apply()
    }
}

val SharedPreferences.timelines: ArrayList<ONETimeline>
    get() {
        val json = this.getString("ONETimelines", "")
        // The TypeToken keeps the element type, so Gson builds ONETimeline objects rather than
        // generic maps.
        val type = object : TypeToken<List<ONETimeline>>() {}.type
        return if (json.isNullOrEmpty()) {
            arrayListOf()
        } else
            Gson().fromJson(json, type)
    }
fun SharedPreferences.setTimelines(timelines: ArrayList<ONETimeline>) {
    val stringArray = Gson().toJson(timelines)
    edit().putString("ONETimelines", stringArray).apply()
}


var SharedPreferences.pendingUploads: ArrayList<Video>
    get() {
        val json = this.getString("pendingUploads", "")
        val type = object : TypeToken<List<Video>>() {}.type
        return try {
            if (json.isNullOrEmpty()) {
                arrayListOf()
            } else {
                // A stored "null" parses to null and is replaced by an empty list, so this getter
                // never returns null.
                Gson().fromJson(json, type) ?: arrayListOf()
            }
        } catch (ex: Exception) {
            arrayListOf()
        }
    }
    set(pendingVideos) {
        val json = Gson().toJson(pendingVideos)
        edit().putString("pendingUploads", json).apply()
    }

var SharedPreferences.communityUuids: ArrayList<String>?
    get() {
        val json = getString(KEY_LIST_COMMUNITY_UUID, null)
        val type = object : TypeToken<List<String>>() {}.type
        // With the key missing, json is null and Gson returns null for a null string, so the
        // result is null rather than an empty list.
        return Gson().fromJson(json, type)
    }
    set(newValue) {
        // Assigning null stores the JSON text "null", which reads back as null.
        edit().putString(KEY_LIST_COMMUNITY_UUID, Gson().toJson(newValue)).apply()
    }
// Only returned when there is more than one community to switch between
var SharedPreferences.switchCommunity: List<CommunityList.Community>?
    get() {
        val list : List<CommunityList.Community>?
        val accountArray = this.getString("OneDaySwitchCommunity", null)
        return when (accountArray) {
            null -> {
                null
            }
            else -> {
                // Parsed without element type information, so each element comes back as a generic
                // map and is converted below.
                val aList = Gson().fromJson(accountArray, ArrayList::class.java)
                list = ArrayList()
                for (obj in aList) {
                    // Each element goes back through a JSON tree into a Community; asJsonObject
                    // throws if an element is not an object, and nothing here catches it.
                    val jsonElement = Gson().toJsonTree(obj).asJsonObject
                    val switchCommunityData = Gson().fromJson(jsonElement, CommunityList.Community::class.java)
                    list.add(switchCommunityData)
                }
                // The size check runs on the raw list after every element is converted, so a
                // one-element list is still parsed and then dropped as null.
                if (aList.size > 1) {
                    list
                } else {
                    null
                }
            }
        }
    }
    set(newValue) {
        val accountArray = Gson().toJson(newValue)
        // A null assignment removes the key, and a later read returns null from the first branch.
        if (newValue != null) {
            edit().putString("OneDaySwitchCommunity", accountArray).apply()
        } else {
            edit().remove("OneDaySwitchCommunity").apply()
        }
    }
var SharedPreferences.offlineLogs: ArrayList<Logs>?
    get() {
        val list:ArrayList<Logs>?
        val offlineLogs = this.getString("OfflineLogs", null)
        return when (offlineLogs) {
            null -> {
                null
            }
            else -> {
                // Same two-step conversion as switchCommunity: raw maps first, then each one is
                // mapped to Logs.
                val aList = Gson().fromJson(offlineLogs, ArrayList::class.java)
                list = ArrayList()
                for(obj in aList){
                    val jsonElement = Gson().toJsonTree(obj).asJsonObject
                    val switchCommunityData = Gson().fromJson(jsonElement, Logs::class.java)
                    list.add(switchCommunityData)
                }
                // A stored empty list reads as null, so callers see null both when nothing was
                // saved and when the saved list was empty.
                if (!list.isNullOrEmpty()) {
                    list
                }else{
                    null
                }
            }
        }
    }
    set(newValue) {
        // Null removes the key, and any list, even an empty one, is stored as JSON.
        when(newValue) {
            null -> {
                edit().remove("OfflineLogs").apply()
            }
            else -> {
                val accountArray = Gson().toJson(newValue)
                edit().putString("OfflineLogs", accountArray).apply()
            }
        }
    }

var SharedPreferences.communityName: String?
    get() = when {
        // Reads the key twice; the result is always what getString("CommunityName", null) returns.
        getString("CommunityName", null) != null -> getString(
            "CommunityName",
            null
        )
        else -> null
    }
    set(newValue) {
        edit().putString("CommunityName", newValue).apply()
    }

var SharedPreferences.isVerified: Boolean?
    get() = getBoolean("isVerified", false)
    set(newValue) {
        val editor = edit()
        // Same rule as isUseDefaultTheme: assigning null throws at the !!.
        editor.putBoolean("isVerified", newValue!!).apply()
    }

var SharedPreferences.isSalesUserLoggedIn: Boolean
    get() = getBoolean("isSalesUserLoggedIn", false)
    set(newValue) {
        edit().putBoolean("isSalesUserLoggedIn", newValue).apply()
    }

var SharedPreferences.salesUserToken: AWSTokenInfo?
    get() {
        // A stored "null" string is not null here, so Gson parses it and returns null; parse
        // errors are not caught.
        return when (getString("salesUserToken", null)) {
            null -> null
            else -> Gson().fromJson(getString("salesUserToken", null), AWSTokenInfo::class.java)
        }
    }
    set(newValue) {
        // Null becomes the text "null", so the key stays present but reads back as null.
        val accountArray = Gson().toJson(newValue)
        edit().putString("salesUserToken", accountArray).apply()
    }

var SharedPreferences.verifyEmailSent: Boolean?
    get() = getBoolean("verifyEmailSent", false)
    set(newValue) {
        val editor = edit()
        editor.putBoolean("verifyEmailSent", newValue!!).apply()
    }

var SharedPreferences.emailId: String?
    get() = when {
        getString("EmailAddress", null) != null -> getString(
            "EmailAddress",
            null
        )
        else -> null
    }
    set(newValue) {
        edit().putString("EmailAddress", newValue).apply()
    }
var SharedPreferences.countryCode: String?
    get() = when {
        getString("CountryCode", null) != null -> getString(
                "CountryCode",
                null
        )
        else -> null
    }
    set(newValue) {
        edit().putString("CountryCode", newValue).apply()
    }
var SharedPreferences.marketingMembersId: Set<String>
    get() = getStringSet("MarketingMemberId", HashSet()) ?: HashSet()
    set(newValue) {
        edit().putStringSet("MarketingMemberId", newValue).apply()
    }

var SharedPreferences.awsAccessInfo: AWS3AccessInfo?
    get() {
        // Same pattern as salesUserToken: a stored "null" reads back as null, and malformed JSON
        // throws to the caller.
        return when (getString("accessInfo", null)) {
            null -> null
            else -> Gson().fromJson(getString("accessInfo", null), AWS3AccessInfo::class.java)
        }
    }
    set(newValue) {
        val accountArray = Gson().toJson(newValue)
        edit().putString("accessInfo", accountArray).apply()
    }

// Generates and stores a random id on first access
var SharedPreferences.uniqueId: String
    get() {
        val storedId = getString("UniqueId", null)
        return when {
            storedId != null -> {
                storedId
            }
            else -> {
                // Assigning through the setter saves the new id, so every later read returns this
                // same value.
                val id =  UUID.randomUUID().toString()
                uniqueId = id
                id
            }
        }
    }
    set(newValue) {
        edit().putString("UniqueId", newValue).apply()
    }


var SharedPreferences.videoRestored: Boolean
    get() = getBoolean("VideoRestored", false)
    set(newValue) {
        edit().putBoolean("VideoRestored", newValue).apply()
    }

var SharedPreferences.allowedCellDataUpload: String
    get() = getString("AllowedCellDataUpload", "OFF") ?: "OFF"
    set(newValue) {
        edit().putString("AllowedCellDataUpload", newValue).apply()
    }

var SharedPreferences.defaultAboutMeFirstStory: String
    get() = getString("DefaultAboutMeFirstStory", "OFF") ?: "OFF"
    set(newValue) {
        edit().putString("DefaultAboutMeFirstStory", newValue).apply()
    }

var SharedPreferences.isEnquireCRMEnabled: Boolean
    get() = getBoolean("isEnquireCRMEnabled", false)
    set(newValue) {
        edit().putBoolean("isEnquireCRMEnabled", newValue).apply()
    }

var SharedPreferences.isEnquireCRMMapped: Boolean
    get() = getBoolean("IsEnquireCRMMapped", false)
    set(newValue) {
        edit().putBoolean("IsEnquireCRMMapped", newValue).apply()
    }

var SharedPreferences.isSherpaEnabled: Boolean
    get() = getBoolean("IsSherpaEnabled", false)
    set(newValue) {
        edit().putBoolean("IsSherpaEnabled", newValue).apply()
    }

var SharedPreferences.isSherpaCommunityMapped: Boolean
    get() = getBoolean("IsSherpaCommunityMapped", false)
    set(newValue) {
        edit().putBoolean("IsSherpaCommunityMapped", newValue).apply()
    }

var SharedPreferences.selectedRegion: String
    get() = getString("selectedRegion", OnedayRegion.US.name) ?: OnedayRegion.US.name
    set(newValue) {
        edit().putString("selectedRegion", newValue).apply()
    }

var SharedPreferences.doNotShowPrompts: Boolean
    get() = getBoolean("doNotShowPrompts", false)
    set(newValue) {
        edit().putBoolean("doNotShowPrompts", newValue).apply()
    }

val SharedPreferences.contactInfo: ContactInfo?
get() {
    // Same parse-or-null pattern as account, under the key "contactInfo".
    val accountString = getString("contactInfo", null)
    return when (accountString) {
        null -> null
        else -> {
            try {
                Gson().fromJson(accountString, ContactInfo::class.java)
            } catch (ex: Exception) {
                null
            }
        }
    }
}
fun SharedPreferences.setContactInfo(account: ContactInfo?) {
    val accountString = Gson().toJson(account)
    if (account != null) {
        edit().putString("contactInfo", accountString).apply()
    } else {
        // Clearing removes the key, so the contactInfo getter returns null.
        edit().remove("contactInfo").apply()
    }
}

var SharedPreferences.themes: ArrayList<ThemeResponse>?
    get() {
        val accountArray = this.getString("salesThemes", null)
        return when (accountArray) {
            null -> {
                null
            }
            else -> {
                // Any failure, including an element that is not a JSON object, makes the whole
                // list null rather than dropping only that element.
                try {
                    val themes = ArrayList<ThemeResponse>()
                    val aList = Gson().fromJson(accountArray, ArrayList::class.java)
                    for(obj in aList){
                        val jsonElement = Gson().toJsonTree(obj).asJsonObject
                        val theme = Gson().fromJson(jsonElement, ThemeResponse::class.java)
                        themes.add(theme)
                    }
                    themes
                } catch (ex: Exception) {
                    null
                }
            }
        }
    }
    set(newValue) {
        // A null list is stored as "null", which the getter's conversion fails on and therefore
        // reads as null.
        val accountArray = Gson().toJson(newValue)
        edit().putString("salesThemes", accountArray).apply()
    }

// Holds md5 hashes of the email addresses of users who have seen the welcome
private var SharedPreferences.usersSeenWelcome: Set<String>
    get() = getStringSet(KEY_USERS_SEEN_WELCOME, setOf()) ?: setOf()
    set(newValue) {
        edit().putStringSet(KEY_USERS_SEEN_WELCOME, newValue).apply()
    }

var SharedPreferences.shouldShowWelcomeOnNotification: Boolean
    get() {
        // True only when there is a sales user with an email whose md5 hash is not yet in the seen
        // set; with no user or no email the result is false.
        return OneDayAccountSessionManager.instance.salesUser?.userEmailAddress?.let { email ->
            val hashedEmail = email.md5()
            !usersSeenWelcome.contains(hashedEmail)
        } ?: false
    }
    set(newValue) {
        // Assigning true does nothing, so once a hash is recorded this property cannot show the
        // welcome again for that email.
        if (!newValue) {
            OneDayAccountSessionManager.instance.salesUser?.userEmailAddress?.let { email ->
                val hashedEmail = email.md5()
                // Copies into a new mutable set before adding, so the set returned by getStringSet
                // is not changed in place and the write stores a fresh set.
                val seenWelcome = usersSeenWelcome.toMutableSet().apply {
                    add(hashedEmail)
                }
                usersSeenWelcome = seenWelcome
            }
        }
    }

var SharedPreferences.createVideoTime: Long?
    get() = getLong("CreateVideoTime", 0)
    set(newValue) {
        // Assigning null is ignored and the previous time stays stored.
        newValue?.let {
            edit().putLong("CreateVideoTime", newValue).apply()
        }

    }
var SharedPreferences.createProspectResidentTime: Long?
    get() = getLong("CreateProspectResident", 0)
    set(newValue) {
        // Same as createVideoTime: null keeps the old value, and a missing key reads as 0.
        newValue?.let {
            edit().putLong("CreateProspectResident", newValue).apply()
        }

    }
var SharedPreferences.isRefreshMyVideo: Boolean
    get() = getBoolean("isRefreshMyVideo", true)
    set(newValue) {
        edit().putBoolean("isRefreshMyVideo", newValue).apply()
    }
var SharedPreferences.myVideoList: ArrayList<MyVideoResponseModelItem>?
    get() {
        return try {
            // A missing key gives "", which Gson parses to null, so the getter returns null and
            // does not throw.
            getString("myVideoList", "")?.let {
                Gson().fromJson(
                    it,
                    object : TypeToken<ArrayList<MyVideoResponseModelItem>>() {}.type
                )
            }
        } catch (ex: Exception) {
            null
        }
    }
    set(newValue) {
        // toJson returns the text "null" for a null list, so this block always runs and a null
        // assignment stores "null", which reads back as null.
        Gson().toJson(newValue)?.let {
            edit().putString("myVideoList", it).apply()
        }

    }
