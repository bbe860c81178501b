/*
 * Shows a thumbnail picker screen: it puts one StoryThumbnailFragment into the layout's frame,
 * sets a titled toolbar with a back arrow, and reads the story id from the launching intent. Taps
 * on the update button go to that fragment. Between onResume and onPause it is registered with
 * CompanyAttributes, so attribute callbacks recolour the title and the button holder.
 */
package com.allafen.mystory.oneday.ui.storyThumbnail

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import kotlinx.android.synthetic.main.activity_story_thumbnail.*

class StoryThumbnailActivity : OneDayBaseActivity(), View.OnClickListener {

    // The fragment shown on screen must be this same instance, because updateThumbnail calls it
    // directly.
    private var mStoryThumbnailFragment: StoryThumbnailFragment = StoryThumbnailFragment()
    var mVideoUniqueId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_story_thumbnail)
        setupToolbar()

        updateThumbnailBtn.setOnClickListener(this)

        // If the extra is missing, toString on the null result gives the text "null", not the
        // empty default.
        mVideoUniqueId = intent?.extras?.getString("UNIQUE_STORY_ID").toString()

        loadFragment()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onResume() {
        super.onResume()
        CompanyAttributes.addReceiver(this)
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here matches the addReceiver in onResume, so attribute updates reach the
        // views only while the screen is in the foreground.
        CompanyAttributes.removeReceiver(this)
    }

    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        super.applyCompanyAttributes(attributes)
        // The view changes run through runOnUiThread, so they happen on the main thread whatever
        // thread delivers the attributes.
        runOnUiThread {
            // The company header colour is used only for logged-in users. Otherwise the app's
            // default title colour is used.
            titleView.setTextColor(
                if (OneDayAccountSessionManager.getInstance().isUserLoggedIn)
                    attributes.pageHeaderColor
                else
                    ContextCompat.getColor(this, R.color.titleColor)
            )
            thumbnail_update_button_cl.setBackgroundColor(attributes.mainActionButtonColor)
        }
    }

    override fun onClick(view: View) {
        if (view == updateThumbnailBtn)
            updateThumbnail()
    }

    private fun setupToolbar() {
        titleView.text =
            resources.getString(R.string.select_thumbnail)

        iv_toolbar.setImageDrawable(
            ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black)
        )
        iv_toolbar.setOnClickListener { finish() }
    }

    private fun loadFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.story_thumbnail_fl, mStoryThumbnailFragment)
            .commit()
    }

    private fun updateThumbnail() {
        mStoryThumbnailFragment.updateThumbnail()
    }
}
