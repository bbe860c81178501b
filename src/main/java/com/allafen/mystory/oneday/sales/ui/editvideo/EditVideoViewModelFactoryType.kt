/*
 * Kodein TypeReference subclass that keeps the full type EditVideoViewModelFactory, so the
 * container can bind or look up the factory by that type.
 */
package com.allafen.mystory.oneday.sales.ui.editvideo

import org.kodein.di.TypeReference

class EditVideoViewModelFactoryType : TypeReference<EditVideoViewModelFactory>()
