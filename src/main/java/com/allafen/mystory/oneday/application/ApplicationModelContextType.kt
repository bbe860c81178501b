/*
 * Captures Android Context as a Kodein type token for ApplicationModel.
 */
package com.allafen.mystory.oneday.application

import android.content.Context
import org.kodein.di.TypeReference

class ApplicationModelContextType : TypeReference<Context>()
