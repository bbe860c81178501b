/*
 * Singleton Runnable that starts a new UpdateVideoDBTask with a null video list each time it runs.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.controllers.asynctask.UpdateVideoDBTask

internal object UpdateDbRunnable : Runnable {

    override fun run() {
        UpdateVideoDBTask().execute(null)
    }
}
