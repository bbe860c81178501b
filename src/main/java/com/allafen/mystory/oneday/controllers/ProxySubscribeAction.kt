/*
 * When run, subscribes the hub proxy to "onConfigurationChanged" messages that carry one String.
 * Each message is logged and then handed to the manager's processConfigurationChange. The Void
 * argument to run is ignored.
 */
package com.allafen.mystory.oneday.controllers

import com.allafen.mystory.oneday.logging.OneDayLog
import microsoft.aspnet.signalr.client.Action
import microsoft.aspnet.signalr.client.hubs.HubProxy
import microsoft.aspnet.signalr.client.hubs.SubscriptionHandler1

class ProxySubscribeAction<E>(
    private val manager: OneDayAccountSessionManager, private val proxy: HubProxy
) : Action<Void?> {
    override fun run(v: Void?) {
        proxy.on("onConfigurationChanged", SubscriptionHandler1<String> { msg ->
            OneDayLog.d(OneDayAccountSessionManager.TAG, "proxy data : $msg")
            manager.processConfigurationChange(msg)
        }, String::class.java)
    }
}
