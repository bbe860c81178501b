/*
 * Click callback passing the clicked View and a generically typed item.
 */
package com.allafen.mystory.oneday.controllers.listeners

import android.view.View

interface CustomItemClickListener {
    fun <T> onClick(view: View, obj: T)
}
