/*
 * Chooses a PhoneNumberInterface from the country code stored in preferences, using USValidator
 * for unknown codes. It also strips phone formatting characters, which the validators do before
 * checking the length.
 */
package com.allafen.mystory.oneday.controllers.phonenumbevalidator

import android.content.Context
import com.allafen.mystory.oneday.extensions.countryCode
import com.allafen.mystory.oneday.extensions.preferences

class PhoneNumberFactory {
    companion object {

        fun getValidator(context: Context) : PhoneNumberInterface
        {
            val countryCode = context.preferences.countryCode
            return when (countryCode) {
                PhoneRegion.US -> USValidator(context)
                PhoneRegion.CA -> CAValidator(context)
                PhoneRegion.GB -> UKValidator(context)
                else -> USValidator(context)
            }
        }

        fun removeSpecialChars(phone: String): String {
            // For example "(555) 123-4567" becomes "5551234567", while plus signs and dots stay.
            return phone.replace("(", "").replace(")", "").replace("-", "").replace(" ", "")
        }
    }
}
