/*
 * Presents each preference property as plain functions. Most keys have two forms: a top-level one
 * taking the SharedPreferences as a parameter, and an extension one. On the JVM both forms compile
 * to a static method with the same name and signature in this file's class. Where both exist, the
 * extension form carries an @JvmName such as accountOf or putCommunityUuid, and the top-level form
 * keeps getX or setX. Every function reads or assigns the property directly and keeps no state of
 * its own, so the calls can be made in any order.
 */
package com.allafen.mystory.oneday.extensions

import android.content.Context
import android.content.SharedPreferences
import com.allafen.mystory.oneday.controllers.OneDayAccount
import com.allafen.mystory.oneday.controllers.videocomposition.ONETimeline
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.model.AWS3AccessInfo
import com.allafen.mystory.oneday.model.AWSTokenInfo
import com.allafen.mystory.oneday.model.CommunityList
import com.allafen.mystory.oneday.model.ContactInfo
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.Preview
import com.allafen.mystory.oneday.sales.model.response.CommunityResponseModel
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem

/**
 * @file PreferenceAccessors.kt
 * Accessor functions over the preference properties of MyPreferences.kt and SalesPreference.kt,
 * for callers written as `getX(preferences)` / `setX(preferences, value)` or
 * `preferences.getX()` / `preferences.setX(value)`. Each reads or writes the one key of its
 * property.
 */

/**
 * The app's shared preferences, the same file as [preferences]
 */
fun getPreferences(context: Context): SharedPreferences = context.preferences

@JvmName("preferencesOf")
fun Context.getPreferences(): SharedPreferences = preferences

fun getAccount(preferences: SharedPreferences) = preferences.account
/**
 * Renamed for the same clash. Only a getter exists, so account is read-only through these
 * accessors.
 */
@JvmName("accountOf") fun SharedPreferences.getAccount() = account

fun getUserUuid(preferences: SharedPreferences) = preferences.userUuid
@JvmName("userUuidOf") fun SharedPreferences.getUserUuid() = userUuid
/**
 * value is a non-null String, so this key cannot be cleared this way. A Java caller passing null
 * fails Kotlin's parameter null check before the property is touched.
 */
fun setUserUuid(preferences: SharedPreferences, value: String) { preferences.userUuid = value }

fun getCommunityUuid(preferences: SharedPreferences) = preferences.communityUuid
@JvmName("communityUuidOf") fun SharedPreferences.getCommunityUuid() = communityUuid
fun setCommunityUuid(preferences: SharedPreferences, value: String) { preferences.communityUuid = value }
/**
 * This and setCommunityUuid(preferences, value) would both be the static
 * setCommunityUuid(SharedPreferences, String), hence the name putCommunityUuid.
 */
@JvmName("putCommunityUuid") fun SharedPreferences.setCommunityUuid(value: String) { communityUuid = value }
/**
 * Only the extension form exists, so there is no clash and the JVM name stays setCommunityUuids; a
 * null list is passed straight to the property.
 */
fun SharedPreferences.setCommunityUuids(value: ArrayList<String>?) { communityUuids = value }

fun getDefaultCommunityUuid(preferences: SharedPreferences) = preferences.defaultCommunityUuid
/**
 * Takes String?, unlike setCommunityUuid, so this key can be assigned null.
 */
fun setDefaultCommunityUuid(preferences: SharedPreferences, value: String?) { preferences.defaultCommunityUuid = value }

fun getCrmVendor(preferences: SharedPreferences) = preferences.crmVendor
@JvmName("crmVendorOf") fun SharedPreferences.getCrmVendor() = crmVendor
fun setCrmVendor(preferences: SharedPreferences, value: String) { preferences.crmVendor = value }

fun getTimelines(preferences: SharedPreferences) = preferences.timelines
@JvmName("timelinesOf") fun SharedPreferences.getTimelines() = timelines
/**
 * Unlike its neighbours, this calls the receiver-style setTimelines function instead of assigning
 * the timelines property, and its expression body returns whatever that call returns.
 */
fun setTimelines(preferences: SharedPreferences, value: ArrayList<ONETimeline>) = preferences.setTimelines(value)

fun getPendingUploads(preferences: SharedPreferences) = preferences.pendingUploads
@JvmName("pendingUploadsOf") fun SharedPreferences.getPendingUploads() = pendingUploads
fun setPendingUploads(preferences: SharedPreferences, value: ArrayList<Video>) { preferences.pendingUploads = value }
@JvmName("putPendingUploads") fun SharedPreferences.setPendingUploads(value: ArrayList<Video>) { pendingUploads = value }

fun getSwitchCommunity(preferences: SharedPreferences) = preferences.switchCommunity
@JvmName("switchCommunityOf") fun SharedPreferences.getSwitchCommunity() = switchCommunity
fun SharedPreferences.setSwitchCommunity(value: List<CommunityList.Community>?) { switchCommunity = value }

fun getCommunityName(preferences: SharedPreferences) = preferences.communityName
@JvmName("communityNameOf") fun SharedPreferences.getCommunityName() = communityName
fun setCommunityName(preferences: SharedPreferences, value: String?) { preferences.communityName = value }
@JvmName("putCommunityName") fun SharedPreferences.setCommunityName(value: String?) { communityName = value }

fun isVerified(preferences: SharedPreferences) = preferences.isVerified
/**
 * isVerified(preferences) and this extension would both map to the static
 * isVerified(SharedPreferences), hence verifiedOf. The setters take Boolean?, so null can be
 * stored as well as true and false.
 */
@JvmName("verifiedOf") fun SharedPreferences.isVerified() = isVerified
fun setVerified(preferences: SharedPreferences, value: Boolean?) { preferences.isVerified = value }
@JvmName("putVerified") fun SharedPreferences.setVerified(value: Boolean?) { isVerified = value }

/**
 * Extension only, so from Java this is the static isSalesUserLoggedIn(SharedPreferences) of this
 * file's class.
 */
fun SharedPreferences.isSalesUserLoggedIn() = isSalesUserLoggedIn
fun SharedPreferences.setSalesUserLoggedIn(value: Boolean) { isSalesUserLoggedIn = value }

fun getSalesUserToken(preferences: SharedPreferences) = preferences.salesUserToken
@JvmName("salesUserTokenOf") fun SharedPreferences.getSalesUserToken() = salesUserToken
/**
 * Accepts null, which lets a caller clear the stored token.
 */
fun SharedPreferences.setSalesUserToken(value: AWSTokenInfo?) { salesUserToken = value }

fun SharedPreferences.getVerifyEmailSent() = verifyEmailSent
fun SharedPreferences.setVerifyEmailSent(value: Boolean?) { verifyEmailSent = value }

fun SharedPreferences.getEmailId() = emailId
fun SharedPreferences.setEmailId(value: String?) { emailId = value }

fun SharedPreferences.getCountryCode() = countryCode
fun SharedPreferences.setCountryCode(value: String?) { countryCode = value }

fun getMarketingMembersId(preferences: SharedPreferences) = preferences.marketingMembersId
@JvmName("marketingMembersIdOf") fun SharedPreferences.getMarketingMembersId() = marketingMembersId
/**
 * Takes a non-null Set; to empty the key, pass an empty set.
 */
fun SharedPreferences.setMarketingMembersId(value: Set<String>) { marketingMembersId = value }

fun SharedPreferences.setAwsAccessInfo(value: AWS3AccessInfo?) { awsAccessInfo = value }

/**
 * Getter only; this file offers no way to assign uniqueId.
 */
fun SharedPreferences.getUniqueId() = uniqueId

fun getVideoRestored(preferences: SharedPreferences) = preferences.videoRestored
/**
 * Top-level forms only, so Kotlin code calls getVideoRestored(preferences), not
 * preferences.getVideoRestored().
 */
fun setVideoRestored(preferences: SharedPreferences, value: Boolean) { preferences.videoRestored = value }

fun SharedPreferences.getAllowedCellDataUpload() = allowedCellDataUpload
/**
 * The value is a String, not a Boolean.
 */
fun SharedPreferences.setAllowedCellDataUpload(value: String) { allowedCellDataUpload = value }

fun getDefaultAboutMeFirstStory(preferences: SharedPreferences) = preferences.defaultAboutMeFirstStory

fun SharedPreferences.isEnquireCRMEnabled() = isEnquireCRMEnabled
fun SharedPreferences.setEnquireCRMEnabled(value: Boolean) { isEnquireCRMEnabled = value }
fun SharedPreferences.isEnquireCRMMapped() = isEnquireCRMMapped
fun SharedPreferences.setEnquireCRMMapped(value: Boolean) { isEnquireCRMMapped = value }
fun SharedPreferences.isSherpaEnabled() = isSherpaEnabled
fun SharedPreferences.setSherpaEnabled(value: Boolean) { isSherpaEnabled = value }
fun SharedPreferences.isSherpaCommunityMapped() = isSherpaCommunityMapped
fun SharedPreferences.setSherpaCommunityMapped(value: Boolean) { isSherpaCommunityMapped = value }

fun getSelectedRegion(preferences: SharedPreferences) = preferences.selectedRegion
@JvmName("selectedRegionOf") fun SharedPreferences.getSelectedRegion() = selectedRegion
fun setSelectedRegion(preferences: SharedPreferences, value: String) { preferences.selectedRegion = value }
@JvmName("putSelectedRegion") fun SharedPreferences.setSelectedRegion(value: String) { selectedRegion = value }

fun getSelectedRegionSales(preferences: SharedPreferences) = preferences.selectedRegionSales
fun setSelectedRegionSales(preferences: SharedPreferences, value: String?) { preferences.selectedRegionSales = value }

fun SharedPreferences.isUseDefaultTheme() = isUseDefaultTheme
/**
 * The getter is extension-only and the setter top-level-only, so Kotlin reads
 * preferences.isUseDefaultTheme() but writes setUseDefaultTheme(preferences, value). Neither name
 * clashes, so neither is renamed.
 */
fun setUseDefaultTheme(preferences: SharedPreferences, value: Boolean?) { preferences.isUseDefaultTheme = value }

fun getSelectedThemeUuid(preferences: SharedPreferences) = preferences.selectedThemeUuid
@JvmName("selectedThemeUuidOf") fun SharedPreferences.getSelectedThemeUuid() = selectedThemeUuid
fun setSelectedThemeUuid(preferences: SharedPreferences, value: String?) { preferences.selectedThemeUuid = value }

fun getSelectedMusicUuid(preferences: SharedPreferences) = preferences.selectedMusicUuid
@JvmName("selectedMusicUuidOf") fun SharedPreferences.getSelectedMusicUuid() = selectedMusicUuid
fun setSelectedMusicUuid(preferences: SharedPreferences, value: String?) { preferences.selectedMusicUuid = value }

fun SharedPreferences.getDoNotShowPrompts() = doNotShowPrompts

fun SharedPreferences.getContactInfo() = contactInfo

fun SharedPreferences.getShouldShowWelcomeOnNotification() = shouldShowWelcomeOnNotification
fun SharedPreferences.setShouldShowWelcomeOnNotification(value: Boolean) { shouldShowWelcomeOnNotification = value }

fun SharedPreferences.getCreateVideoTime() = createVideoTime
fun SharedPreferences.setCreateVideoTime(value: Long?) { createVideoTime = value }
/**
 * Writes createProspectResidentTime, a property separate from createVideoTime; this file has no
 * getter for it.
 */
fun SharedPreferences.setCreateProspectResidentTime(value: Long?) { createProspectResidentTime = value }

fun SharedPreferences.isRefreshMyVideo() = isRefreshMyVideo
fun SharedPreferences.setRefreshMyVideo(value: Boolean) { isRefreshMyVideo = value }

fun SharedPreferences.getMyVideoList() = myVideoList
fun SharedPreferences.setMyVideoList(value: ArrayList<MyVideoResponseModelItem>?) { myVideoList = value }

fun getCommunityList(preferences: SharedPreferences) = preferences.communityList
/**
 * The getter above is top-level and this setter is an extension, so their JVM signatures differ
 * and no rename is needed.
 */
fun SharedPreferences.setCommunityList(value: ArrayList<CommunityResponseModel>?) { communityList = value }

fun getLocalVideoMap(preferences: SharedPreferences) = preferences.localVideoMap
@JvmName("localVideoMapOf") fun SharedPreferences.getLocalVideoMap() = localVideoMap
fun setLocalVideoMap(preferences: SharedPreferences, value: HashMap<String, Preview>?) { preferences.localVideoMap = value }
/**
 * Renamed putLocalVideoMap because it would otherwise share the JVM signature of
 * setLocalVideoMap(preferences, value).
 */
@JvmName("putLocalVideoMap") fun SharedPreferences.setLocalVideoMap(value: HashMap<String, Preview>?) { localVideoMap = value }

fun getChannelList(preferences: SharedPreferences) = preferences.channelList
@JvmName("channelListOf") fun SharedPreferences.getChannelList() = channelList
fun setChannelList(preferences: SharedPreferences, value: ArrayList<Channel>?) { preferences.channelList = value }
