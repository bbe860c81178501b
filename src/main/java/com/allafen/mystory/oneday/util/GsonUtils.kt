/*
 * Lets Gson parse generic types, such as lists, from a reified type argument.
 */
package com.allafen.mystory.oneday.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

inline fun <reified T : Any> Gson.fromJson(json: String): T =
        this.fromJson(json, object : TypeToken<T>() {}.type)
