/*
 * Holds process-wide mutable feedback state in one object: the full and filtered lists, an unread
 * count, and lookup maps and sets that callers read and replace directly. changeFeedbackReadStatus
 * keeps the read flag consistent across both lists.
 */
package com.allafen.mystory.oneday.util

import com.allafen.mystory.oneday.model.FeedbackFamily

object FeedbackUtil {
    var feedbackList: ArrayList<FeedbackFamily>? = null
    var unreadFeedbackCount: Int = 0
    var filteredFeedbackList = arrayListOf<FeedbackFamily>()
    var feedbackMap = hashMapOf<String, Int>()
    var unreadFeedbackResidentSet = hashSetOf<String>()
    var requestedStoryMap = hashMapOf<String, HashSet<String>>()

    // Function form of unreadFeedbackResidentSet, for callers written with a getter call
    @JvmName("unreadFeedbackResidentSetOf") fun getUnreadFeedbackResidentSet() = unreadFeedbackResidentSet

    /**
     * In each list, only the first item with that id changes, and a null full list is skipped.
     */
    fun changeFeedbackReadStatus(pkey: Int, isRead: Boolean) {
        feedbackList?.find { it.feedBackId == pkey }?.also {
            it.isRead = isRead
        }
        filteredFeedbackList.find { it.feedBackId == pkey }?.also {
            it.isRead = isRead
        }
    }
}
