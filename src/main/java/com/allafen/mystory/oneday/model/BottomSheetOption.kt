/*
 * Pairs a title and a colour int with a callback that takes a Boolean.
 */
package com.allafen.mystory.oneday.model

import android.graphics.Color
import java.io.Serializable

data class BottomSheetOption(
	var title : String,
	var textColor : Int,
	var listener : ((Boolean) -> Unit)
) : Serializable {
	/**
	 * Flags declared in the body are left out of equals, hashCode and copy.
	 */
	var isTitle: Boolean = false
	var isChecked: Boolean = false
	var isAlreadyAdded: Boolean = false
	var secondaryText: String? = null
	var isEnabled = true
	var checkColor = Color.GRAY
}
