/*
 * On click, shows a white tooltip with black text beside the volume help button, then disables
 * that button so repeated taps cannot stack tooltips. The dismiss listener it creates is given
 * this listener, and uses its public activity field to turn the button back on after the tooltip
 * closes.
 */
package com.allafen.mystory.oneday.sales.ui.editvideo

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import com.allafen.mystory.R
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip

internal class IntiVolumeSliderClickListener(val activity: EditVideoActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The view argument is ignored; the anchor is found by id in the activity, and so is the
        // button disabled below.
        SimpleTooltip.Builder(activity)
            .anchorView(activity.findViewById<ImageButton>(R.id.volumeHelpButton))
            .maxWidth(R.dimen.simpletooltip_max_width)
            .contentView(R.layout.tooltip_custom, R.id.tv_tooltip_text)
            .arrowColor(Color.WHITE)
            .backgroundColor(Color.WHITE)
            .textColor(Color.BLACK)
            .text(activity.getString(R.string.str_volume_tooltip))
            .gravity(Gravity.END)
            .onDismissListener(IntiVolumeSliderTooltipDismissListener(this))
            .build()
            .show()
        // This runs right after show(), so the button stays off while the tooltip is visible.
        activity.findViewById<ImageButton>(R.id.volumeHelpButton).isEnabled = false
    }
}
