/*
 * After the volume help tooltip closes, waits 100 ms, then re-enables the help button and removes
 * the tooltip's text view from its parent.
 */
package com.allafen.mystory.oneday.ui.storyedit

import android.os.Handler
import android.view.ViewGroup
import android.widget.ImageButton
import com.allafen.mystory.R
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip

class VolumeHelpDismissListener(private val owner: VolumeHelpClickListener, private val textView: CesTextView): SimpleTooltip.OnDismissListener {

    override fun onDismiss(tooltip: SimpleTooltip) {
        // The no-argument Handler uses the current thread's looper, so the cleanup runs on that
        // thread 100 ms later.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                val helpButton = owner.activity.findViewById<ImageButton>(R.id.volumeHelpButton)
                helpButton.isEnabled = true
                (textView.parent as ViewGroup).removeView(textView)
            }
        }, 100)
    }

}
