/*
 * Helper extensions on String and Long for capitalising words, checking an email or phone entry,
 * formatting a US-style phone number, showing a duration and hashing text to MD5 hex. Every phone
 * helper first strips all non-digit characters, and the phone check then keeps at most the last
 * ten digits before handing them to the validator PhoneNumberFactory returns for the given
 * context. The @JvmName functions run the same checks but take the string as a plain argument.
 */
package com.allafen.mystory.oneday.extensions

import android.content.Context
import android.text.TextUtils
import com.allafen.mystory.oneday.controllers.phonenumbevalidator.PhoneNumberFactory
import com.allafen.mystory.oneday.util.StringUtils
import java.security.MessageDigest

fun String.convertPascalCase(): String {
    // Trimming first lets the first real character take the initial capital, so " mary ann(jr)"
    // becomes "Mary Ann(Jr)".
    val pascal = this.trim()
    val result = StringBuilder()
    var nextUpper = true
    for (currentChar in pascal.toCharArray()) {
        if (nextUpper)
            result.append(currentChar.uppercaseChar())
        else
            result.append(currentChar.lowercaseChar())
        // A character is upper-cased only when it follows a space, period, comma or opening
        // parenthesis, and all others are lower-cased.
        nextUpper =
            currentChar == ' ' || currentChar == '.' || currentChar == ',' || currentChar == '('
    }
    return result.toString()
}

fun String.isValidPhoneEmail(context: Context): Boolean {
    return isValidEmail() || isValidPhoneNo(context)
}

@JvmName("isValidPhoneEmailOf")
fun isValidPhoneEmail(text: String, context: Context) = text.isValidPhoneEmail(context)

fun String.isValidEmail(): Boolean {
    return StringUtils.isEmailValid(this)
}

@JvmName("isValidEmailOf")
fun isValidEmail(text: String) = text.isValidEmail()

fun String.isValidPhoneNo(context: Context): Boolean {
    val onlyPhoneNumbers = this.replace("[^\\d]".toRegex(), "")
    // Only the last ten digits are kept, so "+1 (555) 123-4567" gives "15551234567" and then
    // "5551234567".
    val truncatedNumber = if (onlyPhoneNumbers.length > 10 ) {
        onlyPhoneNumbers.substring(onlyPhoneNumbers.length - 10)
    } else {
        onlyPhoneNumbers
    }
    // Text with no digits fails here without the validator being called.
    return truncatedNumber.isNotEmpty() && PhoneNumberFactory.getValidator(context)
        .isValidPhone(truncatedNumber)
}


fun String.appliesPhoneFormat(): Boolean {
    return if (TextUtils.isDigitsOnly(this))
        length >= 10 //10 digits only no formatters allowed
    else if (isNotEmpty())
        // Text that is not all digits passes once whitespace, '+', parentheses and '-' are removed
        // and only digits remain, with no minimum length.
        TextUtils.isDigitsOnly(this.replace("[\\s+()-]".toRegex(), ""))
    else
        false //nothing typed
}

/**
 * The result grows with partial input: "15551234567" drops the leading 1 and gives "+1 (555)
 * 123-4567", "55" gives "+1 (55", and digits past the tenth are cut off.
 */
fun String.formattedMobileNo(): String {
    var originalPhone = this
        .replace("[^\\d]".toRegex(), "")
    // Drop the leading country code digit
    if (originalPhone.startsWith("1")) {
        originalPhone = originalPhone.substring(1)
    }
    //Format
    val phone = StringBuilder()
    phone.append("+1 (")
    if (originalPhone.length < 3)
        phone.append(originalPhone)
    else {//length 3 >
        val areaCode = originalPhone.substring(0, 3)
        var postCode = originalPhone.substring(3)
        phone.append("$areaCode) ")
        if (postCode.length < 3)
            phone.append(postCode)
        else {//length = 3 >
            val middlePart = postCode.substring(0, 3)
            postCode = postCode.substring(3)
            if (postCode.length > 4)
                postCode = postCode.substring(0, 4)
            phone.append("$middlePart-").append(postCode)
        }
    }
    return phone.toString()
}

fun String.nonFormattedMobileNo(needCountryCode: Boolean = true): String {
    val originalPhone = this
        .replace("[^\\d]".toRegex(), "")
    // Only when needCountryCode is false is the result cut to its last ten digits; otherwise every
    // digit is returned.
    val truncatedNumber = if (!needCountryCode && originalPhone.length > 10) {
        originalPhone.substring(originalPhone.length - 10)
    } else {
        originalPhone
    }
    return truncatedNumber
}

fun Long.formattedDurationWithMillis(): String {
    // For example, 3723456 gives totalSecs 3723, millis 456, secs 3, mins 2 and hrs 1, so the
    // result is "1:02:03:456"; under an hour the hours field is left out.
    val totalSecs = this / 1000L
    val millis = this.rem(1000L)
    val secs = (totalSecs % 60).rem(60)
    val mins = ((totalSecs / 60).rem(60))
    val hrs = totalSecs / (60 * 60)
    return if (hrs > 0) {
        String.format(
            "%d:%02d:%02d:%03d",
            hrs,
            mins,
            secs,
            millis
        )
    } else
        String.format("%02d:%02d:%03d", mins, secs, millis)
}

fun String.md5() : String{
    val md = MessageDigest.getInstance("MD5")
    val array = md.digest(this.toByteArray())
    val sb = StringBuilder()
    for (b in array) {
        // OR-ing with 0x100 always gives three hex digits, so substring(1, 3) yields a zero-padded
        // byte, for example 0x0A becomes "10a" and then "0a".
        sb.append(Integer.toHexString(b.toInt() and 0xFF or 0x100).substring(1, 3))
    }
    return sb.toString()
}
