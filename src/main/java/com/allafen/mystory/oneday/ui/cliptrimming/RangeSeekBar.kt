/*
 * Keeps a selected range inside an absolute range and maps both between clip values and x
 * positions across the view's width less one thumb width. It draws dimmed outer areas, a frame, an
 * optional play line and the two thumbs from those fields. A caller must set the absolute range
 * first, through setRangeValues or the two absolute setters, and then the selection, because the
 * selection setters clamp against whatever range is set when they run. A drag starts on
 * ACTION_DOWN near a thumb and is held in pressedThumb until up or cancel. Only these touch paths
 * call the listener.
 */
package com.allafen.mystory.oneday.ui.cliptrimming

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Two-thumb bar for choosing the part of a clip to keep, in the clip's time units, drawn over the
 * clip's frames. Outside the selection the frames are dimmed; while the video plays, a line marks
 * the playing position. Values set in code do not reach the listener.
 */
class RangeSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    enum class Thumb {
        MIN, MAX
    }

    /**
     * While a thumb is dragged, each move is reported with onceMoved false and the video is reset;
     * the release is reported once more with onceMoved true.
     */
    interface OnRangeSeekBarChangeListener {
        fun onRangeSeekBarValuesChanged(bar: RangeSeekBar, minValue: Double, maxValue: Double, onceMoved: Boolean, thumb: Thumb?)

        fun resetVideoView()
    }

    /**
     * Bounds of the whole range, in the same units as the selection. Nothing keeps min below max,
     * and the single setters below do not redraw.
     */
    private var absoluteMin = 0.0
    private var absoluteMax = 0.0
    /**
     * Same units as the range, and drawn only while isPlaying is true.
     */
    private var playingPosition = 0.0
    private var isPlaying = false
    private var wasTrimmed = false
    /**
     * Non-null only between an ACTION_DOWN that hit a thumb and the following up or cancel; while
     * set, it also makes the thumbs yellow.
     */
    private var pressedThumb: Thumb? = null
    private var listener: OnRangeSeekBarChangeListener? = null

    private val density = resources.displayMetrics.density
    /**
     * 12 dp in pixels. At density 2 this is 24 px, so the bar runs from x 12 to width minus 12.
     */
    private val thumbWidth = 12 * density
    private val frameWidth = 3 * density

    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val activeThumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.YELLOW }
    /**
     * Alpha 153 of 255 gives a partly see-through black over the frames.
     */
    private val dimPaint = Paint().apply { color = Color.argb(153, 0, 0, 0) }
    private val progressPaint = Paint().apply {
        color = Color.RED
        strokeWidth = 2 * density
    }

    val absoluteMaxValue: Double
        get() = absoluteMax

    /**
     * Clamped only when the range is non-empty. The setter does not keep min at or below max; only
     * the drag code does that.
     */
    var selectedMinValue = 0.0
        set(value) {
            field = clamp(value)
            invalidate()
        }

    var selectedMaxValue = 0.0
        set(value) {
            field = clamp(value)
            invalidate()
        }

    /**
     * Kotlin already gives the property a JVM setter named setSelectedMinValue, so this function
     * takes another JVM name to avoid a clash. Kotlin callers still use the Kotlin name.
     */
    @JvmName("selectMinValue")
    fun setSelectedMinValue(value: Double) {
        selectedMinValue = value
    }

    @JvmName("selectMaxValue")
    fun setSelectedMaxValue(value: Double) {
        selectedMaxValue = value
    }

    /**
     * Whether the clip was trimmed before; a trimmed clip shows active thumbs from the start
     */
    fun setTrimmed(trimmed: Boolean) {
        wasTrimmed = trimmed
        invalidate()
    }

    fun setAbsoluteMinValue(value: Double) {
        absoluteMin = value
    }

    fun setAbsoluteMaxValue(value: Double) {
        absoluteMax = value
    }

    /**
     * The current selection is not clamped again here, so set the selection after this call.
     */
    fun setRangeValues(minValue: Double, maxValue: Double) {
        absoluteMin = minValue
        absoluteMax = maxValue
        invalidate()
    }

    fun setSelectedRangeValue(minValue: Double, maxValue: Double) {
        selectedMinValue = minValue
        selectedMaxValue = maxValue
    }

    fun setOnRangeSeekBarChangeListener(listener: OnRangeSeekBarChangeListener) {
        this.listener = listener
    }

    /**
     * The playing position, drawn on the next invalidate while the video plays
     */
    fun setVideoProgress(progress: Double) {
        // Does not invalidate, so the line moves only when something else redraws the view.
        playingPosition = progress
    }

    fun setVideoPlaying(playing: Boolean) {
        isPlaying = playing
    }

    /**
     * With a range of 0 to 10, 12 becomes 10 and -1 becomes 0. With an empty or reversed range,
     * the value passes through unchanged.
     */
    private fun clamp(value: Double) =
            if (absoluteMax > absoluteMin) value.coerceIn(absoluteMin, absoluteMax) else value

    // The bar runs between the thumbs' half widths, so both thumbs stay inside the view
    private fun valueToX(value: Double): Float {
        val range = absoluteMax - absoluteMin
        // For example, width 224, thumbWidth 24, range 0 to 10 and value 5 give fraction 0.5, so x
        // is 12 + 0.5 × 200 = 112.
        val fraction = if (range > 0) ((value - absoluteMin) / range).coerceIn(0.0, 1.0) else 0.0
        return (thumbWidth / 2 + fraction * (width - thumbWidth)).toFloat()
    }

    private fun xToValue(x: Float): Double {
        val usable = width - thumbWidth
        // Inverse of valueToX: x 112 gives (112 − 12) / 200 = 0.5, which is value 5. Touches
        // beyond either end clamp to that end, and a view no wider than a thumb always yields
        // absoluteMin.
        val fraction = if (usable > 0) ((x - thumbWidth / 2) / usable).toDouble().coerceIn(0.0, 1.0) else 0.0
        return absoluteMin + fraction * (absoluteMax - absoluteMin)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val minX = valueToX(selectedMinValue)
        val maxX = valueToX(selectedMaxValue)
        val h = height.toFloat()

        // Dims the frames left of the min thumb and right of the max thumb.
        canvas.drawRect(0f, 0f, minX, h, dimPaint)
        canvas.drawRect(maxX, 0f, width.toFloat(), h, dimPaint)

        // White while the whole clip is selected, yellow once a part is chosen or being dragged
        val active = wasTrimmed || pressedThumb != null ||
                selectedMinValue > absoluteMin || selectedMaxValue < absoluteMax
        val paint = if (active) activeThumbPaint else thumbPaint

        // Frame around the selection
        canvas.drawRect(minX, 0f, maxX, frameWidth, paint)
        canvas.drawRect(minX, h - frameWidth, maxX, h, paint)

        if (isPlaying) {
            val progressX = valueToX(playingPosition)
            canvas.drawLine(progressX, 0f, progressX, h, progressPaint)
        }

        // The thumbs are drawn last so they cover the frame and play line, each centred on its
        // value's x.
        canvas.drawRect(minX - thumbWidth / 2, 0f, minX + thumbWidth / 2, h, paint)
        canvas.drawRect(maxX - thumbWidth / 2, 0f, maxX + thumbWidth / 2, h, paint)
    }

    // The thumb within two thumb widths of x, the nearer one when both are
    private fun thumbAt(x: Float): Thumb? {
        val minDistance = Math.abs(x - valueToX(selectedMinValue))
        val maxDistance = Math.abs(x - valueToX(selectedMaxValue))
        return when {
            minDistance > thumbWidth * 2 && maxDistance > thumbWidth * 2 -> null
            // On a tie, both thumbs sit at one x. If max is already at the end of the range it
            // cannot move right, so MIN is chosen and can be pulled left; otherwise MAX is chosen.
            minDistance < maxDistance || (minDistance == maxDistance && selectedMaxValue >= absoluteMax) -> Thumb.MIN
            else -> Thumb.MAX
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Returning false when no thumb is near leaves the gesture to others, and Android
                // then sends this view none of that gesture's later events.
                pressedThumb = thumbAt(event.x) ?: return false
                // Keeps a scrolling parent from taking over the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                val thumb = pressedThumb ?: return false
                val value = xToValue(event.x)
                // A thumb cannot pass the other one
                if (thumb == Thumb.MIN) {
                    // For example, with MAX at 6, dragging MIN to a value of 8 stops it at 6.
                    selectedMinValue = Math.min(value, selectedMaxValue)
                } else {
                    selectedMaxValue = Math.max(value, selectedMinValue)
                }
                // The setters above already invalidated, so the view redraws with each move.
                listener?.onRangeSeekBarValuesChanged(this, selectedMinValue, selectedMaxValue, false, thumb)
                listener?.resetVideoView()
            }
            // Cancel is handled like a release, so the listener still gets a final report with
            // onceMoved true.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val thumb = pressedThumb ?: return false
                pressedThumb = null
                listener?.onRangeSeekBarValuesChanged(this, selectedMinValue, selectedMaxValue, true, thumb)
                invalidate()
            }
        }
        // Consuming the event keeps the rest of the gesture coming to this view.
        return true
    }
}
