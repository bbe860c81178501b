/*
 * Contract that each country validator implements, so callers of PhoneNumberFactory.getValidator
 * can validate, format and shape phone input without knowing the region.
 */
package com.allafen.mystory.oneday.controllers.phonenumbevalidator

import android.widget.EditText

/**
 * Interface for working with phone numbers
 */
interface PhoneNumberInterface {
    fun isValidPhone(phone: String): Boolean
    fun getFormatedPhoneNumber(phone: String): String
    fun configureStartNumbers(startNumber: String): String?
    fun getCursorOffset(textField: EditText): Int
    fun getPhoneDigits(): Int
}
