/*
 * Kinds of entries in the review list: title, section headers, prospect and contact rows, add
 * buttons and send-to-yourself.
 */
package com.allafen.mystory.oneday.sales.ui.review

enum class ReviewViewType {
    TitleView,
    SectionProspect,
    ButtonAddProspect,
    SectionContact,
    Prospect,
    Contact,
    ButtonAddContact,
    SendVideoToYourself
}
