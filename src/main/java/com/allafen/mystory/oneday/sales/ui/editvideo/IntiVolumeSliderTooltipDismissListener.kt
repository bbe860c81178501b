/*
 * When the volume tooltip closes, waits 100 ms and then re-enables the volume help button that the
 * paired click listener disabled. It reaches the button through that listener's activity.
 */
package com.allafen.mystory.oneday.sales.ui.editvideo

import android.os.Handler
import android.widget.ImageButton
import com.allafen.mystory.R
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip

internal class IntiVolumeSliderTooltipDismissListener(private val clickListener: IntiVolumeSliderClickListener) :
    SimpleTooltip.OnDismissListener {
    override fun onDismiss(tooltip: SimpleTooltip) {
        // Re-enable the help button shortly after the tooltip is dismissed.
        Handler().postDelayed(
            {
                // Handler() with no arguments posts to the looper of the thread that called
                // onDismiss.
                clickListener.activity.findViewById<ImageButton>(R.id.volumeHelpButton).isEnabled = true
            },
            100
        )
    }
}
