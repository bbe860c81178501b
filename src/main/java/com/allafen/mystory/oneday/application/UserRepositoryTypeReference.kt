/*
 * Subclassing TypeReference captures the UserRepository type for TT lookups at runtime.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.UserRepository
import org.kodein.di.TypeReference

class UserRepositoryTypeReference : TypeReference<UserRepository>() {
}
