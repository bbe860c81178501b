/*
 * Holds the state for choosing a theme and music. populateTheme and populateMusic read the cached
 * lists from ApiModelStore and the saved choices from the application preferences, then publish
 * them through LiveData. analyzeTheme and analyzeMusic publish the item being picked right now.
 * The original*Id fields hold the saved choice and the current*Id fields hold the one shown, so
 * observers can compare the two. getClipList fills clipsList from the media repository, apart from
 * the rest.
 */
package com.allafen.mystory.oneday.sales.ui.theme

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getSelectedMusicUuid
import com.allafen.mystory.oneday.extensions.getSelectedThemeUuid
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.MediaRepository
import com.allafen.mystory.oneday.sales.database.tables.SalesClips
import com.allafen.mystory.oneday.sales.model.ChannelContent
import com.allafen.mystory.oneday.sales.model.response.MusicResponse
import com.allafen.mystory.oneday.sales.model.response.ThemeResponse
import com.allafen.mystory.oneday.util.Coroutines

class ThemeViewModel(
    private val channelRepository: ChannelRepository,
    private val mediaRepository: MediaRepository
) :
    ViewModel() {
    private val TAG = ThemeViewModel::class.java.simpleName
    var originalThemeId = MutableLiveData<String>()
    var currentThemeId = MutableLiveData<String>()
    var originalMusicId = MutableLiveData<String>()
    var currentMusicId = MutableLiveData<String>()
    var themeListLiveData = MutableLiveData<List<ThemeResponse>>()
    var musicListLiveData = MutableLiveData<List<MusicResponse>>()
    var realtimeThemeLiveData = MutableLiveData<String>()
    var realtimeMusicLiveData = MutableLiveData<String>()
    var channelContentLiveData = MutableLiveData<ChannelContent>()
    var channelImagePathLiveData = MutableLiveData<String>()
    var themeDownloadSuccess = MutableLiveData<Boolean>()
    /**
     * This is a plain list, so observers get no notice when getClipList changes it.
     */
    val clipsList = ArrayList<SalesClips>()
    var isItemClicked = MutableLiveData<Boolean>()
    fun getClipList(videoUniqueId: String) {
        Coroutines.io {
            // A null result from the database adds nothing; otherwise the clips are appended, and
            // nothing in this class clears the list first.
            mediaRepository.getClipsFromDB(videoUniqueId)?.let {
                clipsList.addAll(it)
            }
        }
    }

    fun populateTheme() {
        Coroutines.main {
            val themeList = ApiModelStore.getThemeList()
            OneDayLog.d(TAG, "Themes = $themeList")
            // postValue hands the value to the main thread later, so observers see it after this
            // block; if several posts reach one LiveData before delivery, only the last is
            // delivered.
            themeListLiveData.postValue(themeList)
            val musicUuid =
                getSelectedMusicUuid(OneDayApplication.sharedInstance.getPreferences())
            // Only the current music is set here, not originalMusicId; populateMusic sets both.
            if (musicUuid != null) {
                currentMusicId.postValue(musicUuid)
            }
            // The theme falls back in order: the saved preference, then the selected community's
            // default theme, then the marker "no theme".
            if (getSelectedThemeUuid(OneDayApplication.sharedInstance.getPreferences()) != null) {
                val themeUuid =
                    getSelectedThemeUuid(OneDayApplication.sharedInstance.getPreferences())
                currentThemeId.postValue(themeUuid)
                originalThemeId.postValue(themeUuid)
            } else {
                if(OneDayAccountSessionManager.getInstance().selectedCommunity?.defaultTheme?.themeUuid != null){
                    OneDayAccountSessionManager.getInstance().selectedCommunity?.defaultTheme?.themeUuid?.let {
                        currentThemeId.postValue(
                            it
                        )
                        originalThemeId.postValue(it)
                    }
                }else{
                    // originalThemeId is not posted in this branch, so it keeps whatever value it
                    // had, which is null if it was never set.
                    currentThemeId.postValue("no theme")
                }
            }
        }
    }

    fun populateMusic() {
        Coroutines.main {
            val musicList = ApiModelStore.musicList
            OneDayLog.d(TAG, "Music = $musicList")
            musicListLiveData.postValue(musicList)
            val themeUuid =
                getSelectedThemeUuid(OneDayApplication.sharedInstance.getPreferences())
            // This mirrors populateTheme: only currentThemeId is refreshed from preferences, and
            // originalThemeId is left to populateTheme.
            if (themeUuid != null) {
                currentThemeId.postValue(themeUuid)
            }
            if (getSelectedMusicUuid(OneDayApplication.sharedInstance.getPreferences()) != null) {
                val musicUuid =
                    getSelectedMusicUuid(OneDayApplication.sharedInstance.getPreferences())
                currentMusicId.postValue(musicUuid)
                originalMusicId.postValue(musicUuid)
            } else {
                // Music has no community default to fall back on, so only currentMusicId gets the
                // "no music" marker, and originalMusicId is not posted.
                currentMusicId.postValue("no music")
            }
        }
    }

    /**
     * Publishes the picked theme's id on its own LiveData, without touching currentThemeId or the
     * saved preference.
     */
    fun analyzeTheme(themeResponse: ThemeResponse) {
        realtimeThemeLiveData.postValue(themeResponse.themeUuid)
    }

    /**
     * Same as analyzeTheme, for music: only realtimeMusicLiveData changes.
     */
    fun analyzeMusic(musicResponse: MusicResponse) {
        realtimeMusicLiveData.postValue(musicResponse.musicUuid)
    }

}
