/*
 * Reformats a phone number in an EditText as the user types.
 */
package com.allafen.mystory.oneday.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import com.allafen.mystory.oneday.extensions.formattedMobileNo

class PhoneTextFormatter(private val mEditText: EditText) : TextWatcher {

    override fun onTextChanged(inputText: CharSequence, start: Int, before: Int, count: Int) {
        // The text is reformatted only when characters are inserted, so deletions leave it as
        // typed. The listener is detached around setText so that its own edit does not re-trigger
        // it, and the cursor goes to the end.
        if (count > 0) {
            val text = inputText.toString().formattedMobileNo()

            mEditText.removeTextChangedListener(this)
            mEditText.setText(text)
            mEditText.setSelection(text.length)
            mEditText.addTextChangedListener(this)
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable) {}
}
