/*
 * Captures EventRepository as a Kodein type token for resident-profile lookups.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.EventRepository
import org.kodein.di.TypeReference

class ResidentProfileEventRepositoryType : TypeReference<EventRepository>()
