/*
 * Holds editable first and last names and builds character-counter labels for them.
 */
package com.allafen.mystory.oneday.sales.model

data class UserNameModel(var firstName: String = "", var lastName: String = "") {
    /**
     * With maxLength 20, an empty name gives "Max 20 characters" and "Ann" gives "3/20".
     */
    fun getFirstNameRemainingText(maxLength: Int): String {
        return if (firstName.isEmpty()) {
            "Max $maxLength characters"
        } else "${firstName.length}/${maxLength}"
    }

    /**
     * Applies the same rule to lastName.
     */
    fun getLastNameRemainingText(maxLength: Int): String {
        return if (lastName.isEmpty()) {
            "Max $maxLength characters"
        } else "${lastName.length}/${maxLength}"
    }
}
