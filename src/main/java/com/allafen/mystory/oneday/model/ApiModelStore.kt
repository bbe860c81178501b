/*
 * A process-wide singleton that caches lists and settings, where any caller can read or replace
 * them. Getters hand out the same list instances, so changes to those lists are seen by every
 * other reader.
 */
package com.allafen.mystory.oneday.model

import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.NotificationSettingResponse
import com.allafen.mystory.oneday.sales.model.response.CommunityResponseModel
import com.allafen.mystory.oneday.sales.model.response.Event
import com.allafen.mystory.oneday.sales.model.response.MusicResponse
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem
import com.allafen.mystory.oneday.sales.model.response.StoryCategoryResponseModel
import com.allafen.mystory.oneday.sales.model.response.ThemeResponse

object ApiModelStore {


    var channelList: ArrayList<Channel> = ArrayList()

    var notificationSettings: NotificationSettingResponse = NotificationSettingResponse()
    /**
     * A property named notificationSettings already creates a JVM method setNotificationSettings,
     * so this one is renamed to avoid a signature clash. Java callers see it as
     * putNotificationSettings.
     */
    @JvmName("putNotificationSettings") fun setNotificationSettings(settings: NotificationSettingResponse) { notificationSettings = settings }


    var realtimeEventList: ArrayList<Event> = ArrayList()
    var communityList: ArrayList<CommunityResponseModel> = ArrayList()

    // Function forms of channelList and communityList, for callers written with getter calls
    @JvmName("channelListOf") fun getChannelList() = channelList
    @JvmName("communityListOf") fun getCommunityList() = communityList
    /**
     * These three need new JVM names for the same reason, since they would clash with the property
     * getters.
     */
    @JvmName("themeListOf") fun getThemeList() = themeList



    var realTimeCommunityResponseModel: CommunityResponseModel? =null

    var realtimeEventListTemp: ArrayList<Event> = ArrayList()
    /**
     * Nullable, so callers must handle null separately from false.
     */
    var isForceRefreshNotificationEvents : Boolean? = false

    var realtimeMyVideoMediaList : MyVideoResponseModelItem? =null
    var realtimeMyVideoMediaListTemp : MyVideoResponseModelItem? =null
    var myvideoLocalList : MyVideoResponseModelItem? =null



    var themeList: ArrayList<ThemeResponse> = ArrayList()

    var categoryList: ArrayList<StoryCategoryResponseModel.Category> = ArrayList()


    var musicList: ArrayList<MusicResponse> = ArrayList()




}
