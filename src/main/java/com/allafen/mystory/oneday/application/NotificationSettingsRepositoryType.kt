/*
 * Captures UserRepository as a Kodein type token for notification-settings lookups.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.UserRepository
import org.kodein.di.TypeReference

class NotificationSettingsRepositoryType : TypeReference<UserRepository>()
