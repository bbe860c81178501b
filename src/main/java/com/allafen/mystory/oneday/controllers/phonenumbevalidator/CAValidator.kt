/*
 * Reuses all USValidator behaviour for Canada, since it overrides none of the inherited methods.
 */
package com.allafen.mystory.oneday.controllers.phonenumbevalidator

import android.content.Context

class CAValidator(private val context: Context) : USValidator(context) {
    private val TAG = CAValidator::class.java.name
    private val region: String = PhoneRegion.CA
}
