/*
 * Holds a list of index ranges that share one SpannableClickListener.
 */
package com.allafen.mystory.oneday.model

import com.allafen.mystory.oneday.extensions.SpannableClickListener

data class ClickTextRange(val clickRanges: List<IntRange>, val clickListener: SpannableClickListener)
