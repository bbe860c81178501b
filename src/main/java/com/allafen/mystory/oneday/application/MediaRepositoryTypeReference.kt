package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.MediaRepository
import org.kodein.di.TypeReference

/**
 * Subclassing keeps MediaRepository as the type argument, so it can be read at runtime.
 */
class MediaRepositoryTypeReference : TypeReference<MediaRepository>()
