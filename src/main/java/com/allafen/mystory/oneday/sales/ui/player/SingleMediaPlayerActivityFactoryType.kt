/*
 * Kodein TypeReference that captures SingleMediaPlayerFactory as a generic type token.
 */
package com.allafen.mystory.oneday.sales.ui.player

import org.kodein.di.TypeReference

internal class SingleMediaPlayerActivityFactoryType : TypeReference<SingleMediaPlayerFactory>()
