/*
 * Answers connectivity questions from ConnectivityManager's active network info, which is fetched
 * afresh on every call.
 */
package com.allafen.mystory.oneday.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

/**
 * State of the device's active network. A null context reads as no network.
 */
object NetworkUtil {

    /**
     * A context without a ConnectivityManager, or a device with no active network, yields null
     * here.
     */
    private fun activeNetwork(context: Context?): NetworkInfo? =
            (context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo

    /**
     * Whether the active network is connected
     */
    fun isConnected(context: Context?): Boolean = activeNetwork(context)?.isConnected == true

    /**
     * Whether a network is connected or about to be
     */
    fun isNetworkAvailable(context: Context?): Boolean = activeNetwork(context)?.isConnectedOrConnecting == true

    /**
     * Whether the active network is a connected Wi-Fi network
     */
    fun isConnectedWifi(context: Context?): Boolean =
            activeNetwork(context)?.let { it.isConnected && it.type == ConnectivityManager.TYPE_WIFI } == true

    /**
     * Whether the active network is a connected mobile data network
     */
    fun isConnectedMobile(context: Context?): Boolean =
            activeNetwork(context)?.let { it.isConnected && it.type == ConnectivityManager.TYPE_MOBILE } == true
}
