/*
 * This UI-thread step runs after the save and sets Resident mode first, so setupShareView builds
 * for it.
 */
package com.allafen.mystory.oneday.ui.sharestory

        class ResidentSwitchUiRunnable(private val parent: ResidentSwitchRunnable): Runnable {
            override fun run() {
                parent.activity.mode = ShareMode.Resident
                parent.activity.setupShareView()
            }
        }
