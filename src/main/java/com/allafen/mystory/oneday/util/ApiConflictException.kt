/*
 * An IOException subtype that carries only a message and adds no behavior of its own.
 */
package com.allafen.mystory.oneday.util

import java.io.IOException

class ApiConflictException(message: String) : IOException(message) {

}
