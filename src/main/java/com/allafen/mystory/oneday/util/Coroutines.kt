package com.allafen.mystory.oneday.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * All Coroutines related help methods are here.
 */
object Coroutines {

    /**
     * Call any suspend function from Dispatchers Main
     */
    fun main(work: suspend (() -> Unit)): Job {
        // Each call creates a new scope that is not tied to any lifecycle. Cancelling is up to the
        // caller, using the returned Job.
        return CoroutineScope(Dispatchers.Main).launch {
            work()
        }
    }

    /**
     * Call any suspend function from Dispatchers IO
     */
    fun io(work: suspend (() -> Unit)): Job {
        // Same as main, but the work starts on the IO dispatcher.
        return CoroutineScope(Dispatchers.IO).launch {
            work()
        }
    }
}
