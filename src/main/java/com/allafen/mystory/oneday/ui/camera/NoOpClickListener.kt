package com.allafen.mystory.oneday.ui.camera

import android.view.View

/**
 * A shared stateless listener; setting it keeps a view clickable while its clicks do nothing.
 */
object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        // No-Operation: Intentionally do nothing.
    }
}
