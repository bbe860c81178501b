/*
 * Converts between Date values and strings in several fixed patterns, shifts dates by calendar
 * units, and turns past epoch-millisecond timestamps into relative phrases. Each formatter is a
 * single shared instance on the object, so every pattern is built once and reused by all callers.
 * parseISO8601 rewrites its input into the shape its parser expects and sets UTC on that parser
 * before each parse. The relative-time helpers measure whole seconds against the current clock
 * using approximate units, where a month is 30 days and a year is 12 of those months, or 360 days.
 */
package com.allafen.mystory.oneday.util

import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.logging.OneDayLog
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtil {
    val TAG = DateUtil::class.java.simpleName

    /**
     * Expects an offset written as +hhmm with no colon, and parseISO8601 reshapes its input to
     * match.
     */
    private val ISO8601_PARSER = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
    private val FORMATTER = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
    /**
     * This formatter has no explicit locale or zone, so it formats and parses in the device's
     * default time zone.
     */
    private val FORMATTER_ISO = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
    private val DISPLAY_FORMATTER = SimpleDateFormat("MMM dd, yyyy", Locale.US)
    private val EVENT_DATE_FORMATTER = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    /**
     * Hours in 1-12 form, then minutes and seconds with no padding, then three-digit milliseconds.
     * For example, 3:07:09.042 becomes "379042", which currentTime returns as 379042.
     */
    private val TIME_MILLIS_FORMAT = SimpleDateFormat("hmsSSS", Locale.US)
    private const val DEFAULT_DATE_FORMAT = "dd/MM/yyyy"
    private const val DEFAULT_TIME_FORMAT = "HH:mm"
    private const val SECOND = 1
    private const val MINUTE_SECONDS = 60 * SECOND
    private const val HOUR_SECONDS = 60 * MINUTE_SECONDS
    private const val DAY_SECONDS = 24 * HOUR_SECONDS
    /**
     * 30 days gives 2,592,000 seconds, and YEAR_SECONDS is 12 of these, which is 31,104,000.
     */
    private const val MONTH_SECONDS = 30 * DAY_SECONDS
    private const val YEAR_SECONDS = 12 * MONTH_SECONDS


    fun formatDate(date: Date): String {
        return DISPLAY_FORMATTER.format(date)
    }

    fun formatIsoDate(date: Date): String {
        return FORMATTER_ISO.format(date)
    }

    /**
     * Despite its name, this method parses the text. It throws ParseException if the text does not
     * match yyyy-MM-dd'T'HH:mm:ss.
     */
    fun formatIsoDateStr(date: String?): Date {
        return FORMATTER_ISO.parse(date) as Date
    }

    fun formatEventDate(date: Date): String {
        return EVENT_DATE_FORMATTER.format(date)
    }

    /**
     * Calendar.add rolls over month and year boundaries, so the first day of a month returns the
     * last day of the previous month.
     */
    fun oneDayBack(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.DATE, -1)
        return calendar.time
    }

    /**
     * Returns the later of two values: 30 days before the given date, or one year before now. So
     * the result is never more than a year before the current time.
     */
    fun thirtyDaysAgo(date: Date): Date {
        val thirtyDays = Calendar.getInstance()
        thirtyDays.time = date
        thirtyDays.add(Calendar.DATE, -30)

        val yearLimit = Calendar.getInstance()
        yearLimit.add(Calendar.YEAR, -1)

        // A positive compareTo means the 30-day value is later than the year limit.
        if (thirtyDays.compareTo(yearLimit) > 0) {
            return thirtyDays.time
        }
        return yearLimit.time
    }

    /**
     * The comparison is strict, so a date exactly one year ago returns false.
     */
    fun isLessThanYearAgo(date: Date): Boolean {
        val yearAgo = Calendar.getInstance()
        yearAgo.add(Calendar.YEAR, -1)
        return date.after(yearAgo.time)
    }

    fun parseTimeZoneDateStr(date: String?): Date {
        return FORMATTER.parse(date)
    }

    fun getTimeZoneDateStr(date: Date): String {
        return FORMATTER.format(date)
    }

    /**
     * Accepts ISO-8601 variants. A trailing Z becomes +0000, and fractional seconds are dropped.
     * Date-only or zoneless input is treated as UTC, and a colon in the offset is removed before
     * parsing.
     */
    fun parseISO8601(dateString: String?): Date {
        var dateString = dateString
        if (dateString == null) {
            throw NullPointerException("String to parse is null")
        }
        // An empty string throws StringIndexOutOfBoundsException here.
        if (dateString[dateString.length - 1] == 'Z') {
            dateString = dateString.substring(0, dateString.length - 1) + "+0000"
        }
        // The fraction starts at '.' or ','. It is cut up to the next '+' or '-' after it, or to
        // the end of the string, so "12:00:00.500+01:00" becomes "12:00:00+01:00".
        var i = dateString.indexOf('.')
        if (i == -1) {
            i = dateString.indexOf(',')
        }
        if (i != -1) {
            var i2 = dateString.indexOf('+', i)
            if (i2 == -1) {
                i2 = dateString.indexOf('-', i)
            }
            if (i2 == -1) {
                i2 = dateString.length
            }
            dateString = dateString.substring(0, i) + dateString.substring(i2)
        }
        // Length 10 is a date alone and becomes midnight UTC. Length 19 is a date-time with no
        // offset and gets +0000. Length 22 has an hours-only offset such as +01 and gets "00"
        // appended.
        if (dateString.length == 10) {
            dateString += "T00:00:00+0000"
        } else {
            if (dateString.length == 19) {
                dateString += "+0000"
            } else {
                if (dateString.length == 22) {
                    dateString += "00"
                }
            }
        }
        // An offset such as +01:00 has a colon three characters from the end; dropping it gives
        // +0100, which the Z pattern accepts.
        if (dateString[dateString.length - 3] == ':') {
            dateString = dateString.substring(0, dateString.length - 3) + dateString.substring(
                dateString.length - 2
            )
        }
        // Setting UTC on the shared parser before every parse keeps its zone fixed regardless of
        // the device default.
        ISO8601_PARSER.timeZone = TimeZone.getTimeZone("UTC")
        return ISO8601_PARSER.parse(dateString)
    }

    /**
     * Future or non-positive timestamps return an empty string. The branches are checked in
     * ascending order and the first match wins. For example, a diff of 5,400 s is not under 3,600
     * but is under 7,200, so the result is "An hour ago". A diff of 10,000,000 s gives 10,000,000
     * / 2,592,000 = 3, so the result is "3 months ago".
     */
    fun getTimeAgo(timeStamp: Long): String {
        val currentTime = System.currentTimeMillis()
        if (timeStamp > currentTime || timeStamp <= 0) {
            return ""
        }
        // Integer division truncates to whole seconds.
        val diff = (currentTime - timeStamp) / 1000

        return when {
            diff < MINUTE_SECONDS -> {
                "Just now"
            }
            diff < 2 * MINUTE_SECONDS -> {
                "A minute ago"
            }
            diff < 60 * MINUTE_SECONDS -> {
                (diff / MINUTE_SECONDS).toString() + " minutes ago"
            }
            diff < 2 * HOUR_SECONDS -> {
                "An hour ago"
            }
            diff < 24 * HOUR_SECONDS -> {
                (diff / HOUR_SECONDS).toString() + " hours ago"
            }
            // Anything from 24 to 48 hours old reads "Yesterday" regardless of calendar day,
            // unlike getStoryDate.
            diff < 48 * HOUR_SECONDS -> {
                "Yesterday"
            }
            diff < 30 * DAY_SECONDS -> {
                (diff / DAY_SECONDS).toString() + " days ago"
            }
            diff < 2 * MONTH_SECONDS -> {
                "A month ago"
            }
            diff < 12 * MONTH_SECONDS -> {
                (diff / MONTH_SECONDS).toString() + " months ago"
            }
            diff < 24 * MONTH_SECONDS -> {
                "A year ago"
            }
            else -> {
                (diff / YEAR_SECONDS).toString() + " years ago"
            }
        }
    }

    /**
     * Uses the same bounds and units as getTimeAgo but returns plural string resources from the
     * application instance, passing the count as both the quantity and the format argument. For
     * example, a diff of 7,500 s gives 7,500 / 3,600 = 2 for the hours plural.
     */
    fun getTimePassed(timeStamp: Long): String {
        val currentTime = System.currentTimeMillis()
        if (timeStamp > currentTime || timeStamp <= 0) {
            return ""
        }
        val diff = (currentTime - timeStamp) / 1000

        return when {
            diff < MINUTE_SECONDS -> {
                "Just now"
            }
            diff < 60 * MINUTE_SECONDS -> {
                val min = (diff / MINUTE_SECONDS).toInt()
                OneDayApplication.sharedInstance.resources.getQuantityString(R.plurals.minutes, min, min)
            }
            diff < 24 * HOUR_SECONDS -> {
                val hrs = (diff / HOUR_SECONDS).toInt()
                OneDayApplication.sharedInstance.resources.getQuantityString(R.plurals.hours, hrs, hrs)
            }
            diff < 30 * DAY_SECONDS -> {
                val days = (diff / DAY_SECONDS).toInt()
                OneDayApplication.sharedInstance.resources.getQuantityString(R.plurals.days, days, days)
            }
            diff < 12 * MONTH_SECONDS -> {
                val months = (diff / MONTH_SECONDS).toInt()
                OneDayApplication.sharedInstance.resources.getQuantityString(R.plurals.months, months, months)
            }
            else -> {
                val years = (diff / YEAR_SECONDS).toInt()
                OneDayApplication.sharedInstance.resources.getQuantityString(R.plurals.years, years, years)
            }
        }
    }

    /**
     * Compares calendar days in the default time zone rather than elapsed hours; presentDate and
     * currDate are only logged.
     */
    fun getStoryDate(date: Date): String {
        val dateCalendar = Calendar.getInstance()
        dateCalendar.time = date
        val currDate: Int = dateCalendar.get(Calendar.DATE)
        val currentDate = Calendar.getInstance()
        currentDate.time = Date()
        val presentDate: Int = currentDate.get(Calendar.DATE)
        OneDayLog.d(TAG, "Present day = $presentDate\nPrevious day = $currDate")

        val yesterday = Calendar.getInstance()
        // Subtracting one day from now rolls back across month and year boundaries, so isSameDay
        // still matches the previous calendar day.
        yesterday.add(Calendar.DATE, -1)

        return when {
            isSameDay(dateCalendar, currentDate) -> {
                "Today"
            }
            isSameDay(dateCalendar, yesterday) -> {
                "Yesterday"
            }
            else -> {
                DISPLAY_FORMATTER.format(date)
            }
        }
    }

    // Compares calendar day including year, so dates a month or a year apart do not match
    private fun isSameDay(first: Calendar, second: Calendar): Boolean {
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR) &&
                first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR)
    }

    fun getYear(date: Date): String {
        val c = Calendar.getInstance()
        c.time = date
        return c.get(Calendar.YEAR).toString()
    }

    /**
     * The formatted text must be all digits, or toInt throws NumberFormatException.
     */
    fun currentTime(format: SimpleDateFormat = TIME_MILLIS_FORMAT): Int {
        val date = Date()
        val formattedTime = format.format(date)
        return formattedTime.toInt()
    }

    private fun formatString(date: Date, format: String): String {
        return SimpleDateFormat(format, Locale.getDefault()).format(date)
    }

    /**
     * Builds a new formatter in the default locale on each call, logs any parse failure, and
     * returns null instead of throwing.
     */
    private fun parseDate(dateString: String, format: String): Date? {
        return try {
            SimpleDateFormat(format, Locale.getDefault()).parse(dateString)
        } catch (e: ParseException) {
            OneDayLog.e("parseDate", e.toString())
            null
        }
    }

    /**
     * A null format falls back to dd/MM/yyyy. Unparseable text returns null through parseDate.
     */
    fun stringToDate(dateValue: String, format: String? = null): Date? {
        val formatter = if (format == null) {
            DEFAULT_DATE_FORMAT
        } else {
            format
        }
        return parseDate(dateValue, formatter)
    }

    /**
     * A null format falls back to the same dd/MM/yyyy default that stringToDate uses.
     */
    fun dateToString(date: Date, format: String? = null): String {
        val formatter = if (format == null) {
            DEFAULT_DATE_FORMAT
        } else {
            format
        }
        return formatString(date, formatter)
    }
}
