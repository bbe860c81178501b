/*
 * Shows a tooltip, anchored to the volume help button, that explains the background-music slider,
 * and disables that button while the tooltip is open. VolumeHelpDismissListener later re-enables
 * the button and detaches the tooltip's text view.
 */
package com.allafen.mystory.oneday.ui.storyedit

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import com.allafen.mystory.R
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip

class VolumeHelpClickListener(val activity: StoryEditActivity): View.OnClickListener {
    override fun onClick(v: View) {
        // This view is both the tooltip content and the view that the dismiss listener removes
        // from its parent afterwards.
        val tooltipMessageTextView = CesTextView(activity)
        tooltipMessageTextView.setBackgroundColor(CompanyAttributes.getOptionalButtonColor())
        tooltipMessageTextView.setTextColor(Color.WHITE)
        tooltipMessageTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
        SimpleTooltip.Builder(activity)
            .anchorView(activity.findViewById<ImageButton>(R.id.volumeHelpButton))
            .maxWidth(R.dimen.simpletooltip_max_width)
            .contentView(tooltipMessageTextView)
            .arrowColor(CompanyAttributes.getOptionalButtonColor())
            .backgroundColor(CompanyAttributes.getOptionalButtonColor())
            .textColor(Color.WHITE)
            .text("Move the slider to the left to lower the background music. \n\nMove the slider to center to balance the background music with the video. \n\nMove the slider to the right to raise the background music.")
            .gravity(Gravity.END)
            .onDismissListener(VolumeHelpDismissListener(this, tooltipMessageTextView))
            .build()
            .show()
        // Disabling the button stops further taps from opening another tooltip until the dismiss
        // listener enables it again.
        val helpButton = activity.findViewById<ImageButton>(R.id.volumeHelpButton)
        helpButton.isEnabled = false
    }

}
