/*
 * Opens UserLibraryActivity with FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an
 * existing library instance, then finishes the share screen.
 */
package com.allafen.mystory.oneday.ui.sharestory

import android.content.Intent
import com.allafen.mystory.oneday.ui.userstorylibrary.UserLibraryActivity

class OpenLibraryRunnable(private val activity: ShareStoryActivity) : Runnable {

    override fun run() {
        val intent = Intent(activity, UserLibraryActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        activity.startActivity(intent)
        activity.finish()
    }

}
