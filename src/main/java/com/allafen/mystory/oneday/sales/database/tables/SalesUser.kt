/*
 * A Room entity for a sales user, keyed by a caller-supplied userId, with optional profile fields
 * and a computed display title.
 */
package com.allafen.mystory.oneday.sales.database.tables

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * Sales User table -
 * This table stores ALL users For Sales
 */

@Entity
class SalesUser {
    /**
     * Keys are not generated, so userId must be set before insertUser, which replaces any row with
     * the same id.
     */
    @PrimaryKey(autoGenerate = false)
    var userId: String = ""

    var userName : String?= null

    var userDob : String ?= null

    var userFirstName: String ?= null

    var userLastName: String ?= null

    var userEmailAddress: String ?= null

    var userPhone: String ?= null

    /**
     * Matches the NOT NULL DEFAULT 0 column created by the migrations.
     */
    var modifiedEp: Long = 0

    var role: String ?= null

    var uploadPath : String ?= null

    var logoUrl : String ?= null

    /**
     * Blank or null names are skipped: first X with last blank gives "X", both present gives "X
     * Y", both blank gives "".
     */
    @get:Ignore
    val title: String
        get() = if (userFirstName.isNullOrBlank() && userLastName.isNullOrBlank())
            ""
        else when {
            userFirstName.isNullOrBlank() ->
                userLastName.toString()
            userLastName.isNullOrBlank() ->
                userFirstName.toString()
            else ->
                "${userFirstName} ${userLastName}"
        }
}
