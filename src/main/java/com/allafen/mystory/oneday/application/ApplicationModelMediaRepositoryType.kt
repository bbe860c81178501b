/*
 * Captures MediaRepository as a Kodein type token for ApplicationModel's media lookup.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.MediaRepository
import org.kodein.di.TypeReference

class ApplicationModelMediaRepositoryType : TypeReference<MediaRepository>()
