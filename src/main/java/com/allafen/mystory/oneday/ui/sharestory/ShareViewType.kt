/*
 * Kinds of row for the share screen's list; updateListViewTypes picks which appear, and in what
 * order.
 */
package com.allafen.mystory.oneday.ui.sharestory

enum class ShareViewType {
    VideoTitle, Resident, CreateResident,
    Recipient, Invite, InviteMessage,
    EnquireCRMRecipient, SherpaRecipient, AddFromEnquire, AddFromSherpa,
    Resend, SelectAll
}
