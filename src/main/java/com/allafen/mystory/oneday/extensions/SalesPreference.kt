/*
 * Adds SharedPreferences properties that store community lists, channel lists and a preview map as
 * Gson JSON strings under fixed keys. Setting null removes the key, and any other value is written
 * with apply, which saves asynchronously. Getters return null when the key is missing or, for the
 * lists, when the stored JSON holds no elements.
 */
package com.allafen.mystory.oneday.extensions

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.Preview
import com.allafen.mystory.oneday.sales.model.response.CommunityResponseModel

var SharedPreferences.communityList : ArrayList<CommunityResponseModel>?
    get() {
        var temp = getString("CommunityList", null)
        var result: ArrayList<CommunityResponseModel>? = null
        if (temp != null) {
            // Parsing to a raw ArrayList yields untyped elements, so each one is turned back into
            // a JSON object and parsed as CommunityResponseModel; asJsonObject throws for an
            // element that is not an object.
            val loadedArray = Gson().fromJson(temp, ArrayList::class.java)
            var tmp = ArrayList<CommunityResponseModel>()
            loadedArray.forEach {
                val temp1 = Gson().toJsonTree(it)
                val obj = temp1.asJsonObject
                val temp = Gson().fromJson(obj, CommunityResponseModel::class.java)
                tmp.add(temp)
            }
            if (tmp.isNotEmpty()) {
                result = tmp
            }
        }
        return result
    }
    set(value) {
        if (value == null) {
            edit().remove("CommunityList").apply()
        } else {
            val temp = Gson().toJson(value)
            edit().putString("CommunityList", temp).apply()
        }
    }

var SharedPreferences.localVideoMap: HashMap<String, Preview>?
    get() {
        val temp = getString("LocalVideoMap", "")
        var result: HashMap<String, Preview>? = null
        // A missing key falls back to an empty string, and both missing and empty return null
        // rather than an empty map.
        if (temp != null && temp.isNotEmpty()) {
            result = Gson().fromJson(temp, object : TypeToken<HashMap<String, Preview?>?>() {}.type)
        }
        return result
    }
    set(value) {
        if (value == null) {
            edit().remove("LocalVideoMap").apply()
        } else {
            val temp = Gson().toJson(value)
            edit().putString("LocalVideoMap", temp).apply()
        }
    }

var SharedPreferences.channelList: ArrayList<Channel>?
    get() {
        var temp = getString("ChannelList", null)
        var result: ArrayList<Channel>? = null
        if (temp != null) {
            // Same two-step parse as communityList, typed as Channel.
            val loadedArray = Gson().fromJson(temp, ArrayList::class.java)
            var tmp = ArrayList<Channel>()
            loadedArray.forEach {
                val temp1 = Gson().toJsonTree(it)
                val obj = temp1.asJsonObject
                val temp = Gson().fromJson(obj, Channel::class.java)
                tmp.add(temp)
            }
            if (tmp.isNotEmpty()) {
                result = tmp
            }
        }
        return result
    }
    set(value) {
        if (value == null) {
            edit().remove("ChannelList").apply()
        } else {
            val temp = Gson().toJson(value)
            edit().putString("ChannelList", temp).apply()
        }
    }
