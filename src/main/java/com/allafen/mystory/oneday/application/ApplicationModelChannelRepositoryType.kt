/*
 * Captures ChannelRepository as a Kodein type token for ApplicationModel's channel lookup.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.ChannelRepository
import org.kodein.di.TypeReference

class ApplicationModelChannelRepositoryType : TypeReference<ChannelRepository>()
