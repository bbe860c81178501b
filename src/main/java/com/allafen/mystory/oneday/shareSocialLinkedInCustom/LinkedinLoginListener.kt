/*
 * Three outcomes: a SocialUser carrying id and token, a failure text, or cancelLogin when the
 * dialog closes unfinished.
 */
package com.allafen.mystory.oneday.shareSocialLinkedInCustom

import com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.SocialUser

/**
 * Result of Linkedin.login, delivered on the main thread.
 */
interface LinkedinLoginListener {
    fun successLinkedInLogin(userModel: SocialUser)

    fun failedLinkedinLogin(message: String)

    fun cancelLogin()
}
