/*
 * EditText that switches between modes chosen by a CesInputType constant: phone formatting,
 * email-or-phone input, tap-to-open date or time pickers, and a default mode that keeps only
 * whitelisted characters. setCesInputType wires the mode by setting the platform input type,
 * registering the view as its own TextWatcher or click listener, and adjusting focus flags. Text
 * changes flow through onTextChanged, which rewrites the text in place; the isTextFormatting flag
 * stops the rewrite from recursing. Picker results are formatted with the configured pattern,
 * written into the view, stored in dateTime to preselect the next dialog, and then passed to
 * dateOrTimeSetListener.
 */
package com.allafen.mystory.oneday.util.custom_view

import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import android.content.Context
import android.content.res.AssetManager
import android.graphics.Typeface
import android.os.Build
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.View.OnClickListener
import android.widget.DatePicker

import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.FragmentActivity

import com.akexorcist.snaptimepicker.SnapTimePickerDialog
import com.akexorcist.snaptimepicker.TimeValue
import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.appliesPhoneFormat
import com.allafen.mystory.oneday.extensions.formattedMobileNo
import com.allafen.mystory.oneday.extensions.hideKeyBoard
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.util.DateUtil
import com.allafen.mystory.oneday.util.FontHelper
import com.allafen.mystory.oneday.util.ignoreException

import java.util.Calendar
import java.util.Locale

class CesEditText(context: Context, attrs: AttributeSet) : AppCompatEditText(context, attrs), OnClickListener, TextWatcher, OnDateSetListener, SnapTimePickerDialog.Listener {

    /**
     * Current mode; onTextChanged, onClick and setFocusable all branch on it.
     */
    private var cesInputType: Int = CesInputType.TYPE_NONE
    /**
     * Allowed characters for TYPE_NONE; null means the text is never filtered.
     */
    private var cesTextFilters: CharArray? = null
    private var cesFilterText: String? = null
    /**
     * Re-entrancy guard: replacing the text inside onTextChanged triggers onTextChanged again, and
     * the nested call must do nothing.
     */
    private var isTextFormatting = false
    /**
     * Pattern used both to format a picked date and to parse minDate and maxDate, so the bounds
     * must be written in this same pattern.
     */
    private var dateFormat: String? = null
    private var minDate: String? = null
    private var maxDate: String? = null
    private var is24HrsView: Boolean = false
    private var timeFormat: String? = null
    /**
     * Last picked value, and the seed for the next picker dialog; it is public, so callers can
     * preset or read it.
     */
    var dateTime: Calendar? = null
    /**
     * Defaults to true when the attribute is missing; it is applied in non-picker modes.
     */
    private var isCesEtFocusable: Boolean = false

    var dateOrTimeSetListener: DateOrTimeSetListener? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CesEditText)
        val assetManager: AssetManager = context.assets
        // getFont returns null on failure, so the elvis falls back to the app font both when the
        // attribute is absent and when the named font fails to load.
        val font = typedArray.getString(2)?.let {
            getFont(assetManager, it)
        } ?: getFont(assetManager, FontHelper.getAppFont(context))
        cesInputType = typedArray.getInteger(0, CesInputType.TYPE_NONE)
        cesFilterText = typedArray.getString(1)
        cesTextFilters = cesFilterText?.toCharArray()
        // If both fonts fail, the default typeface is kept.
        if (font != null) {
            typeface = font
        }
        dateFormat = typedArray.getString(3)
        maxDate = typedArray.getString(6)
        minDate = typedArray.getString(7)
        timeFormat = typedArray.getString(8)
        is24HrsView = typedArray.getBoolean(5, false)
        isCesEtFocusable = typedArray.getBoolean(4, true)

        // This must run after isCesEtFocusable is read, because the default branch applies that
        // value.
        setCesInputType(cesInputType)
        typedArray.recycle()
    }

    /**
     * changes input type of the view
     *
     * @param inputType integer to set type of the ces editText
     */
    override fun setInputType(inputType: Int) {
        // Any non-null type resets the view to TYPE_NONE and removes its listeners. Calls made
        // from setCesInputType also land here, for example the phone branch; the final assignment
        // in setCesInputType then restores the requested mode.
        if (inputType != InputType.TYPE_NULL) {
            cesInputType = CesInputType.TYPE_NONE
            setCesInputType(cesInputType)
        }
        super.setInputType(inputType)
    }

    override fun setFocusable(focusable: Boolean) {
        // Outside TYPE_NONE the argument is ignored and the focusable attribute wins. The check
        // sees cesInputType as it stands before setCesInputType reaches its final assignment.
        if (cesInputType == CesInputType.TYPE_NONE) {
            super.setFocusable(focusable)
        } else {
            super.setFocusable(isCesEtFocusable)
        }
    }

    /**
     * Sets the platform input type and listeners for a mode. Values outside the four named
     * constants fall into the default branch.
     */
    fun setCesInputType(inputType: Int) {
        when (inputType) {
            CesInputType.TYPE_PHONE -> {
                this.inputType = InputType.TYPE_CLASS_PHONE
                addTextChangedListener(this)
            }
            CesInputType.TYPE_EMAIL_PHONE -> {
                this.inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                addTextChangedListener(this)
            }
            // Handle the date and time picker views
            CesInputType.TYPE_DATE_PICKER,
            CesInputType.TYPE_TIME_PICKER -> {
                // Pickers take no keyboard input: a click opens the dialog instead. With the
                // watcher removed, the picked text is written unchanged.
                isFocusable = false
                this.inputType = InputType.TYPE_NULL
                setOnClickListener(this)
                removeTextChangedListener(this)
            }
            else -> {
                // Default mode: focus and long-press follow the attribute, and both the click
                // listener and the watcher are removed.
                isFocusable = isCesEtFocusable
                isFocusableInTouchMode = isCesEtFocusable
                isLongClickable = isCesEtFocusable
                setOnClickListener(null)
                removeTextChangedListener(this)
            }
        }
        this.cesInputType = inputType
    }

    /**
     * Formats or filters the text as it changes, depending on the input type
     *
     * @param text current text
     * @param start where the change starts
     * @param lengthBefore length of the replaced text
     * @param lengthAfter length of the new text
     */
    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        // This signature also overrides TextView's own onTextChanged hook, so it runs on every
        // change even without the watcher; that is how TYPE_NONE filtering works. In phone modes
        // it may be called twice per change, and the guard absorbs the repeat.
        when (cesInputType) {
            CesInputType.TYPE_PHONE ->
                formatMobileNo(text, lengthAfter)
            CesInputType.TYPE_EMAIL_PHONE -> {
                if (text.toString().appliesPhoneFormat()) {
                    formatMobileNo(text, lengthAfter)
                } else {
                    // The replacement below re-enters here; this return stops the loop. For
                    // example, typing "A" makes the text "a" once.
                    if (isTextFormatting) {
                        return
                    }
                    isTextFormatting = true
                    this.text?.replace(0, (this.text?.length ?: 0), text.toString().toLowerCase(Locale.getDefault()))
                    isTextFormatting = false
                }

            }
            CesInputType.TYPE_NONE -> {
                filterText(text, lengthAfter)
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        // Not used
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Not used
    }

    /**
     * The keyboard is hidden before any dialog opens; in other modes a click does nothing.
     */
    override fun onClick(view: View?) {
        view?.let {
            hideKeyBoard(it)
        }
        when (cesInputType) {
            CesInputType.TYPE_DATE_PICKER -> {
                callDatePicker()
            }
            CesInputType.TYPE_TIME_PICKER -> {
                callTimePicker()
            }
        }
    }

    /**
     * month is zero-based, like Calendar.MONTH; the time fields keep the current clock time. The
     * text is set before the listener fires, so the listener can read it.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        val c = Calendar.getInstance()
        c.set(Calendar.YEAR, year)
        c.set(Calendar.MONTH, month)
        c.set(Calendar.DATE, day)
        val dateStr = DateUtil.dateToString(c.time, dateFormat).apply {
            setText(this)
        }
        dateTime = c
        dateOrTimeSetListener?.onDateOrTimeSet(this@CesEditText, dateStr, CesInputType.TYPE_DATE_PICKER)
    }

    /**
     * The date fields stay at today's date, and only the hour and minute come from the picker.
     */
    override fun onTimePicked(hour: Int, minute: Int) {
        val c = Calendar.getInstance()
        c.set(Calendar.HOUR_OF_DAY, hour)
        c.set(Calendar.MINUTE, minute)
        val timeStr = DateUtil.dateToString(c.time, timeFormat).apply {
            setText(this)
        }
        dateTime = c
        dateOrTimeSetListener?.onDateOrTimeSet(this@CesEditText, timeStr, CesInputType.TYPE_TIME_PICKER)
    }

    private fun callDatePicker() {
        // The first open starts at the current date; later opens reuse the last pick.
        if (dateTime == null) {
            dateTime = Calendar.getInstance()
        }
        dateTime?.let { cal ->
            val datePickerDialog = DatePickerDialog(
                    context, this@CesEditText,
                    cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH))
            minDate?.let {
                // A bound that fails to parse (null) is skipped, which leaves that side of the
                // range open.
                DateUtil.stringToDate(it, dateFormat)?.let { minDate ->
                    datePickerDialog.datePicker.minDate = minDate.time
                }
            }
            maxDate?.let {
                DateUtil.stringToDate(it, dateFormat)?.let { maxDate ->
                    datePickerDialog.datePicker.maxDate = maxDate.time
                }
            }
            // On API 23 and lower, the calendar view is hidden.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                datePickerDialog.datePicker.calendarViewShown = false
            }
            datePickerDialog.setCanceledOnTouchOutside(false)
            datePickerDialog.show()
        }
    }

    private fun callTimePicker() {
        if (dateTime == null) {
            // On first open, the seed is taken from the existing text. For example, "09:45" splits
            // into hour 9 and minute 45, and empty text gives 00:00. Parse errors go to
            // ignoreException, and a non-null dateTime is never re-read from the text.
            dateTime = Calendar.getInstance().apply {
                // For setting up first time
                ignoreException {
                    if (text?.toString().isNullOrEmpty()) {
                        set(Calendar.HOUR_OF_DAY, 0)
                        set(Calendar.MINUTE, 0)
                    } else {
                        text?.split(":")?.apply {
                            set(Calendar.HOUR_OF_DAY, this[0].toInt())
                            set(Calendar.MINUTE, this[1].toInt())
                        }
                    }
                }
            }
        }
        // The time dialog needs a FragmentManager, so with any other context type the click opens
        // nothing.
        if (context is FragmentActivity) {
            dateTime?.let { c ->
                SnapTimePickerDialog.Builder().apply {
                    setThemeColor(R.color.colorPrimary)
                    setTitle(R.string.select_tsz)
                    setPreselectedTime(TimeValue(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)))
                }.build().apply {
                    setListener(this@CesEditText)
                    show((this@CesEditText.context as FragmentActivity).supportFragmentManager, null)
                }
            }
        }
    }

    /**
     * Returns null when the asset is missing or cannot be read; the init fallback depends on this.
     */
    private fun getFont(asset: AssetManager, font: String): Typeface? {
        var typeface: Typeface? = null
        try {
            typeface = Typeface.createFromAsset(asset, "fonts/$font")
        } catch (e: Exception) {
            Log.e("getFont", e.toString())
            return typeface
        }
        return typeface
    }

    private fun formatMobileNo(s: CharSequence, count: Int) {
        // count is the inserted length, so pure deletions are left unformatted.
        if (count > 0 && !isTextFormatting) {
            isTextFormatting = true
            text?.replace(0, text?.length ?: 0, s.toString().formattedMobileNo())
            isTextFormatting = false
        }
    }

    /**
     * Keeps only the characters that appear in the filter text.
     * */
    private fun filterText(s: CharSequence, count: Int) {
        // Example: with filter text "0123456789", typing into "a1b" and producing "a1b2" rewrites
        // the text to "12". Deletions and a null filter leave the text as typed.
        cesTextFilters?.let {
            if (count > 0 && !isTextFormatting) {
                isTextFormatting = true
                val filterInpString: StringBuilder = StringBuilder("")
                val sLength: Int = s.length ?: 0
                for (i in 0 until sLength) {
                    if (it.contains(s[i])) {
                        filterInpString.append(s[i])
                    }
                }
                OneDayLog.d("Filter Text", "Input: $s\nFilter text: $filterInpString")
                // Replacing the text re-enters onTextChanged; the guard makes that call a no-op.
                text?.replace(0, (text?.length ?: 0), filterInpString)
                isTextFormatting = false
            }
        }

    }

    /**
     * Available input types for CesEditText
     * */
    interface CesInputType {
        companion object {
            /**
             * The integer read from the first CesEditText attribute is compared against these
             * constants directly; -1 is also the fallback when the attribute is missing.
             */
            const val TYPE_NONE: Int = -1
            const val TYPE_PHONE: Int = 0
            const val TYPE_EMAIL_PHONE: Int = 1
            const val TYPE_DATE_PICKER: Int = 2
            const val TYPE_TIME_PICKER: Int = 3
        }
    }

    /**
     * Receives the view, the formatted text written into it, and TYPE_DATE_PICKER or
     * TYPE_TIME_PICKER.
     */
    interface DateOrTimeSetListener {
        fun onDateOrTimeSet(v: View, selectedDate: String, inputType: Int)
    }

}
