/*
 * Rebuilds the activity's viewTypeList, the ordered row kinds of the share screen. Rows are chosen
 * from the video, the mode, network state and whether resend was tapped. It clears the list first,
 * so run it again whenever any of these change.
 */
package com.allafen.mystory.oneday.ui.sharestory

import com.allafen.mystory.oneday.util.NetworkUtil

fun ShareStoryActivity.updateListViewTypes() {
    viewTypeList.clear()
    val isNetwork = NetworkUtil.isConnected(this)
    viewTypeList.add(ShareViewType.VideoTitle)

    // A resident row needs Resident mode and a member whose channelType isn't "Sales". Offline, a
    // video without a userId gets no resident row at all, rather than CreateResident.
    if (mode == ShareMode.Resident) {
        //No need to add resident if channel type is sales
        if (mVideo?.member?.channelType != "Sales") {
            if (isNetwork) {
                val userId = mVideo?.userId
                if (userId.isNullOrEmpty()) {
                    viewTypeList.add(ShareViewType.CreateResident)
                } else {
                    viewTypeList.add(ShareViewType.Resident)
                }
            } else {
                if (!mVideo?.userId.isNullOrEmpty()) {
                    viewTypeList.add(ShareViewType.Resident)
                }
            }
        }
    }

    // Invite and both add-from rows appear only online and only until resend has been tapped.
    if (isNetwork && !mVideo?.userId.isNullOrEmpty() && !isResendTapped) {
        viewTypeList.add(ShareViewType.Invite)
    }
    if (mVideo?.member?.isEnquireUser(this) == true && isNetwork && !isResendTapped) {
        viewTypeList.add(ShareViewType.AddFromEnquire)
    }
    if (mVideo?.member?.isSherpaUser(this) == true && isNetwork && !isResendTapped) {
        viewTypeList.add(ShareViewType.AddFromSherpa)
    }
    if ((mVideo?.videoRestored == true || mVideo?.videoShared == true) && isNetwork) {
        // Resend needs at least one shared recipient that isn't blacklisted; a null isBlackList
        // counts as not blacklisted.
        val resendEnable = mVideo?.recipients?.any { it.isShared && it.isBlackList != true }
        if (resendEnable == true) {
            viewTypeList.add(ShareViewType.Resend)
        }
    }
    //recipient data
    if (isNetwork) {
        // Non-enquire recipients sort first (false before true), then by last name and first name.
        // Each recipient adds one row, and the enquire flag wins over the sherpa flag.
        mVideo?.recipients?.sortedWith(compareBy(
                { it.isEnquireRecipient },
                { it.enquireUserModel?.lastName },
                { it.enquireUserModel?.firstName }))
                ?.forEach {
                    viewTypeList.add(
                            if (it.isEnquireRecipient) ShareViewType.EnquireCRMRecipient
                            else if (it.isSherpaRecipient) ShareViewType.SherpaRecipient
                            else ShareViewType.Recipient
                    )
                }
    }
}
