/*
 * Captures OneDayApiV2 as a Kodein type token for container lookups.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.controllers.OneDayApiV2
import org.kodein.di.TypeReference

class OneDayApiV2Type : TypeReference<OneDayApiV2>()
