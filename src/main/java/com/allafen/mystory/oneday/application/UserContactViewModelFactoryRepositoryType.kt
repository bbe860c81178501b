/*
 * Captures UserRepository as a Kodein type token for user-contact lookups.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.UserRepository
import org.kodein.di.TypeReference

class UserContactViewModelFactoryRepositoryType : TypeReference<UserRepository>()
