/*
 * Captures CommunityRepository as a Kodein type token for ApplicationModel's community-repository
 * lookup.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.CommunityRepository
import org.kodein.di.TypeReference

class ApplicationModelCommunityRepositoryType : TypeReference<CommunityRepository>()
