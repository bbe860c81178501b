/*
 * A process-wide singleton, built lazily from the application context, that lifecycle owners add
 * as an observer. It counts started owners so that one ConnectivityManager callback serves all of
 * them. Both the start event and the binder-thread callbacks recheck NetworkUtil.isConnected. A
 * value is published only when it differs from lastConnected.
 */
package com.allafen.mystory.oneday.controllers

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.util.NetworkUtil

/**
 * Watches the device's network while at least one observing lifecycle is started, and publishes
 * whether it is connected in [networkStatus]. The value changes only when the state changes.
 */
class NetworkStatusMonitor private constructor(private val context: Context) : LifecycleObserver {

    companion object {
        /**
         * by lazy is synchronized, and the first access must come after
         * OneDayApplication.sharedInstance is set.
         */
        val instance: NetworkStatusMonitor by lazy {
            NetworkStatusMonitor(OneDayApplication.sharedInstance.applicationContext)
        }
    }

    /**
     * Built from the application context, so the singleton holds no activity.
     */
    private val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val status = MutableLiveData<Boolean>()

    /**
     * True while the device is connected
     */
    val networkStatus: LiveData<Boolean>
        get() = status

    // Number of started lifecycles; the callback is registered while it is above zero
    private var startedCount = 0

    // Last state handed to [status], including a posted value not yet delivered
    @Volatile
    private var lastConnected: Boolean? = null

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            update()
        }

        override fun onLost(network: Network) {
            update()
        }
    }

    // Callbacks arrive on a binder thread, so the value is posted
    private fun update() {
        // Rechecks the whole device rather than the reported network. If one of two networks is
        // lost, the device stays connected and no false is posted.
        val connected = NetworkUtil.isConnected(context)
        if (lastConnected != connected) {
            lastConnected = connected
            status.postValue(connected)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // Example: two started activities bring the count to 2. The first onStart registers the
        // callback; the second only rechecks the state.
        if (startedCount++ == 0) {
            connectivityManager.registerNetworkCallback(NetworkRequest.Builder().build(), networkCallback)
        }
        val connected = NetworkUtil.isConnected(context)
        if (lastConnected != connected) {
            lastConnected = connected
            // Lifecycle events arrive on the main thread, so the value is set directly and
            // observers get it at once.
            status.value = connected
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        // Unregisters when the last started owner stops. The count check keeps an extra ON_STOP
        // from driving the count below zero.
        if (startedCount > 0 && --startedCount == 0) {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        }
    }
}
