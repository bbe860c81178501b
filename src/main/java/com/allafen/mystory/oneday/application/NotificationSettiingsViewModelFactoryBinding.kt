/*
 * Creates the notification-settings view-model factory for Kodein from a repository resolved out
 * of the container.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.sales.ui.notification.settings.NotificationSettiingsViewModelFactory
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object NotificationSettiingsViewModelFactoryBinding : (NoArgBindingKodein<*>) -> NotificationSettiingsViewModelFactory {
    /**
     * NotificationSettingsRepositoryType wraps UserRepository, so this resolves the untagged
     * UserRepository binding rather than a separate settings repository.
     */
    override fun invoke(binding: NoArgBindingKodein<*>): NotificationSettiingsViewModelFactory =
        NotificationSettiingsViewModelFactory(binding.dkodein.Instance(TT(NotificationSettingsRepositoryType()), null))
}
