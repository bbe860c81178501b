/*
 * Subclassing Kodein's TypeReference keeps SalesApi as a type argument that can be read at
 * runtime.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.controllers.SalesApi
import org.kodein.di.TypeReference

class LoginSalesApiTypeReference : TypeReference<SalesApi>()
