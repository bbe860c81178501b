/*
 * Kinds of rows the create-video list can show, from headers and add buttons to entries.
 */
package com.allafen.mystory.oneday.sales.ui.createvideo

enum class CreateVideoViewType {
    TitleView, SectionProspect, SectionContact, ButtonAddProspect, ButtonAddContact, Prospect, Contact, SendVideoToYourself
}
