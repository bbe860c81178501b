/*
 * Carries a failure message and optional field errors. Both are set only by the constructors, so
 * an instance is read-only after creation.
 */
package com.allafen.mystory.oneday.controllers.api

class RestResponseError {
    var message: String? = null
        private set
    var errors: Map<String, Any>? = null
        private set

    constructor(message: String?) {
        this.message = message
    }

    constructor(message: String?, errors: Map<String, Any>?) {
        this.message = message
        this.errors = errors
    }
}
