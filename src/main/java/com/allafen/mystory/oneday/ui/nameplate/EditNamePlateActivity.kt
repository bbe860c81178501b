/*
 * Lets the user edit the primary and secondary nameplate text of a clip passed in the launching
 * intent, then saves both to the database. onCreate wires both fields to this activity as their
 * text watcher, applies input filters and fills them from the clip. While the screen is resumed,
 * company attributes recolor the title and fields. The done icon runs saveNamePlate, which checks
 * the primary text, writes on a background thread and then closes the screen on the UI thread. The
 * primaryError flag links the failed-save styling to onTextChanged, which undoes it once the
 * primary text is no longer empty.
 */
package com.allafen.mystory.oneday.ui.nameplate

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.setNameplateFilters
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.CompanyListener
import kotlinx.android.synthetic.main.activity_edit_name_plate.*

class EditNamePlateActivity : AppCompatActivity(), CompanyListener, TextWatcher {

    private val TAG: String = EditNamePlateActivity::class.java.simpleName
    // Set only by primaryTextError and cleared only in onTextChanged, so the error styling stays
    // until the user types into the primary field.
    private var primaryError = false
    // Stays null when the extra is missing or not a Clips; saving then writes nothing and just
    // closes the screen.
    var clip: Clips? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_name_plate)
        setupToolBar()
        primaryEditText.addTextChangedListener(this)
        secondaryEditText.addTextChangedListener(this)

        primaryEditText.inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        secondaryEditText.inputType = InputType.TYPE_TEXT_FLAG_CAP_WORDS

        // The limit of 40 matches the "/ 40" shown by the counters in onTextChanged.
        primaryEditText.setNameplateFilters(40, true)
        secondaryEditText.setNameplateFilters(40, true)

        // The safe cast yields null instead of throwing on a wrong type.
        clip = intent.getSerializableExtra("INTENT_CLIP_PREVIEW") as? Clips
        clip?.let { clip ->
            primaryEditText.setText(clip.namePlatePrimaryText)
            secondaryEditText.setText(clip.namePlateSecondaryText)
        }
    }

    override fun onStart() {
        super.onStart()
        primaryEditText.requestFocus()
        // Asks for the keyboard to be shown with the primary field focused.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    override fun onResume() {
        super.onResume()
        // Attribute callbacks are received only between onResume and onPause.
        CompanyAttributes.addReceiver(this)
    }

    override fun onPause() {
        super.onPause()
        CompanyAttributes.removeReceiver(this)
    }

    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        // The header uses the company color only for a logged-in user, otherwise the app's
        // titleColor resource.
        val headerTextColor = if (OneDayAccountSessionManager.getInstance().isUserLoggedIn) {
            attributes.pageHeaderColor
        } else {
            ContextCompat.getColor(this, R.color.titleColor)
        }
        // View updates are posted to the UI thread whichever thread delivers the attributes.
        runOnUiThread {
            titleView.setTextColor(headerTextColor)
            val secondaryColorStates = ColorStateList.valueOf(attributes.secondaryColor)
            primaryEditText.backgroundTintList = secondaryColorStates
            secondaryEditText.backgroundTintList = secondaryColorStates

            primaryTextView.setTextColor(attributes.secondaryColor)
            secondaryTextView.setTextColor(attributes.secondaryColor)
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    // Both fields share this watcher, so both counters are recomputed on every change; typing "Hi"
    // in the primary field shows "2 / 40".
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val primaryLength = primaryEditText.text?.length
        primaryCountTextView.text = "$primaryLength / 40"

        val secondaryLength = secondaryEditText.text?.length
        secondaryCountTextView.text = "$secondaryLength / 40"

        // Restores the label, size and tint used by applyCompanyAttributes once text is entered
        // after a failed save.
        if (primaryError && (primaryLength ?: 0) > 0) {
            primaryError = false
            primaryTextView.setTextColor(CompanyAttributes.secondaryColor)
            primaryTextView.text = "Primary"
            primaryTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            val secondaryColorStates = ColorStateList.valueOf(CompanyAttributes.secondaryColor)
            primaryEditText.backgroundTintList = secondaryColorStates
        }
    }

    private fun primaryTextError() {
        primaryError = true
        primaryTextView.text = resources.getString(R.string.primaryTextError)
        primaryTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        primaryTextView.setTextColor(Color.RED)
        val secondaryColorStates = ColorStateList.valueOf(Color.RED)
        primaryEditText.backgroundTintList = secondaryColorStates
    }

    private fun saveNamePlate() {
        // Trimmed, so a primary text of only spaces counts as empty and shows the error.
        val primaryText = primaryEditText?.text?.toString()?.trim()
        // Compared with true because the text is nullable; a null text does not trigger the error.
        if (primaryText?.isEmpty() == true) {
            primaryTextError()
            return
        }
        val secondaryText = secondaryEditText?.text?.toString()?.trim()
        // The database calls run on a plain thread, and the screen closes only after they finish.
        Thread(Runnable {
            clip?.let {
                it.namePlatePrimaryText = primaryText ?: ""
                it.namePlateSecondaryText = secondaryText ?: ""
                val videoId = clip!!.videoUniqueId
                val database: Video? = OneDayDataBase.getAppDataBase(this)?.videoDao?.getVideo(videoId)
                database?.let {
                    // The parent video is marked as not composed because its clip's nameplate has
                    // changed.
                    it.isComposed = false
                    OneDayDataBase.getAppDataBase(this)?.videoDao?.updateVideo(it)
                }

                // Here it is the clip again, since the inner let has ended.
                OneDayDataBase.getAppDataBase(this)?.clipsDao?.updateClip(it)
            }
            runOnUiThread {
                onBackPressed()
            }
        }).start()
    }

    private fun setupToolBar() {
        titleView.text = resources.getString(R.string.editNamePlate)
        iv_toolbar.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.baseline_close_black_24))
        // The right toolbar icon acts as the done button that saves.
        toolbar.findViewById<ImageView>(R.id.right_icon).visibility = View.VISIBLE
        toolbar.findViewById<ImageView>(R.id.right_icon).setImageResource(R.drawable.baseline_done_black_24)

        toolbar.findViewById<ImageView>(R.id.right_icon).setOnClickListener {
            OneDayLog.d(TAG, "Nameplate added")
            saveNamePlate()
        }

        iv_toolbar.setOnClickListener {
            onBackPressed()
        }
    }
}
