/*
 * Gives Kodein a concrete TypeReference subclass that captures the LoginRepository type.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.LoginRepository
import org.kodein.di.TypeReference

class LoginRepositoryTypeReference : TypeReference<LoginRepository>()
