package com.allafen.mystory.oneday.sales.ui.player

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

import androidx.appcompat.widget.AppCompatImageView

import com.allafen.mystory.R
import com.allafen.mystory.oneday.logging.OneDayLog

import java.math.BigDecimal
import java.util.Locale

import org.florescu.android.util.BitmapUtil
import org.florescu.android.util.PixelUtil

/**
 * Widget that lets users select a selectedMinValue and selectedMaxValue on a given numerical range,
 * with an additional seek thumb showing the video progress.
 */
class RangeSeekBar : AppCompatImageView {
    var selectedValuesAreDefault = false

    var absoluteMaxValue = 0.0
    var absoluteMinValue = 0.0

    /**
     * Get the currently selected video progress value
     *
     * @return double The video progress value selected
     */
    /**
     * Manually move the seek thumb to a particular location
     *
     * @param progress The "video progress" value to move the thumb to
     */
    var videoProgress: Double
        get() = normalizedToValue(normalizedVideoProgress)
        set(progress) {
            setNormalizedVideoProgress(valueToNormalized(progress))
        }
    private var absoluteMaxValuePrim = 0.0
    private var absoluteMinValuePrim = 0.0
    private var fadeRectLeft: RectF? = null
    private var fadeRectRight: RectF? = null
    private var isNotifyWhileDragging = false
    var isTrimmed = false
    var isVideoPlaying = false
    private var listener: OnRangeSeekBarChangeListener? = null
    private var mActivateOnDefaultValues = false
    private var mActiveColor = 0
    private var mAlwaysActive = false
    private var mDefaultColor = 0
    private var mDistanceToTop = 0
    private var mDownMotionX = 0f
    private var mInternalPad = 0f
    var mIsDragging = false
    private var mRect: RectF? = null
    private var mScaledTouchSlop = 0
    private var mShowLabels = false
    private var mShowTextAboveThumbs = false
    private var mSingleThumb = false
    private var mTextAboveThumbsColor = 0
    private var mTextOffset = 0
    private var mTextSize = 0
    private var mThumbHalfHeight = 0f
    private var mThumbHalfWidth = 0f
    private var mThumbShadowBlur = 0
    private var mThumbShadowXOffset = 0
    private var mThumbShadowYOffset = 0
    private var normalizedMinValue = 0.0
    private var normalizedVideoProgress = 0.0
    private var numberType: NumberType? = null
    private var pressedThumb: Thumb? = null
    private var thumbDefaultEnd: Bitmap? = null
    private var thumbDefaultStart: Bitmap? = null
    private var thumbDraggedEnd: Bitmap? = null
    private var thumbDraggedStart: Bitmap? = null
    private var thumbSeekBitmap: Bitmap? = null
    var valuesChanged = false
    private val TAG = RangeSeekBar::class.java.simpleName
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val fadePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var padding = 16f
    private var normalizedMaxValue = 1.0
    private var mActivePointerId = INVALID_POINTER_ID
    private var mThumbShadow = true
    private val fadeColor = "#CCffffff"
    var isInitialTrim = true
    var latestMinPosition: Double? = 0.0
    var latestMaxPosition: Double? = 0.0
    private var mode = SingleMediaPlayerViewModel.MediaMode.VIDEO

    constructor(context: Context) : super(context) {
        init(context, null)
    }


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(context, attrs)
    }

    /**
     * Always returns defaultValue, so absoluteMinValue and absoluteMaxValue given in XML never
     * take effect. The range comes only from setRangeValues.
     */
    private fun extractNumericValueFromAttributes(a: TypedArray, attribute: Int,
                                                  defaultValue: Double): Double {
        val tv = a.peekValue(attribute)
        if (tv != null) {
            // The attribute's type is read, but the default value is always used.
            tv.type
        }
        return defaultValue
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val thumbShadowYOffset = PixelUtil.dpToPx(context, 2)
        val thumbShadowXOffset = PixelUtil.dpToPx(context, 0)
        val thumbShadowBlur = PixelUtil.dpToPx(context, 2)

        val a = getContext().obtainStyledAttributes(attrs, R.styleable.RangeSeekBar, 0, 0)
        val lineHeight: Float
        try {
            setRangeValues(extractNumericValueFromAttributes(a, R.styleable.RangeSeekBar_absoluteMinValue,
                    absoluteMinValue),
                    extractNumericValueFromAttributes(a, R.styleable.RangeSeekBar_absoluteMaxValue,
                            absoluteMaxValue))
            // The absolute range is still 0..0 here, so valueToNormalized returns 0 and both
            // normalized bounds end at 0. The max is pulled down to the min. Real positions take
            // effect only after setRangeValues and the selection setters are called.
            setNormalizedMinValue(valueToNormalized(selectedMinValue))

            setNormalizedMaxValue(valueToNormalized(selectedMaxValue))

            setNormalizedVideoProgress(valueToNormalized(videoProgress))

            mShowTextAboveThumbs = false
            mTextAboveThumbsColor = a.getColor(R.styleable.RangeSeekBar_activeTextColor, 0)

            mSingleThumb = a.getBoolean(R.styleable.RangeSeekBar_singleThumb, false)
            mShowLabels = a.getBoolean(R.styleable.RangeSeekBar_showLabels, true)

            mInternalPad = a.getDimensionPixelSize(R.styleable.RangeSeekBar_internalPadding,
                    INITIAL_PADDING_IN_DP).toFloat()
            // Defaults passed to getDimensionPixelSize are taken as pixel counts, without dp
            // conversion.
            lineHeight = a.getDimensionPixelSize(R.styleable.RangeSeekBar_lineHeight,
                    LINE_HEIGHT_IN_DP)
                    .toFloat()
            mActiveColor = a.getColor(R.styleable.RangeSeekBar_activeColor, ACTIVE_COLOR)
            mDefaultColor = a.getColor(R.styleable.RangeSeekBar_defaultColor, Color.GRAY)
            mAlwaysActive = a.getBoolean(R.styleable.RangeSeekBar_alwaysActive, false)

            val startThumbDrawable = a.getDrawable(R.styleable.RangeSeekBar_thumbStart)
            if (startThumbDrawable != null) {
                thumbDefaultStart = BitmapUtil.drawableToBitmap(startThumbDrawable)
            }

            mThumbShadow = a.getBoolean(R.styleable.RangeSeekBar_thumbShadow, false)
            mThumbShadowXOffset = a.getDimensionPixelSize(
                    R.styleable.RangeSeekBar_thumbShadowXOffset,
                    thumbShadowXOffset
            )
            mThumbShadowYOffset = a.getDimensionPixelSize(
                    R.styleable.RangeSeekBar_thumbShadowYOffset,
                    thumbShadowYOffset
            )
            mThumbShadowBlur = a.getDimensionPixelSize(R.styleable.RangeSeekBar_thumbShadowBlur,
                    thumbShadowBlur)
            mActivateOnDefaultValues = a.getBoolean(R.styleable.RangeSeekBar_activateOnDefaultValues,
                    false)

        } finally {
            a.recycle()
        }

        // These resource bitmaps replace any thumbStart drawable read above. The half sizes below
        // come from the start thumb alone, and every thumb's hit area uses that half width.
        thumbDefaultStart = BitmapFactory.decodeResource(resources, R.drawable.ic_lchb_icon)
        thumbDefaultEnd = BitmapFactory.decodeResource(resources, R.drawable.ic_rchb_icon)

        thumbDraggedStart = BitmapFactory.decodeResource(resources, R.drawable.ic_lchr_icon)
        thumbDraggedEnd = BitmapFactory.decodeResource(resources, R.drawable.ic_rchr_icon)

        thumbSeekBitmap = BitmapFactory.decodeResource(resources, R.drawable.seek)

        mThumbHalfWidth = 0.5f * thumbDefaultStart!!.width
        mThumbHalfHeight = 0.5f * thumbDefaultStart!!.height

        setValuePrimAndNumberType()

        mTextSize = PixelUtil.dpToPx(context, DEFAULT_TEXT_SIZE_IN_DP)
        mDistanceToTop = PixelUtil.dpToPx(context, DEFAULT_TEXT_DISTANCE_TO_TOP_IN_DP)

        mTextOffset = if (mShowTextAboveThumbs) {
            mTextSize + PixelUtil.dpToPx(context,
                    DEFAULT_TEXT_DISTANCE_TO_TOP_IN_DP) + mDistanceToTop
        } else {
            0
        }

        val halfLineHeight = lineHeight / 2
        // Left and right edges here are placeholders, since width is not known before layout.
        // drawAlphaEffect rewrites them on every draw, so only the vertical band counts.
        mRect = RectF(
                padding, mThumbHalfHeight - halfLineHeight,
                width - padding,
                mThumbHalfHeight + halfLineHeight
        )

        fadeRectLeft = RectF(0f, mThumbHalfHeight - halfLineHeight,
                selectedMinValue.toFloat(),
                mThumbHalfHeight + halfLineHeight)

        fadeRectRight = RectF(
                selectedMinValue.toFloat(), mThumbHalfHeight - halfLineHeight,
                width - padding,
                mThumbHalfHeight + halfLineHeight
        )


        isFocusable = true
        isFocusableInTouchMode = true
        val configuration = ViewConfiguration.get(getContext())
        mScaledTouchSlop = configuration.scaledTouchSlop
    }

    /**
     * Set the range minimum and maximum values.
     *
     * @param absoluteMinValue The minimum value of the range
     * @param absoluteMaxValue The maximum value of the range
     */
    fun setRangeValues(absoluteMinValue: Double, absoluteMaxValue: Double) {
        this.absoluteMinValue = absoluteMinValue
        this.absoluteMaxValue = absoluteMaxValue
        setValuePrimAndNumberType()
    }

    private fun setValuePrimAndNumberType() {
        absoluteMinValuePrim = absoluteMinValue
        absoluteMaxValuePrim = absoluteMaxValue
        numberType = NumberType.fromNumber(absoluteMinValue)
    }

    /**
     * Registers given listener callback to notify about changed selected values.
     *
     * @param listener The listener to notify about changed selected values.
     */
    fun setOnRangeSeekBarChangeListener(listener: OnRangeSeekBarChangeListener) {
        this.listener = listener
    }

    /**
     * Handles thumb selection and movement. Notifies listener callback on certain events.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false

        val pointerIndex: Int

        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {

                // The last pointer in the event becomes the tracked one. Later events look it up
                // by id rather than index, because indices shift as pointers come and go.
                mActivePointerId = event.getPointerId(event.pointerCount - 1)
                pointerIndex = event.findPointerIndex(mActivePointerId)
                mDownMotionX = event.getX(pointerIndex)

                pressedThumb = evalPressedThumb(mDownMotionX)

                // Only handle thumb presses.
                if (pressedThumb == null) return super.onTouchEvent(event)

                isPressed = true
                invalidate()
                onStartTrackingTouch()
                trackTouchEvent(event)
                attemptClaimDrag()
            }
            MotionEvent.ACTION_UP -> {
                if (mIsDragging) {
                    trackTouchEvent(event)
                    onStopTrackingTouch()
                    isPressed = false
                } else {
                    // A tap without a drag still runs a full start-track-stop cycle, so a pressed
                    // thumb jumps to the release x.
                    onStartTrackingTouch()
                    trackTouchEvent(event)
                    onStopTrackingTouch()
                }

                // On release the listener always gets onComplete = true. pressedThumb is cleared
                // only after this call, so the listener still sees which thumb moved.
                if (listener != null) {
                    listener!!.onRangeSeekBarValuesChanged(
                            this, selectedMinValue, selectedMaxValue,
                            videoProgress, true, pressedThumb
                    )
                }
                pressedThumb = null
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> if (pressedThumb != null) {
                if (mIsDragging) {
                    trackTouchEvent(event)
                } else {
                    // Scroll to follow the motion event
                    pointerIndex = event.findPointerIndex(mActivePointerId)
                    val x = event.getX(pointerIndex)

                    // Dragging starts only once the finger moves farther than the system touch
                    // slop from the down position. Small jitter during a tap therefore moves no
                    // thumb.
                    if (java.lang.Math.abs(x - mDownMotionX) > mScaledTouchSlop) {
                        isPressed = true
                        invalidate()
                        onStartTrackingTouch()
                        trackTouchEvent(event)
                        attemptClaimDrag()
                    }
                }
                // Live updates during a move are sent only on API 26 and above. onComplete is true
                // while no drag has started yet.
                if (listener != null && Build.VERSION.SDK_INT >= 26) {
                    listener!!.onRangeSeekBarValuesChanged(
                            this, selectedMinValue, selectedMaxValue,
                            videoProgress, !mIsDragging, pressedThumb
                    )
                }
                // Called on every move with a thumb pressed, regardless of API level.
                listener?.resetVideoView()
            }
            MotionEvent.ACTION_CANCEL -> {
                if (mIsDragging) {
                    onStopTrackingTouch()
                    isPressed = false
                }
                invalidate()
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                val index = event.pointerCount - 1
                // A new finger takes over tracking and resets the slop origin to its x.
                mDownMotionX = event.getX(index)
                mActivePointerId = event.getPointerId(index)
                invalidate()
            }
            MotionEvent.ACTION_POINTER_UP -> {
                onSecondaryPointerUp(event)
                invalidate()
            }
            else -> {
            }
        }
        return true
    }

    private fun onSecondaryPointerUp(ev: MotionEvent) {
        // Extracts the index of the pointer that left. For action 0x0106 (index 1,
        // ACTION_POINTER_UP), (0x0106 and 0xff00) shr 8 = 1.
        val pointerIndex = ev.action and ACTION_POINTER_INDEX_MASK shr ACTION_POINTER_INDEX_SHIFT
        val pointerId = ev.getPointerId(pointerIndex)
        if (pointerId == mActivePointerId) {
            // If the tracked pointer lifts, tracking moves to pointer 0, or to pointer 1 when 0
            // was the one lifted. The slop origin restarts at that pointer's x.
            val newPointerIndex = if (pointerIndex == 0) 1 else 0
            mDownMotionX = ev.getX(newPointerIndex)
            mActivePointerId = ev.getPointerId(newPointerIndex)
        }
    }

    fun setSelectedRangeValue(minValue: Double, maxValue: Double) {
        selectedMaxValue = maxValue
        selectedMinValue = minValue
        selectedMaxValue = maxValue
    }

    private fun trackTouchEvent(event: MotionEvent) {
        val pointerIndex = event.findPointerIndex(mActivePointerId)
        val x = event.getX(pointerIndex)

        // In single-thumb mode, a MIN press moves nothing.
        if (Thumb.MIN == pressedThumb && !mSingleThumb) {
            val coord = screenToNormalized(x)
            setNormalizedMinValue(coord)
        } else if (Thumb.MAX == pressedThumb) {
            val coord = screenToNormalized(x)
            setNormalizedMaxValue(coord)
        } else if (Thumb.SEEK == pressedThumb) {
            val coord = screenToNormalized(x)
            setNormalizedVideoProgress(coord)
        }
    }

    private fun attemptClaimDrag() {
        if (parent != null) {
            // Stops a scrolling parent from taking the gesture once a thumb is grabbed.
            parent.requestDisallowInterceptTouchEvent(true)
        }
    }

    private fun onStartTrackingTouch() {
        mIsDragging = true
    }

    private fun onStopTrackingTouch() {
        mIsDragging = false
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Use the given width, or a default width when unspecified
        val w: Int = if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
            View.MeasureSpec.getSize(widthMeasureSpec)
        } else {
            // Fallback width in pixels, used when the parent sets no constraint.
            200
        }

        val shadowHeight = if (mThumbShadow) mThumbShadowYOffset + mThumbShadowBlur else 0
        val wantHForText = if (mShowTextAboveThumbs) PixelUtil.dpToPx(context,
                HEIGHT_IN_DP)
        else 0
        // Height is the start thumb bitmap plus its shadow when enabled, capped by any size
        // offered. A 60 px thumb with a 4 px offset and 4 px blur wants 68 px.
        // mShowTextAboveThumbs is always false, so no text height is added.
        val wantH = thumbDefaultStart!!.height + wantHForText + shadowHeight
        var h = wantH

        if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
            h = Math.min(wantH, View.MeasureSpec.getSize(heightMeasureSpec))
        }
        setMeasuredDimension(w, h)

    }

    /**
     * Draws the trim thumbs and overlays in trim mode, and the seek thumb.
     */
    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (mode == SingleMediaPlayerViewModel.MediaMode.TRIM) {

            // Set on every trim-mode draw, whether or not a thumb was moved.
            valuesChanged = true

            selectedValuesAreDefault = (selectedMinValue == absoluteMinValue
                    && selectedMaxValue == absoluteMaxValue && isInitialTrim) ||
                    (String.format(Locale.US, "%.2f", selectedMinValue).toDouble() == latestMinPosition && String.format(Locale.US, "%.2f", selectedMaxValue).toDouble() == latestMaxPosition)

            OneDayLog.d(TAG, "selectedValuesareDefault = $selectedValuesAreDefault")
            // This runs on every draw while the selection is default, so resetVideoView is called
            // repeatedly rather than once.
            if (selectedValuesAreDefault) {
                listener?.resetVideoView()
            }
            drawThumbs(canvas, selectedValuesAreDefault)
        }
        drawSeekThumb(canvas)
    }

    override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        bundle.putParcelable("SUPER", super.onSaveInstanceState())
        // Only the normalized min and max are saved; progress, range and mode are not. These keys
        // must match the ones read in onRestoreInstanceState.
        bundle.putDouble("MIN", normalizedMinValue)
        bundle.putDouble("MAX", normalizedMaxValue)
        return bundle
    }

    override fun onRestoreInstanceState(parcel: Parcelable) {
        val bundle = parcel as Bundle
        super.onRestoreInstanceState(bundle.getParcelable("SUPER"))
        // Restored values are assigned directly, skipping the clamping and invalidate done by the
        // setters.
        normalizedMinValue = bundle.getDouble("MIN")
        normalizedMaxValue = bundle.getDouble("MAX")
    }

    /**
     * Draws the seek, default or dragged thumb image on specified x-coordinate.
     *
     * @param screenCoord              The x-coordinate in screen space where to draw the image.
     * @param selectedValuesAreDefault Are the selected values the default ones?
     * @param isStart                  Is thumb start?
     * @param isSeek                   Is it the seek thumb?
     */
    private fun drawThumb(screenCoord: Float, canvas: Canvas,
            selectedValuesAreDefault: Boolean, isStart: Boolean, isSeek: Boolean
    ) {

        val bmp: Bitmap?

        if (isSeek) {
            bmp = thumbSeekBitmap
        } else {
            if (selectedValuesAreDefault && !isTrimmed) {
                bmp = if (isStart) {
                    thumbDefaultStart
                } else {
                    thumbDefaultEnd
                }
            } else {
                bmp = if (isStart) {
                    thumbDraggedStart
                } else {
                    thumbDraggedEnd
                }
            }
        }

        OneDayLog.d(TAG, "isSeek = $isSeek")

        val left: Float
        // Clamped at the left edge so a thumb near 0 is not cut off.
        if (screenCoord - mThumbHalfWidth > 0) {
            left = screenCoord - mThumbHalfWidth
        } else {
            left = 0f
        }

        // The top is mTextOffset, which stays 0 because text above thumbs is off.
        canvas.drawBitmap(bmp!!, left, mTextOffset.toFloat(), paint)
    }

    /**
     * Decides which (if any) thumb is touched by the given x-coordinate.
     *
     * @param touchX The x-coordinate of a touch event in screen space.
     * @return The pressed thumb or null if none has been touched.
     */
    private fun evalPressedThumb(touchX: Float): Thumb? {
        var result: Thumb? = null

        val minThumbPressed = mode == SingleMediaPlayerViewModel.MediaMode.TRIM &&
                isInThumbRange(touchX, normalizedMinValue)
        val maxThumbPressed = mode == SingleMediaPlayerViewModel.MediaMode.TRIM &&
                isInThumbRange(touchX, normalizedMaxValue)
        // The seek thumb is hit-tested with the padded mapping of normalizedToScreen, not the one
        // it is drawn with. When a trim thumb and the seek thumb are both under the finger, the
        // trim thumb wins.
        val seekThumbPressed = isInThumbRange(touchX, normalizedVideoProgress)

        if (minThumbPressed && maxThumbPressed) {
            // if both thumbs are pressed (they lie on top of each other), choose the one
            // with more space to drag. this avoid "stalling" the thumbs in a corner, not being
            // able to drag them apart anymore.
            result = if (touchX / width > 0.5f) Thumb.MIN else Thumb.MAX
        } else if (minThumbPressed) {
            result = Thumb.MIN
        } else if (maxThumbPressed) {
            result = Thumb.MAX
        } else if (seekThumbPressed) {
            result = Thumb.SEEK
        }

        OneDayLog.d(TAG, "thumb = $result")
        return result
    }

    /**
     * Decides if given x-coordinate in screen space needs to be interpreted as "within" the normalized thumb x-coordinate.
     *
     * @param touchX               The x-coordinate in screen space to check.
     * @param normalizedThumbValue The normalized x-coordinate of the thumb to check.
     * @return true if x-coordinate is in thumb range, false otherwise.
     */
    private fun isInThumbRange(touchX: Float, normalizedThumbValue: Double): Boolean {
        return java.lang.Math.abs(touchX - normalizedToScreen(normalizedThumbValue)) <= mThumbHalfWidth
    }

    /**
     * Sets normalized min value to value so that 0 <= value <= normalized max value <= 1. The View
     * will get invalidated when calling this method.
     *
     * @param value The new normalized min value to set.
     */
    private fun setNormalizedMinValue(value: Double) {
        // Keeps 0 <= min <= max <= 1. With max at 0.6, a request of 0.8 stores 0.6, and a request
        // of -0.2 stores 0.
        normalizedMinValue = java.lang.Math.max(0.0,
                java.lang.Math.min(1.0, java.lang.Math.min(value, normalizedMaxValue)))
        invalidate()
    }

    /**
     * Sets normalized max value to value so that 0 <= normalized min value <= value <= 1. The View
     * will get invalidated when calling this method.
     *
     * @param value The new normalized max value to set.
     */
    private fun setNormalizedMaxValue(value: Double) {
        // With min at 0.4, a request of 0.1 stores 0.4, and a request of 1.3 stores 1.
        normalizedMaxValue = java.lang.Math.max(0.0,
                java.lang.Math.min(1.0, java.lang.Math.max(value, normalizedMinValue)))
        invalidate()
    }

    /**
     * Sets the normalized video progress value. The View will get invalidated when calling this
     * method.
     *
     * @param value The new normalized video progress value to set.
     */
    private fun setNormalizedVideoProgress(value: Double) {
        // Unlike the min and max setters, progress is stored without clamping. A value outside the
        // range places the seek thumb outside the track.
        normalizedVideoProgress = value
        invalidate()
    }

    /**
     * Converts a normalized value to a Number object in the value space between absolute minimum
     * and maximum.
     */
    private fun normalizedToValue(normalized: Double): Double {
        // Linear map from [0, 1] onto the absolute range, rounded to two decimals. Range 10..20
        // and 0.3333 give 13.333, which is returned as 13.33. numberType is always DOUBLE because
        // the range is stored as Double, so toNumber leaves the rounded value unchanged.
        val v = absoluteMinValuePrim + normalized * (absoluteMaxValuePrim - absoluteMinValuePrim)
        // TODO parameterize this rounding to allow variable decimal points
        return numberType!!.toNumber(java.lang.Math.round(v * 100) / 100.0).toDouble()
    }

    /**
     * Converts the given Number value to a normalized double.
     *
     * @param value The Number value to normalize.
     * @return The normalized double.
     */
    private fun valueToNormalized(value: Double): Double {
        // The result is not clamped, so values outside the absolute range give results below 0 or
        // above 1. Range 10..20 and a value of 15 give 0.5.
        return if (0.0 == absoluteMaxValuePrim - absoluteMinValuePrim) {
            // prevent division by zero, simply return 0.
            0.0
        } else (value - absoluteMinValuePrim) / (absoluteMaxValuePrim - absoluteMinValuePrim)
    }

    /**
     * Converts a normalized value into screen space.
     *
     * @param normalizedCoord The normalized value to convert.
     * @return The converted value in screen space.
     */
    private fun normalizedToScreen(normalizedCoord: Double): Float {
        return (padding + normalizedCoord * (width - 2 * padding)).toFloat()
    }

    /**
     * Converts a normalized value into screen space.
     *
     * @param normalizedCoord The normalized value to convert.
     * @return The converted value in screen space.
     */
    private fun normalizedToSeekScreen(normalizedCoord: Double): Float {
        // Unlike normalizedToScreen, this mapping ignores padding. The seek thumb is therefore
        // drawn at a different x than a trim thumb with the same normalized value: width 232 and
        // 0.5 give 115 here but 116 there.
        return (normalizedCoord * (width - 2)).toFloat()
    }

    /**
     * Converts screen space x-coordinates into normalized values.
     *
     * @param screenCoord The x-coordinate in screen space to convert.
     * @return The normalized value.
     */
    private fun screenToNormalized(screenCoord: Float): Double {
        val width = width
        if (width <= 2 * padding) {
            // prevent division by zero, simply return 0.
            return 0.0
        } else {
            // Inverse of normalizedToScreen, clamped to [0, 1]. With width 232 and padding 16, x =
            // 116 gives (116 - 16) / 200 = 0.5, and any x left of 16 gives 0.
            val result = ((screenCoord - padding) / (width.toFloat() - 2 * padding)).toDouble()
            return Math.min(1.0, Math.max(0.0, result))
        }
    }

    private fun drawAlphaEffect(canvas: Canvas) {
        paint.textSize = mTextSize.toFloat()
        paint.style = Paint.Style.STROKE
        paint.color = mActiveColor
        paint.isAntiAlias = true

        mRect!!.left = padding
        mRect!!.right = (width - padding)
        canvas.drawRect(mRect!!, paint)

        //===Left and right overlays===//
        fadePaint.color = Color.parseColor(fadeColor)
        fadePaint.style = Paint.Style.FILL_AND_STROKE


        // Overlays run 5 px past each view edge and stop 20 px short of each trim thumb's center.
        // This leaves the selected span and the thumbs uncovered.
        fadeRectLeft?.left = -5f
        fadeRectLeft?.right = (normalizedToScreen(normalizedMinValue) - 20)

        fadeRectRight?.left = (normalizedToScreen(normalizedMaxValue) + 20)
        fadeRectRight?.right = (width + 5).toFloat()


        canvas.drawRect(fadeRectLeft!!, fadePaint)
        canvas.drawRect(fadeRectRight!!, fadePaint)
    }

    private fun drawThumbs(canvas: Canvas, selectedValuesAreDefault: Boolean) {
        drawThumb(normalizedToScreen(normalizedMinValue), canvas,
                selectedValuesAreDefault, true, false)
        drawThumb(normalizedToScreen(normalizedMaxValue), canvas,
                selectedValuesAreDefault, false, false)
        drawAlphaEffect(canvas)
    }

    private fun drawSeekThumb(canvas: Canvas) {
        if (mode == SingleMediaPlayerViewModel.MediaMode.TRIM) {
            OneDayLog.d(TAG, "mode = " + mode)
            // In trim mode the seek thumb shows only during playback, and only when progress is
            // more than one unit past the start and below the end. With selection 2..8 it appears
            // for progress above 3 and below 8.
            if (isVideoPlaying && videoProgress > (selectedMinValue + 1) && videoProgress < selectedMaxValue) {
                drawThumb(normalizedToSeekScreen(normalizedVideoProgress), canvas, false, true, true)
            }
        } else {
            OneDayLog.d(TAG, "mode = " + mode)
            drawThumb(normalizedToSeekScreen(normalizedVideoProgress), canvas, false, true, true)
        }
    }

    /**
     * Get the selected minimum value
     *
     * @return The currently selected min value.
     */
    var selectedMinValue: Double
        get() = normalizedToValue(normalizedMinValue)
        set(value) {
            // A zero-width range pins the min to 0, and the max setter pins the max to 1. Values
            // read back are rounded to two decimals: on range 0..10, setting 3.456 reads back as
            // 3.46.
            if (0.0 == absoluteMaxValuePrim - absoluteMinValuePrim) {
                setNormalizedMinValue(0.0)
            } else {
                setNormalizedMinValue(valueToNormalized(value))
            }
        }

    /**
     * Get the selected maximum value
     *
     * @return The currently selected max value.
     */
    var selectedMaxValue: Double
        get() = normalizedToValue(normalizedMaxValue)
        set(value) {
            if (0.0 == absoluteMaxValuePrim - absoluteMinValuePrim) {
                setNormalizedMaxValue(1.0)
            } else {
                setNormalizedMaxValue(valueToNormalized(value))
            }
        }

    private enum class NumberType {
        LONG,
        DOUBLE,
        INTEGER,
        FLOAT,
        SHORT,
        BYTE,
        BIG_DECIMAL;

        /**
         * SHORT and BYTE go through Int and wrap on overflow, so 300.0 as BYTE gives 44.
         */
        fun toNumber(value: Double): Number {
            return when (this) {
                INTEGER -> value.toInt()
                DOUBLE -> value
                LONG -> value.toLong()
                FLOAT -> value.toFloat()
                SHORT -> value.toInt().toShort()
                BYTE -> value.toInt().toByte()
                BIG_DECIMAL -> BigDecimal.valueOf(value)
            }
        }

        companion object {

            @Throws(IllegalArgumentException::class)
            fun <E : Number> fromNumber(value: E): NumberType {
                if (value is Long) {
                    return LONG
                }
                if (value is Double) {
                    return DOUBLE
                }
                if (value is Int) {
                    return INTEGER
                }
                if (value is Float) {
                    return FLOAT
                }
                if (value is Short) {
                    return SHORT
                }
                if (value is Byte) {
                    return BYTE
                } else {
                    if (value is BigDecimal) {
                        return BIG_DECIMAL
                    }
                    throw IllegalArgumentException(
                            "Number class "
                                    +
                                    "'" + value.javaClass.name + "' is not supported"
                    )
                }
            }
        }
    }

    /**
     * Thumb constants (min, max and seek).
     */
    enum class Thumb {
        MIN, MAX, SEEK
    }

    /**
     * Callback listener interface to notify about changed range values.
     *
     */
    interface OnRangeSeekBarChangeListener {

        /**
         * Notified when a range value has changed.
         *
         * @param bar        The bar that has changed.
         * @param minValue   The bar's selected minimum value.
         * @param maxValue   The bar's selected maximum value.
         * @param progress   The bar's video play progress selected
         * @param onComplete Whether the change is complete (no drag in progress)
         * @param thumb      The pressed thumb. Can be null in some cases
         */
        fun onRangeSeekBarValuesChanged(bar: RangeSeekBar, minValue: Double, maxValue: Double,
                progress: Double, onComplete: Boolean,
                thumb: RangeSeekBar.Thumb?
        )

        fun resetVideoView()
    }

    fun drawVideoThumbs() {
        // Video mode draws only the seek thumb. Trim thumbs and overlays appear only in TRIM mode.
        mode = SingleMediaPlayerViewModel.MediaMode.VIDEO
        invalidate()
    }

    fun drawTrimThumbs() {
        mode = SingleMediaPlayerViewModel.MediaMode.TRIM
        invalidate()
    }

    fun updateProgress(progress: Double) {
        OneDayLog.d(TAG, "updateProgress : $progress")
        // Marks playback as active, which lets the trim-mode seek thumb be drawn.
        isVideoPlaying = true
        videoProgress = progress
        // The setter above already normalized the raw progress. This second pass re-normalizes the
        // getter's result, which is rounded to two decimals, so the stored position snaps to
        // hundredths. With range 0..10, an input of 3.456 ends as the normalized form of 3.46.
        setNormalizedVideoProgress(valueToNormalized(videoProgress))
        invalidate()
    }

    companion object {

        const val ACTION_POINTER_INDEX_MASK = 0x0000ff00
        const val ACTION_POINTER_INDEX_SHIFT = 8
        private const val DEFAULT_TEXT_DISTANCE_TO_BUTTON_IN_DP = 8
        private const val DEFAULT_TEXT_DISTANCE_TO_TOP_IN_DP = 8
        private const val DEFAULT_TEXT_SIZE_IN_DP = 14
        const val HEIGHT_IN_DP = 30
        private const val INITIAL_PADDING_IN_DP = 8
        const val INVALID_POINTER_ID = 255
        private const val LINE_HEIGHT_IN_DP = 500
        const val TEXT_LATERAL_PADDING_IN_DP = 3
        val ACTIVE_COLOR = Color.argb(0xFF, 0x33, 0xB5, 0xE5)
    }
}
