/*
 * Kodein type token keeping SelectProspectViewModelFactory's full type for dependency bindings.
 */
package com.allafen.mystory.oneday.sales.ui.prospect

import org.kodein.di.TypeReference

class SelectProspectViewModelFactoryTypeReference :
    TypeReference<SelectProspectViewModelFactory>()
