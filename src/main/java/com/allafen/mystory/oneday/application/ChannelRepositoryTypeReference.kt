package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.ChannelRepository
import org.kodein.di.TypeReference

/**
 * Subclassing keeps ChannelRepository as the type argument, so it can be read at runtime.
 */
class ChannelRepositoryTypeReference : TypeReference<ChannelRepository>()
