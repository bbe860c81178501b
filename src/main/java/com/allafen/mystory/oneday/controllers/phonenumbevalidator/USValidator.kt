/*
 * Validates and formats US-style numbers. PhoneNumberFactory returns it for US and unknown codes,
 * and CAValidator inherits it. isValidPhone strips parentheses, dashes and spaces, then requires a
 * match to a numeric pattern and a length of 10, or 11 when the number starts with 1.
 * getFormatedPhoneNumber drops a leading 1 before PhoneNumberUtils formats the number for the US
 * region. configureStartNumbers returns null and getCursorOffset returns 0.
 */
package com.allafen.mystory.oneday.controllers.phonenumbevalidator

import android.content.Context
import android.telephony.PhoneNumberUtils
import android.widget.EditText
import com.allafen.mystory.oneday.logging.OneDayLog

/**
 * Country-specific handling for String phone numbers for the UNITED STATES.
 */
open class USValidator(private val context: Context) : PhoneNumberInterface {
    private val TAG = USValidator::class.java.name
    private val region: String = PhoneRegion.US

    /**
     * Accepts numeric numbers of 11 digits starting with 1, or 10 digits not starting with 1.
     *
     * XXX-XXX-XXXX
     * or 1
     * XXX-XXX-XXXX
     */
    override fun isValidPhone(phone: String): Boolean {
        try {
            val digits = PhoneNumberFactory.removeSpecialChars(phone)
            val num = digits.matches("-?\\d+(\\.\\d+)?".toRegex())

            // For example "1 (555) 123-4567" strips to 11 digits starting with 1 and passes, while
            // "5551234" fails.
            return ((digits.startsWith("1") && digits.length == 11) || (!digits.startsWith("1") && digits.length == 10)) && (num)
        }
        catch (e: Exception) {
            OneDayLog.e(TAG, e.message ?: "US Phone number invalid : $phone")
        }
        return false
    }

    override fun getFormatedPhoneNumber(phone: String): String
    {
        var p = phone;
        if (phone.startsWith("1")) {
            p = phone.substring(1)
        }
        return PhoneNumberUtils.formatNumber(p, region)
    }

    override fun configureStartNumbers(startNumber: String): String? {
        return null
    }

    override fun getCursorOffset(textField: EditText): Int {
        return 0
    }

    override fun getPhoneDigits() = 14
}
