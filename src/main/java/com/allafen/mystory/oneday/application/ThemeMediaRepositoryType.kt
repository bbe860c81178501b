/*
 * Captures MediaRepository as a Kodein type token for theme lookups.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.MediaRepository
import org.kodein.di.TypeReference

class ThemeMediaRepositoryType : TypeReference<MediaRepository>()
