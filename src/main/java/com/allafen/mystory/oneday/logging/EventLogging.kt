/*
 * Reports app analytics events to Firebase Analytics, with one method per user action or failure.
 * Each method gets the analytics instance from the application object and fills a new Bundle. The
 * Bundle gets the signed-in account's ids from the session manager, fields from a Video or the
 * given id, and the app version, and is then logged under a fixed event name. No state is kept
 * between calls, and the session is read again each time, so an event logged while no account is
 * set carries a null UserId.
 */
package com.allafen.mystory.oneday.logging

import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getCommunityName

object EventLogging {

    fun uploadVideoSuccess(video : Video){
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(OneDayApplication.sharedInstance)
        val bundle = Bundle()
        // With no session manager instance or no account, the safe calls give null, and the key is
        // stored with a null value instead of being left out.
        bundle.putString("UserId",OneDayAccountSessionManager.getInstance()?.account?.userId)
        bundle.putString("Video_Title", video.videoName)
        // ThemeId is stored as an Int, while every other id in these events is stored as a String.
        bundle.putInt("ThemeId",video.videoThemeId)
        bundle.putString("ResidentId", video.userId)
        mFirebaseAnalytics.logEvent("Video_Uploaded_Success", bundle)
    }

    /**
     * Adds an error description, the upload start and fail times, and both version and build to
     * the fields sent on success.
     */
    fun uploadVideoFailed(video : Video,error : Error){
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(OneDayApplication.sharedInstance)
        val bundle = Bundle()
        bundle.putString("UserId",OneDayAccountSessionManager.getInstance()?.account?.userId)
        bundle.putString("Video_Title", video.videoName)
        bundle.putInt("ThemeId",video.videoThemeId)
        bundle.putString("ResidentId", video.userId)
        // This default is kept only if reading the error below throws, because the empty catch
        // leaves desc as it was.
        var desc = "awsErrorException"
        // Picks message first, then localizedMessage, then toString. For example, Error("timeout")
        // gives "timeout", and Error() with neither text set gives toString(), which is
        // "java.lang.Error".
        try { if (error?.message.isNullOrEmpty())
            desc = if(error?.localizedMessage.isNullOrEmpty()) error.toString() else error?.localizedMessage.toString()
        else
            desc = error?.message.toString()
} catch ( e : Exception ) {}
        bundle.putString("Video_Upload_Error", desc)

        // A null start time stays null through the safe call, so the key is stored with a null
        // value and not the text "null".
        bundle.putString("Video_Upload_Start_Time",video.videoUploadStartTime?.toString())
        bundle.putString("Video_Upload_Fail_Time", video.videoUploadFailedTime?.toString() ?: null)

        val appVer = "4.0.2"
        // The build number is turned into a String before it is stored, so App_Build is sent as
        // text, the same as App_version.
        val buildVer = 136
        bundle.putString("App_version",appVer)
        bundle.putString("App_Build",buildVer.toString())
        mFirebaseAnalytics.logEvent("Video_Upload_Failed", bundle)
    }

    fun videoWatchedLocally(video : Video){
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(OneDayApplication.sharedInstance)
        val bundle = Bundle()
        bundle.putString("UserId",OneDayAccountSessionManager.getInstance()?.account?.userId)
        bundle.putString("Video_Title", video.videoName)
        // toString() on the nullable communityId gives the text "null" when there is no account,
        // so CommunityId is never a null value here.
        bundle.putString("CommunityId", OneDayAccountSessionManager.getInstance()?.account?.communityId.toString())
        bundle.putString("Is_Shared", video.videoShareStatus)
        // storyType is sent under a key that reads as a flag, and it goes in as the String the
        // Video holds.
        bundle.putString("Is_User_Story",video.storyType)
        bundle.putString("VideoId",video.videoUniqueId)

        val appVer = "4.0.2"
        bundle.putString("App_version",appVer)

        mFirebaseAnalytics.logEvent("Video_Watched_Locally", bundle)
    }

    fun signedIn() {
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(OneDayApplication.sharedInstance)
        val bundle = Bundle()
        bundle.putString("UserId",OneDayAccountSessionManager.getInstance()?.account?.userId)
        bundle.putString("CommunityId", OneDayAccountSessionManager.getInstance()?.account?.communityId.toString())
        // The community name is read from preferences, not from the session, so it can differ from
        // the session's CommunityId if the two disagree.
        bundle.putString("CommunityName", getCommunityName(getPreferences(OneDayApplication.sharedInstance)))
        val appVer = "4.0.2"
        bundle.putString("App_version",appVer)
        mFirebaseAnalytics.logEvent("Signed_In", bundle)
    }

    fun videoShare(video : Video){
        // Passes the application context instead of the application object, and both reach the
        // same analytics instance for the app.
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(OneDayApplication.sharedInstance.applicationContext)
        val bundle = Bundle()
        bundle.putString("UserId",OneDayAccountSessionManager.getInstance()?.account?.userId)
        bundle.putString("CommunityId", OneDayAccountSessionManager.getInstance()?.account?.communityId.toString())
        bundle.putString("VideoId",video.videoUniqueId)
        // Share_Type reuses storyType, the same field that other events send as Is_User_Story.
        bundle.putString("Share_Type",video.storyType)
        val appVer = "4.0.2"
        bundle.putString("App_version",appVer)
        mFirebaseAnalytics.logEvent("Video_Shared", bundle)
    }

    /**
     * The error text is sent exactly as the caller gives it. No default is used, unlike
     * uploadVideoFailed.
     */
    fun videoCompositionFailed(video : Video,error : String) {
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(OneDayApplication.sharedInstance)
        val bundle = Bundle()
        bundle.putString("UserId",OneDayAccountSessionManager.getInstance()?.account?.userId)
        bundle.putString("CommunityId", OneDayAccountSessionManager.getInstance()?.account?.communityId.toString())
        bundle.putString("VideoId",video.videoUniqueId)
        val appVer = "4.0.2"
        bundle.putString("App_version",appVer)
        bundle.putString("Composition_Failure_Error",error)
        mFirebaseAnalytics.logEvent("Video_Composition_Failed", bundle)
    }

    fun videoRestore(video : Video) {
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(OneDayApplication.sharedInstance)
        val bundle = Bundle()
        bundle.putString("UserId",OneDayAccountSessionManager.getInstance()?.account?.userId)
        bundle.putString("CommunityId", OneDayAccountSessionManager.getInstance()?.account?.communityId.toString())
        // Sends the same CommunityName lookup as signedIn, so both events name the community the
        // same way.
        bundle.putString("CommunityName", getCommunityName(getPreferences(OneDayApplication.sharedInstance)))
        bundle.putString("VideoId",video.videoUniqueId)
        val appVer = "4.0.2"
        bundle.putString("App_version",appVer)
        mFirebaseAnalytics.logEvent("Video_Restored", bundle)
    }

    /**
     * Sends the title and storyType but no VideoId, unlike the share and restore events.
     */
    fun saveToCameraRoll(video : Video) {
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(OneDayApplication.sharedInstance)
        val bundle = Bundle()
        bundle.putString("UserId",OneDayAccountSessionManager.getInstance()?.account?.userId)
        bundle.putString("CommunityId", OneDayAccountSessionManager.getInstance()?.account?.communityId.toString())
        bundle.putString("Video_Title", video.videoName)
        bundle.putString("Is_User_Story",video.storyType)
        val appVer = "4.0.2"
        bundle.putString("App_version",appVer)
        mFirebaseAnalytics.logEvent("Saved_To_Camera", bundle)
    }

    fun settingOpened() {
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(OneDayApplication.sharedInstance)
        val bundle = Bundle()
        bundle.putString("UserId",OneDayAccountSessionManager.getInstance()?.account?.userId)
        bundle.putString("CommunityId", OneDayAccountSessionManager.getInstance()?.account?.communityId.toString())
        val appVer = "4.0.2"
        bundle.putString("App_version",appVer)
        mFirebaseAnalytics.logEvent("Settings_Opened", bundle)
    }

    fun videoRecordedAndCreated(video : Video){
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(OneDayApplication.sharedInstance)
        val bundle = Bundle()
        bundle.putString("UserId",OneDayAccountSessionManager.getInstance()?.account?.userId)
        bundle.putString("CommunityId", OneDayAccountSessionManager.getInstance()?.account?.communityId.toString())
        bundle.putString("Video_Title", video.videoName)
        bundle.putString("Is_User_Story",video.storyType)
        bundle.putString("Is_Shared",video.videoShareStatus)
        bundle.putString("VideoId",video.videoUniqueId)
        val appVer = "4.0.2"
        bundle.putString("App_version",appVer)
        mFirebaseAnalytics.logEvent("Video_Recorded_And_Created", bundle)
    }

    /**
     * The resident id comes from the caller, while UserId and CommunityId still come from the
     * current session.
     */
    fun residentCreated(residentId : String) {
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(OneDayApplication.sharedInstance)
        val bundle = Bundle()
        bundle.putString("UserId",OneDayAccountSessionManager.getInstance()?.account?.userId)
        bundle.putString("CommunityId", OneDayAccountSessionManager.getInstance()?.account?.communityId.toString())
        bundle.putString("ResidentId",residentId)
        val appVer = "4.0.2"
        bundle.putString("App_version",appVer)
        mFirebaseAnalytics.logEvent("Resident_Created", bundle)
    }

    fun mainMenuOpened() {
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(OneDayApplication.sharedInstance)
        val bundle = Bundle()
        bundle.putString("UserId",OneDayAccountSessionManager.getInstance()?.account?.userId)
        bundle.putString("CommunityId", OneDayAccountSessionManager.getInstance()?.account?.communityId.toString())
        val appVer = "4.0.2"
        bundle.putString("App_version",appVer)
        mFirebaseAnalytics.logEvent("Main_Menu_Opened", bundle)
    }

    /**
     * Sends no CommunityId, only the user and the resident.
     */
    fun residentModified(residentId : String) {
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(OneDayApplication.sharedInstance)
        val bundle = Bundle()
        bundle.putString("UserId",OneDayAccountSessionManager.getInstance()?.account?.userId)
        bundle.putString("ResidentId",residentId)
        val appVer = "4.0.2"
        bundle.putString("App_version",appVer)
        mFirebaseAnalytics.logEvent("Resident_Modified", bundle)
    }

    /**
     * Has the same fields as residentModified, so the two events differ only in their event name.
     */
    fun editResidentOpened(residentId : String) {
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(OneDayApplication.sharedInstance)
        val bundle = Bundle()
        bundle.putString("UserId",OneDayAccountSessionManager.getInstance()?.account?.userId)
        bundle.putString("ResidentId",residentId)
        val appVer = "4.0.2"
        bundle.putString("App_version",appVer)
        mFirebaseAnalytics.logEvent("Edit_Resident_Opened", bundle)
    }

    fun noClipsInStoryEdit(clipSize : Int) {
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(OneDayApplication.sharedInstance)
        val bundle = Bundle()
        bundle.putString("UserId",OneDayAccountSessionManager.getInstance()?.account?.userId)
        // Here ?.toString() leaves a real null when there is no account, unlike the other methods,
        // which send the text "null".
        bundle.putString("CommunityId", OneDayAccountSessionManager.getInstance()?.account?.communityId?.toString())
        // The count is sent as text, so a clipSize of 0 is logged as "0".
        bundle.putString("ClipSize",clipSize.toString())
        val appVer = "4.0.2"
        bundle.putString("App_version",appVer)
        mFirebaseAnalytics.logEvent("No_Clips_In_Story_Edit", bundle)
    }
}
