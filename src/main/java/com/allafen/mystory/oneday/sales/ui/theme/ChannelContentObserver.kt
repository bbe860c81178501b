/*
 * Observer for channel content whose onChanged body is empty, so every emitted value is ignored.
 */
package com.allafen.mystory.oneday.sales.ui.theme

import androidx.lifecycle.Observer

import com.allafen.mystory.oneday.sales.model.ChannelContent

internal object ChannelContentObserver: Observer<ChannelContent> {
    override fun onChanged(it: ChannelContent?) {
    }
}
