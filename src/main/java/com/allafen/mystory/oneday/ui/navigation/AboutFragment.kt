/*
 * Shows an about screen that reads the app's version from the package manager into a text label
 * and wires buttons that open fixed web pages through whatever app handles ACTION_VIEW. It also
 * recolors the version label when company attributes arrive. The fragment adds itself as a
 * CompanyListener in onResume and removes itself in onPause, so it is registered only while it is
 * resumed.
 */
package com.allafen.mystory.oneday.ui.navigation

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView

class AboutFragment : Fragment(), CompanyListener {

    private val TAG = "AboutFragment"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_about, container, false)

        val packageName = activity?.packageName
        val packageManager = activity?.packageManager
        // When the fragment has no activity, packageInfo stays null, and the string template then
        // prints both parts as the text "null".
        val packageInfo = if (packageName != null && packageManager != null) {
            packageManager.getPackageInfo(packageName, 0)
        } else {
            null
        }

        val versionCode = packageInfo?.versionCode
        val versionName = packageInfo?.versionName
        val version = rootView.findViewById<CesTextView>(R.id.versionTextView)
        // For example, versionName "1.2" and versionCode 7 produce "v1.2 (7)".
        version.text = "v$versionName ($versionCode)"

        val termsButton = rootView.findViewById<CesButton>(R.id.termsButton)
        termsButton.setOnClickListener {
            navigateToUrl("https://www.company.example/terms-and-conditions")
        }

        val policyButton = rootView.findViewById<CesButton>(R.id.policyButton)
        policyButton.setOnClickListener {
            navigateToUrl("https://company.example/privacy-policy")
        }

        val facebookButton = rootView.findViewById<ImageButton>(R.id.facebookImageView)
        facebookButton.setOnClickListener {
            navigateToUrl("https://www.facebook.com/examplecompany")
        }

        val instagramButton = rootView.findViewById<ImageButton>(R.id.instagramImageView)
        instagramButton.setOnClickListener {
            navigateToUrl("https://www.instagram.com/examplecompany/")
        }

        val oneDayButton = rootView.findViewById<ImageButton>(R.id.onedayButton)
        oneDayButton.setOnClickListener {
            // Intentionally does nothing
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        CompanyAttributes.addReceiver(this)
    }

    override fun onPause() {
        super.onPause()
        CompanyAttributes.removeReceiver(this)
    }

    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        // The change is posted to the UI thread because the caller's thread is not fixed here. If
        // the fragment is detached or has no view yet, the safe calls make this a no-op.
        activity?.runOnUiThread {
            val versionTextView = view?.findViewById<CesTextView>(R.id.versionTextView)
            versionTextView?.setTextColor(attributes.secondaryColor)
        }
    }

    /**
     * Parses the address into an ACTION_VIEW intent and starts it from the host activity. If no
     * installed app can handle it, ActivityNotFoundException is caught and logged instead of
     * crashing. If the fragment is detached, nothing is started.
     */
    private fun navigateToUrl(url: String) {
        try {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            activity?.startActivity(intent)
        } catch (exception: ActivityNotFoundException) {
            OneDayLog.e(TAG, exception.errorMessage())
        }
    }

}
