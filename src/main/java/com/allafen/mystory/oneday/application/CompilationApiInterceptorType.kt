/*
 * Captures NetworkAvailableInterceptorv2 as a Kodein type token for the CompilationApi interceptor
 * lookup.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.controllers.api.NetworkAvailableInterceptorv2
import org.kodein.di.TypeReference

class CompilationApiInterceptorType : TypeReference<NetworkAvailableInterceptorv2>()
