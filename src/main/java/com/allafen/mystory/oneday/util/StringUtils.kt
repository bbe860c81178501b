/*
 * Text checks used to validate user input: alphanumeric, email, mobile length and password
 * strength.
 */
package com.allafen.mystory.oneday.util

import java.util.regex.Pattern

object StringUtils {

    /**
     * An empty string also passes.
     */
    fun isAlphaNumeric(string: String) =  "[A-Za-z0-9]*".toRegex().matches(string)

    //Regular Expression
    fun isEmailValid(email: String): Boolean {
        var isValid = false
        val expression = "[a-z0-9\\+\\.\\_\\%\\-\\+\\!\\#\\$\\%\\&\\'\\*-\\/\\=\\?\\^\\_\\`\\{\\|\\}~]{1,256}\\@[a-z0-9][a-z0-9\\-]{0,64}(\\.[a-z0-9][a-z0-9\\-]{0,25})+"
        val inputStr: CharSequence = email.toLowerCase()

        val pattern = Pattern.compile(expression)
        val matcher = pattern.matcher(inputStr)
        if (matcher.matches()) {
            isValid = true
        }
        return isValid
    }

    fun isMobileValid(mobile: String): Boolean {
        // Only the character count is checked, so separators count too.
        return mobile.length == 10
    }

    /**
     * Needs six or more characters with at least one digit, one uppercase and one lowercase
     * letter. For example, "abC12x" passes and "abcde1" fails.
     */
    fun String.isValidPassword(): Boolean {
        var isValid: Boolean

        isValid = this.length >= 6
        isValid = Pattern.compile(".*[0-9].*", Pattern.CASE_INSENSITIVE).matcher(this).matches() && isValid
        isValid = Pattern.compile(".*[A-Z].*").matcher(this).matches() && isValid
        isValid = Pattern.compile(".*[a-z].*").matcher(this).matches() && isValid

        return isValid
    }

}
