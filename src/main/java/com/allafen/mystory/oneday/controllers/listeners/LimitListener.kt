/*
 * A single callback with no arguments that implementers run when onLimitReached is called.
 */
package com.allafen.mystory.oneday.controllers.listeners

interface LimitListener {
    fun onLimitReached();
}
