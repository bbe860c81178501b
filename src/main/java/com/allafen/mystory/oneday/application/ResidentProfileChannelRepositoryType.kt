/*
 * Captures ChannelRepository as a Kodein type token for resident-profile lookups.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.ChannelRepository
import org.kodein.di.TypeReference

class ResidentProfileChannelRepositoryType : TypeReference<ChannelRepository>()
