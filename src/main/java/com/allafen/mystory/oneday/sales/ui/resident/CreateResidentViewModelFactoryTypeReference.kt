package com.allafen.mystory.oneday.sales.ui.resident

import org.kodein.di.TypeReference

/**
 * Kodein type token for CreateResidentViewModelFactory
 */

class CreateResidentViewModelFactoryTypeReference : TypeReference<CreateResidentViewModelFactory>()
