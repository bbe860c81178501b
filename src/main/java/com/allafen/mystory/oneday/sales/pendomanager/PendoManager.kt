/*
 * Wraps the Pendo analytics SDK so that every call is skipped when AppUtil.isConveyApp() returns
 * true. Initialization calls the SDK directly. Visitor switching and event tracking are wrapped in
 * Coroutines.io blocks. The two public event senders each build a string-keyed property map and
 * pass it through the private trackEvent, where the event type becomes the Pendo event name.
 */
package com.allafen.mystory.oneday.sales.pendomanager

import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.util.AppUtil
import com.allafen.mystory.oneday.util.Coroutines
import sdk.pendo.io.Pendo

/**
 * Pendo SDK Integration Analytics Tool
 *
 */
object PendoManager {
    // Using this function to check and init Pendo SDK
    fun initPendo(application:OneDayApplication, params:Pendo.PendoInitParams?) {
        // The same Convey check guards every SDK call in this object, so in that app Pendo is
        // never initialized or called.
        if(!AppUtil.isConveyApp()) {
            Pendo.initSDK(
                application,
                "PENDO_APP_KEY_PLACEHOLDER",
                 params
            )
        }

    }

    // Switches the Pendo visitor and account
    fun switchPendoUser(accountId: String?, visitorId: String?, visitorData: Map<String, Any>?, accountData: Map<String, Any>?) {
        if(!AppUtil.isConveyApp()) {
            // The switch and each tracked event are wrapped in separate Coroutines.io blocks, so
            // nothing here orders a visitor switch before events fired right after it.
            Coroutines.io {
                Pendo.switchVisitor(visitorId, accountId, visitorData, accountData)
            }
        }
    }

    // Fires a Pendo analytics event
    private fun trackEvent(eventName:String, eventProp:MutableMap<String, Any>) {
        if(!AppUtil.isConveyApp()) {
            Coroutines.io {
                Pendo.track(eventName, eventProp)
            }

        }
    }


    // Pendo Event
    fun sendAnalyticsPendo(type:String, screenName:String, discription:String){
        // "ScreenName" and "Description" are the property keys the event carries, and type becomes
        // the event name.
        val map = hashMapOf<String, Any>()
        map["ScreenName"] = screenName
        map["Description"] = discription

        trackEvent(type, map)
    }
    // Pendo event
    fun sendTimeTakenCreateVideoEvent(type: String, createdTime: Long, sharedOrSavedTime: Long, differenceTime:Long){
        // All three values are passed in, not computed here, so for example 1000, 4000 and 3000
        // are sent as given, and nothing checks that the difference matches the gap.
        val map = hashMapOf<String, Any>()
        map["Create Started"] = createdTime
        map["Share or Save"] = sharedOrSavedTime
        map["Time Taken"] = differenceTime

        trackEvent(type, map)
    }


}
