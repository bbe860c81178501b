/*
 * Enum of two values, with ordinal 0 for Name and 1 for Address.
 */
package com.allafen.mystory.oneday.sales.model

enum class ViewType {
    Name, Address
}
