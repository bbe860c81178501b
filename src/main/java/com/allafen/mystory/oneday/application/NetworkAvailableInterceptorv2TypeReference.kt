package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.controllers.api.NetworkAvailableInterceptorv2
import org.kodein.di.TypeReference

/**
 * Subclassing keeps NetworkAvailableInterceptorv2 as the type argument, so it can be read at runtime.
 */
class NetworkAvailableInterceptorv2TypeReference : TypeReference<NetworkAvailableInterceptorv2>()
