/*
 * Extension helpers for Android views: they inflate layouts, hide the soft keyboard, pad a view
 * above the keyboard, manage input filters and password visibility, and build styled text. The
 * Activity and Fragment keyboard helpers pass the call to the focused view's version, and the
 * JvmName functions give Java callers distinct static names. setStyledText builds one
 * SpannableString, adds bold, colour and clickable spans to it, and assigns it to the view last.
 */
package com.allafen.mystory.oneday.extensions

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Rect
import android.graphics.Typeface
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.allafen.mystory.R
import com.allafen.mystory.oneday.model.ClickTextRange
import com.allafen.mystory.oneday.model.ColorTextInfo
import com.allafen.mystory.oneday.util.CustomTypefaceSpan

fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)

fun View.hideKeyBoard() {
    // Hides the keyboard only when the input method service is present and active; the zero flag
    // passes no hide options.
    val inputMethodManager: InputMethodManager? =
        context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager?
    if (inputMethodManager != null && inputMethodManager.isActive) {
        inputMethodManager.hideSoftInputFromWindow(this.windowToken, 0)
    }
}

fun Activity.hideKeyBoard() {
    // With no focused view nothing happens, so the keyboard stays up.
    this.currentFocus?.run {
        hideKeyBoard()
    }
}

fun Fragment.hideKeyBoard() {
    activity?.currentFocus?.run {
        hideKeyBoard()
    }
}

/**
 * The top-level and extension forms would compile to the same static signature, so each needs its
 * own JVM name.
 */
@JvmName("hideKeyBoardOfView")
fun hideKeyBoard(view: View) = view.hideKeyBoard()

@JvmName("hideKeyBoardOfActivity")
fun hideKeyBoard(activity: Activity) = activity.hideKeyBoard()

@JvmName("hideKeyBoardOfFragment")
fun hideKeyBoard(fragment: Fragment) = fragment.hideKeyBoard()

fun TextView.setRemainingText(text: String, maxLength: Int) =
    this.run {
        // For "abc" and 10 this shows "3/10"; an empty string shows "Max 10 characters" instead.
        this.text = if (text.isEmpty()) "Max $maxLength characters"
        else "${text.length}/$maxLength"
    }


fun Activity.bringBottomLayoutAboveKeyboard(id: View) {
    val content: View = window.decorView

    // Each call adds another listener and none is removed, so repeated calls stack listeners.
    content.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            val rect = Rect()
            window.decorView.getWindowVisibleDisplayFrame(rect)
            val screenHeight = resources.displayMetrics.heightPixels
            // Height hidden below the visible frame, e.g. 2000 - 1200 = 800 px while a keyboard is
            // open; the bottom padding lifts the view's content by that much.
            val keypadHeight = screenHeight - rect.bottom
            id.setPadding(0, 0, 0, keypadHeight)
        }
    })
}

@SuppressLint("NewApi")
fun TextView.addFilter(filter: InputFilter) {
    val filterList = if (this.filters.isNullOrEmpty()) {
        arrayOf(filter)
    } else {
        this.filters.toMutableList().apply {
            // Drops filters of exactly the same class, so [LengthFilter(10), AllCaps] plus
            // LengthFilter(20) becomes [AllCaps, LengthFilter(20)].
            removeAll { it.javaClass == filter.javaClass }
            add(filter)
        }.toTypedArray()
    }

    this.filters = filterList
}

fun EditText.showPasswordIcon(isChecked: Boolean){
    // Unchecked masks the text and checked shows it; both branches put the cursor at the end of
    // the text.
    if (!isChecked) {
        this.transformationMethod = PasswordTransformationMethod.getInstance()
        this.text?.let { this.setSelection(it.length) }
    } else {
        this.transformationMethod = HideReturnsTransformationMethod.getInstance()
        this.text?.let { this.setSelection(it.length) }
    }
}

fun TextView.setStyledText(fullText: String, boldTextRange: List<IntRange>? = null, colorTextInfo : List<ColorTextInfo>? = null, clickTextRange: ClickTextRange?= null) {
    val spannable = SpannableString(fullText)

    boldTextRange?.forEach {
        val font = resources.getString(R.string.Gotham_Bold)
        val boldTypeface = Typeface.createFromAsset(context.assets, "fonts/$font.ttf")
        // setSpan treats the range's last index as the exclusive end, so 0..4 styles characters 0
        // to 3.
        spannable.setSpan(
            CustomTypefaceSpan(boldTypeface),
            it.first, it.last,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    colorTextInfo?.forEach {
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, it.colorRes)),
            it.colorRange.first, it.colorRange.last,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    // Each range gets a span that carries its index, so the listener learns which clickable range
    // was tapped, counting from 0.
    clickTextRange?.clickRanges?.forEachIndexed { index, intRange ->
        class MyClickableSpan(private val clickTextRange : ClickTextRange?, private val position: Int) : ClickableSpan() {

            override fun onClick(view: View) {
                clickTextRange?.clickListener?.onClick(position, view)
            }
        }
        spannable.setSpan(
            MyClickableSpan(clickTextRange, index),
            intRange.first, intRange.last,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The movement method lets ClickableSpans receive taps; it is set once, and not at all if
        // clickRanges is empty.
        if (index == 0) {
            this.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    text = spannable
}
