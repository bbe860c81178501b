/*
 * Tells whether a Contact address is a phone number or an email.
 */
package com.allafen.mystory.oneday.sales.model

enum class ContactType {
    PHONE, EMAIL
}
