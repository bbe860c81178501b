/*
 * A message-only IOException subtype, kept separate from ApiConflictException so callers can catch
 * each one apart.
 */
package com.allafen.mystory.oneday.util

import java.io.IOException

class ApiException(message: String) : IOException(message)
