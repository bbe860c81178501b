/*
 * Type token that lets Kodein bindings name CreateVideoViewModelFactory with its full type.
 */
package com.allafen.mystory.oneday.sales.ui.createvideo

import org.kodein.di.TypeReference

class CreateVideoViewModelFactoryReference :
    TypeReference<CreateVideoViewModelFactory>()
