/*
 * Like CustomItemClickListener, but also passes the item's position as an Int.
 */
package com.allafen.mystory.oneday.controllers.listeners

import android.view.View

interface CustomItemClickListenerWithPosition {
    fun <T> onClick(view: View, obj: T, position: Int)
}
