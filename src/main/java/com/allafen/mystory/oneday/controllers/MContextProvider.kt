/*
 * Supplies the shared OneDayApplication instance as a no-argument function, reading it on every
 * call.
 */
package com.allafen.mystory.oneday.controllers

import com.allafen.mystory.oneday.application.OneDayApplication
import kotlin.jvm.functions.Function0

object MContextProvider: Function0<OneDayApplication>{
    override fun invoke() = OneDayApplication.sharedInstance
}
