/*
 * Exposes the manager's api property as a bound, mutable Kotlin property reference: get and set
 * cast the stored receiver to OneDayAccountSessionManager and read or assign its api, while name,
 * owner and the JVM getter signature describe it for reflection.
 */
package com.allafen.mystory.oneday.controllers

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class OneDayAccountManagerApiReference(manager: OneDayAccountSessionManager) : MutablePropertyReference0(manager) {
    override fun get(): Any? { return (this.receiver as OneDayAccountSessionManager).api }
    override fun set(value: Any?) { (this.receiver as OneDayAccountSessionManager).api = value as OneDayApi }
    override val name: String get() { return "api"}
    override fun getOwner(): KDeclarationContainer { return Reflection.getOrCreateKotlinClass(OneDayAccountSessionManager::class.java)}
    override fun getSignature(): String { return "getApi()Lcom/allafen/mystory/oneday/controllers/OneDayApi;"}
}
