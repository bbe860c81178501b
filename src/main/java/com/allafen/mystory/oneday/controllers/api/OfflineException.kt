/*
 * Because it extends IOException, OkHttp and Retrofit report it through their normal
 * network-failure paths.
 */
package com.allafen.mystory.oneday.controllers.api

import java.io.IOException

class OfflineException (message:String): IOException(message)
