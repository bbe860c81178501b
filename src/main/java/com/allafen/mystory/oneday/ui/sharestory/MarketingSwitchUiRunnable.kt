/*
 * This UI-thread step runs after the save and sets Marketing mode first, so setupShareView builds
 * for it.
 */
package com.allafen.mystory.oneday.ui.sharestory

        class MarketingSwitchUiRunnable(val parent: MarketingSwitchRunnable): Runnable {
            override fun run() {
                parent.activity.mode = ShareMode.Marketing
                parent.activity.setupShareView()
            }
        }
