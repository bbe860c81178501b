/*
 * Wraps a serializable payload; both the getter and toString give an empty string when the held
 * value is null.
 */
package com.allafen.mystory.oneday.controllers

import java.io.Serializable

class Value : Serializable {

    private var value: Any? = null

    constructor(value: Any){
        this.value = value

    }

    fun getValue():Any{
        return value?:""
    }

    override fun toString(): String {
        return value?.toString() ?: ""
    }

}
