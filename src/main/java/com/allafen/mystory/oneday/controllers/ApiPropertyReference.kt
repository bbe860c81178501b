/*
 * Exposes the api property of a given OneDayAccountSessionManager as a mutable Kotlin property
 * reference with no arguments. Reads and writes go straight through the receiver passed at
 * construction.
 */
package com.allafen.mystory.oneday.controllers

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class ApiPropertyReference(receiver: OneDayAccountSessionManager) : MutablePropertyReference0(receiver, OneDayAccountSessionManager::class.java, "api", "getApi()Lcom/allafen/mystory/oneday/controllers/OneDayApi;", 0) {
    override fun get(): Any = (receiver as OneDayAccountSessionManager).api
    override fun set(value: Any?) {
        (receiver as OneDayAccountSessionManager).api = value as OneDayApi
    }
    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(OneDayAccountSessionManager::class.java)
    override fun getSignature(): String = "getApi()Lcom/allafen/mystory/oneday/controllers/OneDayApi;"

}
