/*
 * Captures UserRepository as a Kodein type token for prospect-profile lookups.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.UserRepository
import org.kodein.di.TypeReference

class ProspectProfileUserRepositoryType : TypeReference<UserRepository>()
