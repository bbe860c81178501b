/*
 * Captures ChannelRepository as a Kodein type token for prospect-profile lookups.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.ChannelRepository
import org.kodein.di.TypeReference

class ProspectProfileChannelRepositoryType : TypeReference<ChannelRepository>()
