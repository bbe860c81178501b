/*
 * Shows a screen for posting a video to LinkedIn. onCreate reads the video item and the social
 * user from the launching intent, binds both to the layout with this activity as click listener,
 * and loads the thumbnail. A tap on post sends the message, share URL, access token and social id
 * to Linkedin.postArticle. Success shows a toast and closes the screen, while failure shows a
 * toast and keeps it open.
 */
package com.allafen.mystory.oneday.sales.ui.linkedinShare

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityLinkedinShareBinding
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem
import com.allafen.mystory.oneday.shareSocialLinkedInCustom.Linkedin
import com.allafen.mystory.oneday.shareSocialLinkedInCustom.LinkedinPostResponseListner
import com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.SocialUser
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.ImageHelper
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein

class LinkedInShareActivity : OneDayBaseActivity(), KodeinAware, CustomClickListener {
    override val kodein: Kodein by kodein()

    private lateinit var model: MyVideoResponseModelItem

    private lateinit var socialUser: SocialUser
    var layoutBinding: ActivityLinkedinShareBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_linkedin_share)
        // Both extras must be present with these exact types, since casting a missing extra to a
        // non-null type throws and onClick relies on both lateinit fields.
        model = intent.getSerializableExtra("model") as MyVideoResponseModelItem
        socialUser = intent.getSerializableExtra("socialUser") as SocialUser

        layoutBinding?.model = model
        layoutBinding?.socialUser = socialUser
        layoutBinding?.clickListener = this
        // With no thumbnail URL nothing is loaded into ivThumbnail.
        model.thumbnailUrl?.let {
            ImageHelper.loadRemoteImages(
                this,
                layoutBinding?.ivThumbnail,
                it,
                R.drawable.placeholder
            )
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Closes without posting anything.
            R.id.iv_cross -> finish()
            R.id.btn_post -> {
                // Posting happens only when the title, share URL, access token and social id are
                // all non-null; if any is null the tap does nothing and shows no message.
                model.title?.let {
                    model.externalShareUrl?.let {
                        socialUser.linkedinToken?.accessToken?.let {
                            socialUser.socialId?.let {
                                // Falls back to the video title when no message was typed
                                val des = if (layoutBinding?.etMessage?.text?.isNotEmpty() == true) {
                                    layoutBinding?.etMessage?.text.toString()
                                } else {
                                    model.title.toString()
                                }

                                // The values passed here are already checked non-null above, so
                                // toString yields their text and never the string "null".
                                Linkedin.postArticle(des,model.externalShareUrl.toString(), false,
                                    socialUser.linkedinToken?.accessToken.toString(), socialUser.socialId.toString(),object : LinkedinPostResponseListner {
                                        override fun linkedinPostSuccess() {

                                            showToast(getString(R.string.succes_linkedin))
                                            finish()
                                        }

                                        // The error text is not shown; the screen stays open so
                                        // the user can tap post again.
                                        override fun linkedinPostFailed(error: String) {

                                            showToast(getString(R.string.error_linkedin))
                                        }
                                    })
                            }
                        }
                    }
                }

            }
        }
    }

    companion object {
        private val TAG = LinkedInShareActivity::class.java.simpleName
    }
}
