/*
 * When the hide-prompts tooltip closes, waits 100 ms and then re-enables the help button that the
 * paired click listener disabled. It reaches the button through that listener's activity.
 */
package com.allafen.mystory.oneday.sales.ui.editvideo

import android.os.Handler
import android.widget.ImageButton
import com.allafen.mystory.R
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip

internal class HidePromptsTooltipDismissListener(private val clickListener: HidePromptsClickListener) :
    SimpleTooltip.OnDismissListener {
    override fun onDismiss(tooltip: SimpleTooltip) {
        // Re-enable the help button shortly after the tooltip is dismissed.
        Handler().postDelayed(
            {
                // Handler() with no arguments posts to the looper of the thread that called
                // onDismiss.
                clickListener.activity.findViewById<ImageButton>(R.id.hide_prompts_help_btn).isEnabled = true
            },
            100
        )
    }
}
