package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.controllers.OneDayApiV2
import org.kodein.di.TypeReference

/**
 * Subclassing captures OneDayApiV2 as a concrete generic type for TT lookup.
 */
class OneDayApiV2TypeReference : TypeReference<OneDayApiV2>()
