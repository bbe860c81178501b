/*
 * Fetches event and video lists from the sales API, running each call through the inherited
 * apiRequest wrapper with the caller's header map. Only the event list is reshaped after the call;
 * both video lists are returned as the wrapper delivers them.
 */
package com.allafen.mystory.oneday.repository

import com.allafen.mystory.oneday.controllers.SalesApi
import com.allafen.mystory.oneday.controllers.api.SafeApiRequest
import com.allafen.mystory.oneday.sales.model.request.EventRequestModel
import com.allafen.mystory.oneday.sales.model.request.MyVideosRequestModel
import com.allafen.mystory.oneday.sales.model.response.EventResponseModel
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModel

class EventRepository(private val salesApi: SalesApi) : SafeApiRequest() {

    suspend fun getEventList(headerMap: HashMap<String,String>,eventRequestModel: EventRequestModel): EventResponseModel {

        return apiRequest(headerMap)
        {
            salesApi.getEvents(headerMap,eventRequestModel.getQueryMap())
        }.let {eventResponse ->
            val filteredEvents = eventResponse.events.filter { it.isMediaCreatedByUser == true }
            // Keeps only events whose isMediaCreatedByUser is exactly true, so a null flag is
            // dropped along with false. The read value is carried into the rebuilt response
            // unchanged.
            EventResponseModel(ArrayList(filteredEvents), eventResponse.read)
        }
    }

    suspend fun getMyVideosList(headerMap: HashMap<String,String>,myVideosRequestModel: MyVideosRequestModel): MyVideoResponseModel {

        return apiRequest(headerMap)
        {
            salesApi.getMedia(headerMap,myVideosRequestModel.getQueryMap())
        }
    }

    suspend fun getResidentVideosList(headerMap: HashMap<String, String>, channelId:String): MyVideoResponseModel {

        return apiRequest(headerMap)
        {
            salesApi.getResidentMedia(headerMap,channelId)
        }
    }
}
