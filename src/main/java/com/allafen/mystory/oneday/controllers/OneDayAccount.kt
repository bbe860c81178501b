/*
 * Holds the account fields and static checks used to validate email, password and name input.
 */
package com.allafen.mystory.oneday.controllers

import android.text.TextUtils

import java.util.Date
import java.util.regex.Pattern

class OneDayAccount {

    /**
     * String fields default to empty, numeric fields to 0 and expireDate to null until they are
     * assigned.
     */
    class AccountModel {
        var userId: String = ""
        var emailAddress: String = ""
        var firstName: String = ""
        var lastName: String = ""
        var password: String = ""
        var authenticationToken: String = ""
        var refreshToken: String = ""
        var expireDate: Date? = null
        var communityId: Int = 0
        var companyId: Int = 0
        var tokenExpiry: Int = 0

    }


    companion object {

        /**
         * Up to 256 allowed characters, then "@", a label of up to 65 characters starting with a
         * letter or digit, then one or more dot-separated labels of up to 26 characters each.
         */
        private val EMAIL_ADDRESS = Pattern.compile(
            "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+\\!\\#\\$\\%\\&\\'\\*-\\/\\=\\?\\^\\_\\`\\{\\|\\}~]{1,256}" + "\\@"
                    + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
                    + "(" + "\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}"
                    + ")+"
        )

        fun validateEmail(email: String): Boolean {
            // An empty string is rejected before the pattern is tried.
            return !TextUtils.isEmpty(email) && EMAIL_ADDRESS.matcher(email).matches()
        }

        fun validatePassword(password: String): Boolean {
            // Length counts UTF-16 chars, with no upper limit.
            return password.length >= 6
        }

        fun isValidName(name: String): Boolean {
            // At least two space-separated words are required, so "Mary-Jane Smith" matches and
            // "Smith" does not; \p{Alpha} covers only ASCII letters.
            val pattern = Pattern.compile("\\p{Alpha}+(-\\p{Alpha}+)*\\.?( \\p{Alpha}+(-\\p{Alpha}+)*\\.?)+")
            val matcher = pattern.matcher(name)
            return matcher.matches()
        }

    }

}
