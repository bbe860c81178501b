package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.CompilationRepository
import org.kodein.di.TypeReference

/**
 * Subclassing keeps CompilationRepository as the type argument, so it can be read at runtime.
 */
class CompilationRepositoryTypeReference : TypeReference<CompilationRepository>()
