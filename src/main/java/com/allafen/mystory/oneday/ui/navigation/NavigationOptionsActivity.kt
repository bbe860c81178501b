/*
 * Hosts one navigation screen, chosen by the "frag_id" string extra. onCreate sets up the toolbar,
 * reads the video list for the video library, and opens a single FragmentTransaction kept in a
 * field. loadFragment then adds the matching fragment into navigation_container under frag_id as
 * its tag, sets the title and padding, and commits. fragmentManager and transaction must be
 * assigned before loadFragment runs, since it uses both. Company attribute updates are received
 * only between onResume and onPause.
 */
package com.allafen.mystory.oneday.ui.navigation

import android.os.Bundle
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.allafen.mystory.R
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import java.util.Locale

class NavigationOptionsActivity : OneDayBaseActivity() {

    /**
     * Filled only when frag_id is "video library". A missing extra falls back to an empty list.
     */
    var videoList: ArrayList<String> = ArrayList()

    lateinit var fragmentManager: FragmentManager
    /**
     * Created once in onCreate and committed at the end of loadFragment.
     */
    lateinit var transaction: FragmentTransaction

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_navigation_options)

        setupToolBar()

        // The same string picks the fragment, becomes its tag and, in upper case, the toolbar
        // title.
        val data = intent.getStringExtra("frag_id")
        if (data == "video library") {
            videoList = intent.getStringArrayListExtra("Video") ?: arrayListOf()
        }

        fragmentManager = supportFragmentManager
        transaction = fragmentManager.beginTransaction()
        loadFragment(data)
    }

    override fun onResume() {
        super.onResume()
        CompanyAttributes.addReceiver(this)
    }

    override fun onPause() {
        super.onPause()
        CompanyAttributes.removeReceiver(this)
    }

    private fun setupToolBar() {
        findViewById<CesTextView>(R.id.titleView).text = resources.getString(R.string.myStories)
        findViewById<ImageView>(R.id.iv_toolbar).setImageDrawable(
            ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black)
        )
        findViewById<ImageView>(R.id.iv_toolbar).setOnClickListener {
            // Runs the activity's standard back handling from the toolbar arrow.
            super.onBackPressed()
        }

    }

    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        // The base class applies its own attributes first, and then the title color is set on the
        // UI thread.
        super.applyCompanyAttributes(attributes)
        runOnUiThread {
            findViewById<CesTextView>(R.id.titleView).setTextColor(attributes.primaryColor)
        }
    }

    private fun loadFragment(frag_id: String?) {

        // After the activity is recreated, the fragment manager restores the earlier fragment
        // under the same tag, so this check stops a second copy from being added. A null or
        // unknown frag_id matches no branch and adds nothing.
        if (fragmentManager.findFragmentByTag(frag_id) == null) when (frag_id) {
            "account" -> transaction.add(
                R.id.navigation_container,
                AccountFragment(),
                frag_id
            )
            "switch Community" -> transaction.add(
                R.id.navigation_container,
                SwitchCommunityFragment(),
                frag_id
            )
            "video library" -> transaction.add(
                R.id.navigation_container,
                VideoLibraryFragment(),
                frag_id
            )
            "about" -> transaction.add(
                R.id.navigation_container,
                AboutFragment(),
                frag_id
            )
            "story feedback" -> transaction.add(
                R.id.navigation_container,
                FeedbackFragment(),
                frag_id
            )
            "restore stories" -> transaction.add(
                R.id.navigation_container,
                RestoreFragment(),
                frag_id
            )
            "settings" -> transaction.add(
                R.id.navigation_container,
                SettingsFragment(),
                frag_id
            )
        }

        // Replaces the title set in setupToolBar. For example, "story feedback" becomes "STORY
        // FEEDBACK", and a null frag_id sets null text.
        findViewById<CesTextView>(R.id.titleView).text = frag_id?.toUpperCase(Locale.getDefault())
        if (frag_id == "restore stories") {

            // Converting density to Int truncates it: 2.75 becomes 2 and 0.75 becomes 0, which max
            // raises to 1. A density of 2.75 therefore gives a start padding of 100 pixels.
            val scale =  Math.max(resources.displayMetrics.density.toInt(), 1)
            OneDayLog.i("density", scale.toString())
            // Relative padding puts the indent at the start side, so it follows right-to-left
            // layouts.
            findViewById<CesTextView>(R.id.titleView).setPaddingRelative((50 * scale), 0, 0, 0)

        } else {
            // All other screens reset the title's padding to zero.
            findViewById<CesTextView>(R.id.titleView).setPadding(0, 0, 0, 0)
        }
        // commit schedules the add on the main thread rather than running it at once. It is called
        // even when no fragment was added.
        transaction.commit()
    }
}
