/*
 * Holds a decoded response envelope. Java sees status through isStatus.
 */
package com.allafen.mystory.oneday.controllers.api

class RestResponse<T>(@get:JvmName("isStatus") var status: Boolean, private var statusCode: String, var message: String, var result: T, var errors: Map<String, Any>)
