/*
 * Lets the user edit a subject and a message, both pre-filled from intent extras, and on
 * confirmation stores the trimmed values in AppConstants and finishes with RESULT_OK. onCreate
 * builds the toolbar, reads the extras into fields, then wires the text fields, so the fields must
 * be set before setupTextView uses them. Text watchers keep the character counters and the
 * empty-subject error label current. While resumed, the activity is registered with
 * CompanyAttributes, which tints the title and cursors.
 */
package com.allafen.mystory.oneday.ui.custommessage

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.AppConstants
import com.allafen.mystory.oneday.extensions.setEditTextMaxLength
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import kotlinx.android.synthetic.main.activity_custom_message.*
import java.util.Locale

class CustomMessageActivity : OneDayBaseActivity(), TextWatcher, CompanyListener {

    /**
     * Filled once by setupIntentData; missing extras become empty strings and a disabled subject.
     */
    private var message = ""
    private var subject = ""
    private var isSubjectEnabled = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_custom_message)
        setupToolbar()

        setupIntentData()
        setupTextView()

        // The raw input type sets the class without a multiline flag, so the keyboard offers Next
        // instead of a newline key; newlines that still arrive are handled by subjectTextWatcher.
        subjectEditText.imeOptions = EditorInfo.IME_ACTION_NEXT
        subjectEditText.setRawInputType(InputType.TYPE_CLASS_TEXT)
    }

    private fun setupIntentData() {
        message = intent.getStringExtra("INTENT_EXTRA_MESSAGE_FLAG") ?: ""
        subject = intent.getStringExtra("INTENT_EXTRA_SUBJECT_FLAG") ?: ""
        isSubjectEnabled = intent.getBooleanExtra("INTENT_EXTRA_IS_SUBJECT_FLAG", false)
    }

    override fun onResume() {
        super.onResume()
        // Registered only between onResume and onPause, so attribute updates reach views only
        // while the screen is visible.
        CompanyAttributes.addReceiver(this)
    }

    override fun onPause() {
        super.onPause()
        CompanyAttributes.removeReceiver(this)
    }

    override fun onTextChanged(
        charSequence: CharSequence, start: Int, before: Int, count: Int
    ) {
        // Only the message field uses this watcher; the subject field has its own, but both
        // refresh the same counters.
        setTextCountAndError()
    }

    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        super.applyCompanyAttributes(attributes)
        // Posting to the UI thread lets attributes be delivered from any thread.
        runOnUiThread {
            titleView.setTextColor(attributes.pageHeaderColor)
            subjectEditText.setCursorColor(attributes.keyTextColor)
            addMessageEditText.setCursorColor(attributes.keyTextColor)
        }
    }

    private fun setupTextView() {
        // Set the text watcher
        subjectEditText.addTextChangedListener(subjectTextWatcher)
        addMessageEditText.addTextChangedListener(this)

        // Set the text from intent
        subjectEditText.setText(subject)
        addMessageEditText.setText(message)

        // Both fields pass 250, matching the "/250" shown by the counters.
        subjectEditText.setEditTextMaxLength(250, false)
        addMessageEditText.setEditTextMaxLength(250, false)

        // A disabled subject cannot be edited or selected, and its counter is hidden.
        subjectEditText.isEnabled = isSubjectEnabled
        subjectEditText.setTextIsSelectable(isSubjectEnabled)

        subjectCountTextView.visibility = if (isSubjectEnabled) View.VISIBLE else View.GONE

        // Runs after the enabled state is set, so the counters and error label match the
        // pre-filled text before any edit.
        setTextCountAndError()

        if (isSubjectEnabled) {
            subjectEditText.requestFocus()
        } else {
            addMessageEditText.requestFocus()
            subjectEditText.background = getDrawable(R.drawable.border_disabled_custom_message)
        }

        // Open keyboard
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        )

        showKeyboard()
    }

    private fun setTextCountAndError() {
        val subjectText = subjectEditText.text.toString()
        val messageText = addMessageEditText.text.toString()

        // The label shows whenever the subject is empty, whatever the enabled state; for example,
        // an empty subject extra shows it at startup.
        errorLabel.visibility = if (subjectText.isEmpty()) View.VISIBLE else View.GONE
        subjectCountTextView.text = "${subjectText.length}/250 characters"
        addMessageCountTextView.text = "${messageText.length}/250 characters"
    }

    override fun afterTextChanged(text: Editable) {

    }

    override fun beforeTextChanged(
        charSequence: CharSequence, start: Int, count: Int, after: Int
    ) {
    }

    var subjectTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(editable: Editable) {
            // Replacing the text with setText fires this watcher again with the cleaned text,
            // which then takes the else branch and updates the counters; for example, "a\nb"
            // becomes "a b".
            var text = editable.toString()
            // The subject is a single line, so line breaks become spaces
            if (text.contains("\n")) {
                text = text.replace("\n", " ")
                subjectEditText.setText(text)
            } else {
                setTextCountAndError()
            }
        }
    }

    /**
     * Tints the cursor by reflection on TextView's private fields: it reads the cursor drawable
     * resource, applies the color with SRC_IN and stores a two-element array in the editor's
     * mCursorDrawable. Any exception, such as a missing field, leaves the default cursor
     * unchanged.
     */
    private fun EditText.setCursorColor(@ColorInt color: Int) {
        try {
            val cursor = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            cursor.isAccessible = true
            val drawable = cursor.getInt(this)

            val cursorField = TextView::class.java.getDeclaredField("mEditor")
            cursorField.isAccessible = true

            val editor = cursorField[this]
            val drawableCursor = ContextCompat.getDrawable(context, drawable)!!
            drawableCursor.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            val drawables = arrayOf(drawableCursor, drawableCursor)

            val drawableField = editor.javaClass.getDeclaredField("mCursorDrawable")
            drawableField.isAccessible = true
            drawableField.set(editor, drawables)
        } catch (ignored: Exception) {
            return
        }
    }

    private fun setupToolbar() {
        // Locale.US keeps the uppercasing independent of the device language.
        titleView.text = resources.getString(R.string.custom_message_text).uppercase(Locale.US)
        toolbar.findViewById<ImageView>(R.id.right_icon).setOnClickListener { onDoneClick() }
        iv_toolbar.setImageDrawable(
            ContextCompat.getDrawable(
                this, R.drawable.baseline_close_black_24
            )
        )
        toolbar.findViewById<ImageView>(R.id.right_icon).visibility = View.VISIBLE
        toolbar.findViewById<ImageView>(R.id.right_icon)
            .setImageResource(R.drawable.baseline_done_black_24)
        // set click listener for back button
        iv_toolbar.setOnClickListener { super.onBackPressed() }
    }

    private fun onDoneClick() {
        // Trimming means a subject of only spaces counts as empty.
        val subjectText = subjectEditText.text.toString().trim()
        // The message is stored before the subject check, so it is already updated when that check
        // returns early.
        AppConstants.customMessage = addMessageEditText.text.toString().trim()

        // An enabled but empty subject shows the error and keeps the screen open; a disabled
        // subject always yields an empty string.
        val customSubject: String = if (isSubjectEnabled) {
            if (subjectText.isEmpty()) {
                errorLabel.visibility = View.VISIBLE
                return
            } else {
                subjectText
            }
        } else {
            ""
        }

        AppConstants.customSubject = customSubject

        // The result intent carries no data; the values are read from AppConstants.
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }
}
