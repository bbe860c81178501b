/*
 * Lazily creates one instance from an argument, using double-checked locking on the holder. Only
 * the first call's argument is used, and later arguments are ignored.
 */
package com.allafen.mystory.oneday.util

/**
 * A singleton helper.
 */
open class SingletonHolder<out T : Any, in A>(private var creator: ((A) -> T)?) {
    @Volatile
    private var instance: T? = null


    fun getInstance(arg: A): T {
        val i = instance
        if (i != null) {
            return i
        }
        return kotlin.synchronized(this) {
            val sync = instance
            if (sync != null) {
                sync
            } else {
                val created = creator!!(arg)
                instance = created
                // Dropping the creator lets it, and anything it captured, be garbage-collected.
                creator = null
                created
            }
        }
    }

}
