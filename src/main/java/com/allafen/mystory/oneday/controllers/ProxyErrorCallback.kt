/*
 * Logs each SignalR hub proxy error at error level under the session manager's tag, using only the
 * throwable's message.
 */
package com.allafen.mystory.oneday.controllers

import com.allafen.mystory.oneday.logging.OneDayLog
import microsoft.aspnet.signalr.client.ErrorCallback

object ProxyErrorCallback: ErrorCallback {
    override fun onError(error: Throwable) {
        OneDayLog.e(OneDayAccountSessionManager.TAG, "proxy error : ${error.message}")
    }
}
