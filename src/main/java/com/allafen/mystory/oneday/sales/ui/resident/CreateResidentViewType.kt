package com.allafen.mystory.oneday.sales.ui.resident

/**
 *
 * Enum class used to reference all possible view item types which appear on the Create Resident screen
 */

enum class CreateResidentViewType {
    /**
     * Residents and contacts each get three kinds: section, add button, item.
     */
    SectionResident,
    SectionContact,
    ButtonAddResident,
    ButtonAddContact,
    Resident,
    Contact
}
