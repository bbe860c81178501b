/*
 * Captures SalesApi as a Kodein type token for container lookups.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.controllers.SalesApi
import org.kodein.di.TypeReference

class SalesApiType : TypeReference<SalesApi>()
