/*
 * Builds a NotificationViewModelFactory for a Kodein binding; its single dependency is the
 * EventRepository resolved from the invoking container.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.EventRepository
import com.allafen.mystory.oneday.sales.ui.notification.NotificationViewModelFactory
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

internal object NotificationViewModelFactoryBinding :
    (NoArgBindingKodein<*>) -> NotificationViewModelFactory {
    override fun invoke(kodein: NoArgBindingKodein<*>): NotificationViewModelFactory {
        // The local is named notificationRepository but holds the untagged EventRepository
        // binding, which is what the factory receives.
        val notificationRepository =
            kodein.dkodein.Instance(TT(object : TypeReference<EventRepository>() {}), null)
        return NotificationViewModelFactory(notificationRepository)
    }
}
