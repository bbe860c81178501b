package com.allafen.mystory.oneday.controllers.phonenumbevalidator

import android.content.Context
import android.telephony.PhoneNumberUtils
import android.widget.EditText
import com.allafen.mystory.oneday.logging.OneDayLog

/**
 * Country-specific handling for String phone numbers for the UNITED KINGDOM.
 */
class UKValidator(private val context: Context) : PhoneNumberInterface {
    private val TAG = UKValidator::class.java.name

    private  val region: String = PhoneRegion.GB

    /**
     * Accepts numeric numbers that start with 07 and have 11 digits, or start with 7 and
     * have 10 digits.
     */
    override fun isValidPhone(phone: String): Boolean {
        try {
            val digits = PhoneNumberFactory.removeSpecialChars(phone);
            val num = digits.matches("-?\\d+(\\.\\d+)?".toRegex())

            // Example: "07123 456789" strips to "07123456789", which has 11 digits and starts with
            // 07, so it is valid.
            return ((digits.startsWith("07") && digits.length == 11) || (digits.startsWith("7") && digits.length == 10)) && (num)
        }
        catch (e: Exception) {
            // Uses the raw input in the message when the exception has none; the result is then
            // false.
            OneDayLog.e(TAG, e.message ?: "UK Phone number invalid : $phone")
        }
        return false
    }

    override fun getFormatedPhoneNumber(phone: String): String
    {
        // Formats with the GB region; the input is not stripped first.
        return PhoneNumberUtils.formatNumber(phone, region)
    }

    override fun configureStartNumbers(startNumber: String): String? {
        // Steers the first typed digits toward a 07 prefix; null leaves the text as typed.
        if (startNumber.length == 1 && startNumber[0] != '0' && startNumber[0] != '7') {
            // a single digit other than 0 or 7 is dropped
            return ""
        } else if (startNumber.length == 1 && startNumber[0] == '7') {
            // UK style with no 0 at start
            return "0" + startNumber
        } else if (startNumber.length == 2 && startNumber != "07" ) {
            // if there are only 2 numbers set and they are not "07", keep only the 0
            return "0"
        } else {
            return null
        }
    }

    override fun getCursorOffset(textField: EditText): Int {
        return 0
    }

    override fun getPhoneDigits() = 12
}
