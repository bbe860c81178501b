/*
 * Captures Android Context as a Kodein type token for SalesDatabase construction.
 */
package com.allafen.mystory.oneday.application

import android.content.Context
import org.kodein.di.TypeReference

class SalesDatabaseContextType : TypeReference<Context>()
