package com.allafen.mystory.oneday.sales.ui.review

import org.kodein.di.TypeReference

/**
 * Kodein type token used to retrieve the ReviewViewModelFactory instance.
 */
class ReviewViewModelFactoryTypeReference : TypeReference<ReviewViewModelFactory>()
