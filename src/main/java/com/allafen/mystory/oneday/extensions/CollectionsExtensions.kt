/*
 * Helpers that modify ArrayLists in place or return reordered copies, mainly for InvitationModel
 * contacts, which are sorted by name with one prospect user moved first and checked against a list
 * of blacklisted usernames. Each helper that Java code calls also has a plain function form that
 * takes the list as an argument.
 */
package com.allafen.mystory.oneday.extensions

import com.allafen.mystory.oneday.sales.model.InvitationModel

import java.util.Locale

/**
 * Only the first item matching the predicate is overwritten; it returns false and leaves the list
 * unchanged when nothing matches.
 */
fun <T> ArrayList<T>.replaceItem(itemToReplace: T, predicate: (item: T) -> Boolean): Boolean {
    var position = indexOfFirst(predicate)
    var result = false
    if (position != -1) {
        set(position, itemToReplace)
        result = true
    }
    return result
}

fun <T> ArrayList<T>.pushToTop(predicate: (item: T) -> Boolean): ArrayList<T> {
    var position = indexOfFirst(predicate)
    if (position != -1) {
        // Adding first shifts the match one place right, so it is removed at position + 1: for [a,
        // b, c] with c matching, this gives [c, a, b, c] and then [c, a, b].
        add(0, get(position))
        removeAt(position + 1)
    }
    return this
}

/**
 * Sort the contacts alphabetically with prospect user on top
 */
fun ArrayList<InvitationModel>.sortContacts(
        prospectUserName: String?
): ArrayList<InvitationModel> {
    // The result is a new list, so the receiver keeps its order; names compare lowercased, first
    // name then last name, and a null name sorts before any non-null one.
    val list = sortedWith(compareBy(
            { it.firstname?.toLowerCase(Locale.getDefault()) },
            { it.lastname?.toLowerCase(Locale.getDefault()) }
    )).toCollection(ArrayList())
    val prospectContactIndex = list.indexOfFirst { it.username == prospectUserName }
    if (prospectContactIndex != -1) {
        list.add(0, list[prospectContactIndex])

        // increment by 1 as the prospect contact has been moved to the top
        list.removeAt(prospectContactIndex + 1)
    }
    return list
}

/**
 * The extension and this function compile to the same static JVM signature, so JvmName gives this
 * one a separate name to avoid a clash.
 */
@JvmName("sortContactsOf")
fun sortContacts(contacts: ArrayList<InvitationModel>, prospectUserName: String?) = contacts.sortContacts(prospectUserName)

/**
 * Mark the unsubscribed contacts as unsubscribed
 * @param blacklistedContacts ArrayList of blacklisted contacts
 */
fun ArrayList<InvitationModel>.updateUnsubscribedContacts(blacklistedContacts: ArrayList<String>) {
    // Find flags only the first contact with each blacklisted username; any later duplicates stay
    // unflagged.
    blacklistedContacts.forEach { blackListedPublicUserName ->
        this.find { it.username == blackListedPublicUserName }?.hasUserUnsubscribed = true
    }
}

/**
 * Remove the unsubscribed contacts
 * @param blacklistedContacts ArrayList of blacklisted contacts
 */
fun ArrayList<InvitationModel>.filterUnsubscribedContacts(blacklistedContacts: ArrayList<String>) {
    // Unlike the update above, this removes every matching contact, scanning the whole list once
    // per blacklisted name.
    blacklistedContacts.forEach { blackListedPublicUserName ->
        this.iterator().apply {
            while (hasNext()) {
                if (next().username == blackListedPublicUserName) {
                    remove()
                }
            }
        }
    }
}

@JvmName("filterUnsubscribedContactsOf")
fun filterUnsubscribedContacts(contacts: ArrayList<InvitationModel>, blacklistedContacts: ArrayList<String>) =
    contacts.filterUnsubscribedContacts(blacklistedContacts)
