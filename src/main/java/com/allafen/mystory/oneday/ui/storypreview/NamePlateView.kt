/*
 * Draws a name plate near the bottom-left of the view and plays a fixed 6-second animation over
 * it: a translucent dark band with a colour block slides in, the colour shrinks to a thin strip
 * while one or two lines of text fade in, the plate holds, and then it all reverses and slides
 * out. Layout sizes are given in a 1280×720 design space and scaled to the real view size by
 * setViewCoordinates and validateTextSizes, which fill the private coordinate fields that onDraw
 * reads. Four ValueAnimators in animList move those fields and call invalidate(). They play in
 * sequence in animSet, which starts on the first draw, and resetViewTo can rebuild animSet to seek
 * to any point on the timeline.
 */
package com.allafen.mystory.oneday.ui.storypreview

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.core.content.ContextCompat

import com.allafen.mystory.R
import com.allafen.mystory.oneday.logging.OneDayLog

class NamePlateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                              defStyleAttr: Int = 0) :
        View(context, attrs, defStyleAttr)
{
    /**
     * The first three constants are the property names used to read values back from the
     * PropertyValuesHolders in createAnimator; the rest are sizes in 1280×720 design units.
     */
    companion object {
        const val PROPERTY_GLASSY = "Glassy"
        const val PROPERTY_COLOR = "Color"
        const val PROPERTY_NAME_PLATE = "NamePlate"

        /**
         * The plate is narrower when a logo is shown, leaving room for it on the right.
         */
        const val NAME_PLATE_WIDTH = 1180f
        const val NAME_PLATE_WIDTH_IF_LOGO_PRESENTS = 1000f
        const val NAME_PLATE_HEIGHT = 100f
        const val NAME_PLATE_BOTTOM_MARGIN = 100f
        const val NAME_PLATE_LEFT_MARGIN = 50f
        const val STRIP_WIDTH = 5f
        const val NAME_PLATE_TEXT_LEFT_MARGIN = 50f
        const val NAME_PLATE_TEXT_TOP_MARGIN = 14f
        const val NAME_PLATE_TEXT_SPACING = 6f
        const val NAME_PLATE_PRIMARY_TEXT_SIZE = 38f
        const val NAME_PLATE_SECONDARY_TEXT_SIZE = 28f
        const val NAME_PLATE_PT_ALONE_TOP_MARGIN = 29f
        const val NAME_PLATE_PT_ALONE_SIZE = 42f
    }

    // Positioning base variables
    private var startX = 0
    private var endX = 0
    private var startY = 0
    private var endY = 0
    /**
     * Right edge of the coloured strip left on screen while the text shows, STRIP_WIDTH scaled
     * past startX.
     */
    private var stripEndX = 0

    /**
     * Bounds of the translucent band; only glassyStartX is animated, the other three come from
     * setViewCoordinates.
     */
    private var glassyStartX = 0
    private var glassyEndX = 0
    private var glassyStartY = 0
    private var glassyEndY = 0

    /**
     * Bounds of the coloured block; colorStartX and colorEndX are animated, so the block can slide
     * as a whole or shrink to the strip.
     */
    private var colorStartX = 0
    private var colorEndX = 0
    private var colorStartY = 0
    private var colorEndY = 0

    /**
     * Alpha from 0 to 255 applied to both text paints in onDraw, driven by the animators.
     */
    private var textFade = 0

    private var primaryTextStartX = 0f
    private var primaryTextStartY = 0f
    private var primaryTextSize = 0f
    private var secondaryTextStartX = 0f
    private var secondaryTextStartY = 0f
    private var secondaryTextSize = 0f
    private var textWidth = 0f

    // Control Variables
    var namePlateColor = 0
    /**
     * Recomputes every coordinate right away, because the plate's right edge depends on this flag.
     */
    var isLogoAvailable = false
        set(value) {
            field = value
            setViewCoordinates()
        }
    var primaryText = ""
        set(value) {
            field = value
            // Before the first layout endX and endY are still 0, so the text positions are left
            // for onDraw's setViewCoordinates call.
            if (endX != 0 || endY != 0) {
                validateTextSizes()
            }
        }
    var secondaryText = ""
        set(value) {
            field = value
            if (endX != 0 || endY != 0) {
                validateTextSizes()
            }
        }
    var primaryTextTypeface: Typeface? = null
    var primaryTextColor = 0
    var secondaryTextTypeface: Typeface? = null
    var secondaryTextColor = 0
    /**
     * When false, onDraw draws nothing, but the animation still starts and runs.
     */
    var isVisible = true

    // Setter forms of the control variables, for callers written with setter calls
    @JvmName("setPrimaryTextOf") fun setPrimaryText(value: String) { primaryText = value }
    @JvmName("setSecondaryTextOf") fun setSecondaryText(value: String) { secondaryText = value }
    @JvmName("setPrimaryTextTypefaceOf") fun setPrimaryTextTypeface(value: Typeface?) { primaryTextTypeface = value }
    @JvmName("setSecondaryTextTypefaceOf") fun setSecondaryTextTypeface(value: Typeface?) { secondaryTextTypeface = value }
    @JvmName("setNamePlateColorOf") fun setNamePlateColor(value: Int) { namePlateColor = value }
    @JvmName("setLogoAvailableOf") fun setLogoAvailable(value: Boolean) { isLogoAvailable = value }

    // Internal variables
    private val glassyPaint = Paint()
    private val colorPaint = Paint()
    private val primaryTextPaint = TextPaint()
    private val secondaryTextPaint = TextPaint()
    private val glassyRect = Rect()
    private val colorRect = Rect()
    /**
     * Null until the first draw; onDraw uses null to know the animation has not started yet.
     */
    private var animSet: AnimatorSet? = null
    /**
     * The four phases in timeline order (slide in, shrink to strip with text in, hold then expand
     * with text out, slide out); startAnimFrom and resetViewTo rely on these indices.
     */
    private val animList = ArrayList<ValueAnimator>()

    /**
     * Defaults are set first, then overridden by any XML attributes; the view has no size yet, so
     * height-scaled values here come out as 0.
     */
    init {
        namePlateColor = ContextCompat.getColor(context, R.color.colorAccent)
        primaryText = ""
        secondaryText = ""
        primaryTextColor = Color.WHITE
        secondaryTextColor = Color.WHITE
        isVisible = true

        // TypedArray must be recycled after use, as done below, once all attributes have been
        // read.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.NamePlateView)
        namePlateColor = typedArray.getColor(R.styleable.NamePlateView_color,
            ContextCompat.getColor(context, R.color.colorAccent))
        primaryText = typedArray.getString(R.styleable.NamePlateView_primaryText) ?: ""
        secondaryText = typedArray.getString(R.styleable.NamePlateView_secondaryText) ?: ""
        isLogoAvailable = typedArray.getBoolean(R.styleable.NamePlateView_isLogoAvailable, false)
        // A font is loaded from assets only when the attribute names one; otherwise the paint's
        // current typeface is kept.
        primaryTextTypeface = getFont(typedArray.getString(R.styleable.NamePlateView_font))
        if (primaryTextTypeface == null) {
            // Font loading failed, use default. This has been initialized so just getting a reference
            primaryTextTypeface = Typeface.DEFAULT_BOLD
            primaryTextTypeface = primaryTextPaint.typeface
        }
        primaryTextColor = typedArray.getColor(R.styleable.NamePlateView_textColor, Color.WHITE)
        secondaryTextTypeface = getFont(typedArray.getString(R.styleable.NamePlateView_secondaryFont))
        if (secondaryTextTypeface == null) {
            // Font loading failed, use default. This has been initialized so just getting a reference
            secondaryTextTypeface = secondaryTextPaint.typeface
        }
        secondaryTextColor = typedArray.getColor(R.styleable.NamePlateView_secondaryTextColor, Color.WHITE)
        typedArray.recycle()

        // Black at alpha 32 of 255 gives the faint see-through band behind the text.
        glassyPaint.color = Color.BLACK
        glassyPaint.alpha = 32
        primaryTextPaint.color = primaryTextColor
        primaryTextPaint.isAntiAlias = true
        primaryTextPaint.textSize = getHeightDimension(if (secondaryText.isNotEmpty())
            NAME_PLATE_PRIMARY_TEXT_SIZE else NAME_PLATE_PT_ALONE_SIZE)

        secondaryTextPaint.color = secondaryTextColor
        secondaryTextPaint.isAntiAlias = true
        secondaryTextPaint.textSize = getHeightDimension(NAME_PLATE_SECONDARY_TEXT_SIZE)
    }

    /**
     * Each draw copies the current colour, alpha, size and typeface into the paints, so property
     * changes show on the next invalidate.
     */
    override fun onDraw(canvas: Canvas?) {
        // Coordinates depend on width and height, which are only known after layout; any zero
        // right edge or bottom means they have not been computed with a real size yet.
        if (endX == 0 || endY == 0) {
            setViewCoordinates()
        }

        if (isVisible) {
            colorPaint.color = namePlateColor
            primaryTextPaint.alpha = textFade
            primaryTextPaint.textSize = primaryTextSize
            primaryTextPaint.typeface = primaryTextTypeface
            secondaryTextPaint.alpha = textFade
            secondaryTextPaint.textSize = secondaryTextSize
            secondaryTextPaint.typeface = secondaryTextTypeface

            glassyRect.set(glassyStartX, glassyStartY, glassyEndX, glassyEndY)
            colorRect.set(colorStartX, colorStartY, colorEndX, colorEndY)

            canvas?.drawRect(glassyRect, glassyPaint)

            // The stored text Y positions mark the bottom of the descent, so the baseline is moved
            // up by the descent to keep the glyphs above that line.
            var baseline = primaryTextStartY - primaryTextPaint.descent()
            canvas?.drawText(primaryText, primaryTextStartX, baseline, primaryTextPaint)
            baseline = secondaryTextStartY - secondaryTextPaint.descent()
            canvas?.drawText(secondaryText, secondaryTextStartX, baseline, secondaryTextPaint)

            // The colour block is drawn after the text, so it covers the text while it spans the
            // full plate and reveals it only as it shrinks to the strip.
            canvas?.drawRect(colorRect, colorPaint)

        }

        // The animator ranges are built here on the first draw, after coordinates exist, and the
        // four phases are chained back to back.
        if (animSet == null) {
            createAnimator()
            animSet = AnimatorSet()
            animSet?.playSequentially(animList as List<Animator>)
            animSet?.start()
        }
    }

    /**
     * Does nothing before the first draw or reset has created animSet.
     */
    fun resumeAnimation() {
        animSet?.resume()
    }

    fun pauseAnimation() {
        animSet?.pause()
    }

    /**
     * Seeks the 6-second timeline to playTime in ms and restarts from the phase it falls in. Only
     * the animators from that phase onward are replayed. When isPlaying is false, the set is left
     * paused at that point.
     */
    fun resetViewTo(playTime: Long, isPlaying: Boolean = true) {
        if (animSet?.isRunning == true) {
            animSet?.end()
        }
        if (animList.isEmpty()) {
            createAnimator()
        }
        OneDayLog.d("NAMEPLATE", "playTime = $playTime")
        var startPosition = 0
        var validatedPlayTime: Long = 0
        //There are total 6s of animation
        if (0 <= playTime && 6000 >= playTime) {
            validatedPlayTime = playTime
        } else {
            validatedPlayTime = 6000
        }
        // Phase boundaries: 0–500 slide in, 500–1000 strip and text in, 1000–5500 hold then expand
        // with text out, 5500–6000 slide out. For example, 3000 picks phase 2.
        if (validatedPlayTime > 5500) {
            //Need to Slide Out
            startPosition = 3
            startAnimFrom(startPosition, validatedPlayTime)
        } else if (validatedPlayTime > 1000) {
            //Need to Hold with Text
            startPosition = 2
            startAnimFrom(startPosition, validatedPlayTime)
        } else if (validatedPlayTime > 500) {
            //Need to Hold
            startPosition = 1
            startAnimFrom(startPosition, validatedPlayTime)
        } else {
            //Need to Slide In
            startPosition = 0
            startAnimFrom(startPosition, validatedPlayTime)
        }
        // A new set is built every time, because the old set holds the full list and cannot start
        // partway through it.
        animSet = AnimatorSet()
        animSet?.playSequentially(animList.subList(startPosition, animList.size) as List<Animator>)
        animSet?.start()
        if (!isPlaying) {
            animSet?.pause()
        }
    }

    /**
     * Appends four animators to animList. The from/to values are fixed to the current startX, endX
     * and stripEndX when this runs, while the listeners read startX and endX each frame.
     */
    private fun createAnimator() {
        var propGlassy = PropertyValuesHolder.ofInt(PROPERTY_GLASSY, endX, startX)
        var propColor = PropertyValuesHolder.ofInt(PROPERTY_COLOR, endX, startX)

        // Phase 0, 500 ms: band and colour block slide left together from endX to startX, with the
        // text hidden.
        var animator = ValueAnimator()
        animator.setValues(propGlassy, propColor)
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.duration = 500
        animator.addUpdateListener (object : ValueAnimator.AnimatorUpdateListener{
            override fun onAnimationUpdate(animator: ValueAnimator) {
                glassyStartX = animator.getAnimatedValue(PROPERTY_GLASSY) as Int
                colorStartX = animator.getAnimatedValue(PROPERTY_COLOR) as Int
                colorEndX = endX
                textFade = 0
                invalidate()
            }
        })
        animList.add(animator)

        // Phase 1, 500 ms: the colour's right edge shrinks from endX to stripEndX while the text
        // fades in.
        propColor = PropertyValuesHolder.ofInt(PROPERTY_COLOR, endX, stripEndX)
        var propTextFade = PropertyValuesHolder.ofInt(PROPERTY_NAME_PLATE, 0, 255)

        animator = ValueAnimator()
        animator.setValues(propColor, propTextFade)
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.duration = 500
        animator.addUpdateListener {
            glassyStartX = startX
            colorStartX = startX
            colorEndX = it.getAnimatedValue(PROPERTY_COLOR) as Int
            textFade = it.getAnimatedValue(PROPERTY_NAME_PLATE) as Int
            invalidate()
        }
        animList.add(animator)

        // Phase 2: it waits 4000 ms with the text shown, then for 500 ms the colour grows back to
        // endX and the text fades out.
        propColor = PropertyValuesHolder.ofInt(PROPERTY_COLOR, stripEndX, endX)
        propTextFade = PropertyValuesHolder.ofInt(PROPERTY_NAME_PLATE, 255, 0)

        animator = ValueAnimator()
        animator.setValues(propColor, propTextFade)
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.startDelay = 4000
        animator.duration = 500
        animator.addUpdateListener {
            glassyStartX = startX
            colorStartX = startX
            colorEndX = it.getAnimatedValue(PROPERTY_COLOR) as Int
            textFade = it.getAnimatedValue(PROPERTY_NAME_PLATE) as Int
            invalidate()
        }
        animList.add(animator)

        // Phase 3, 500 ms: band and colour slide right from startX to endX, so the plate
        // disappears.
        propGlassy = PropertyValuesHolder.ofInt(PROPERTY_GLASSY, startX, endX)
        propColor = PropertyValuesHolder.ofInt(PROPERTY_COLOR, startX, endX)

        animator = ValueAnimator()
        animator.setValues(propGlassy, propColor)
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.duration = 500
        animator.addUpdateListener {
            glassyStartX = it.getAnimatedValue(PROPERTY_GLASSY) as Int
            colorStartX = it.getAnimatedValue(PROPERTY_COLOR) as Int
            colorEndX = endX
            textFade = 0
            invalidate()
        }
        animList.add(animator)
    }

    /**
     * Maps a global playTime onto local times for the animators from index from to the end. Later
     * animators are rewound to 0, and the one at from gets the offset, so the set continues from
     * the right moment.
     */
    private fun startAnimFrom(from: Int, playTime: Long) {
        var temp: ValueAnimator?
        var startPlayTime: Long
        //There are total 6s of animation
        for (i in animList.size - 1 downTo from) {
            temp = animList[i]
            startPlayTime = 0
            if (i == from) {
                startPlayTime = playTime
            }
            when (i) {
                // Phase 3 starts at 5500, so for example 5800 seeks it to 300 ms in.
                3 -> {
                    if (startPlayTime > 5500) {
                        startPlayTime -= 5500
                    }
                    temp?.currentPlayTime = startPlayTime
                }
                2 -> {
                    // Phase 2's fade begins at 5000. Past that point the delay is dropped and the
                    // animator seeks inside the fade, so 5200 gives 200 ms. Earlier, the delay is
                    // shortened to the hold time left, so 3000 gives a delay of 2000; when the
                    // phase is only being rewound, the delay is set back to the full 4000.
                    if (startPlayTime > 5000) {
                        temp?.currentPlayTime = startPlayTime - 5000
                        temp?.startDelay = 0
                    } else {
                        temp?.startDelay = (if (startPlayTime > 1000) 5000 - startPlayTime else 4000)
                        if (i == from) {
                            // While phase 2 waits out its delay its listener does not run, so the
                            // held state (strip only, text fully visible) is set here directly.
                            glassyStartX = startX
                            colorStartX = startX
                            colorEndX = stripEndX
                            textFade = 255
                            invalidate()
                        }
                    }
                }
                1 -> {
                    // Phase 1 starts at 500, so 700 seeks it to 200 ms in.
                    if (startPlayTime > 500) {
                        startPlayTime -= 500
                    }
                    temp?.currentPlayTime = startPlayTime
                }
                0 -> temp?.currentPlayTime = startPlayTime
            }
            if (i == from) {
                break
            }
        }
    }

    /**
     * Returns null when no name is given or when loading from assets/fonts fails; the exception is
     * only logged.
     */
    private fun getFont(fontName: String?): Typeface? {
        try {
            if (!fontName.isNullOrEmpty()){
                return Typeface.createFromAsset(context.assets, "fonts/$fontName")
            }
        } catch (e: Exception) {
            OneDayLog.d("getFont", e.message ?: "")
        }

        return null
    }

    /**
     * Scales the design layout to the current size. For a 1920×1080 view both scales are 1.5:
     * startX 75, endX 1845 (1575 with a logo), startY 780, endY 930.
     */
    private fun setViewCoordinates() {
        startX = getWidthDimension(NAME_PLATE_LEFT_MARGIN).toInt()
        endX = getWidthDimension(
            if (!isLogoAvailable) NAME_PLATE_LEFT_MARGIN + NAME_PLATE_WIDTH
            else NAME_PLATE_LEFT_MARGIN + NAME_PLATE_WIDTH_IF_LOGO_PRESENTS
        ).toInt()
        // Y is measured from the bottom, so the plate stays a fixed scaled distance above the
        // bottom edge.
        startY = this.height - getHeightDimension(NAME_PLATE_HEIGHT + NAME_PLATE_BOTTOM_MARGIN).toInt()
        endY = this.height - getHeightDimension(NAME_PLATE_BOTTOM_MARGIN).toInt()

        OneDayLog.d("DM in Canvas", "${this.width}*${this.height}")
        val dm = this.resources.displayMetrics
        OneDayLog.d("DM in API", "${dm.widthPixels}*${dm.heightPixels}")

        // Both rectangles start with zero width at endX, so nothing shows until phase 0 slides
        // them in.
        glassyStartX = endX
        glassyStartY = startY
        glassyEndX = endX
        glassyEndY = endY

        colorStartX = endX
        colorStartY = startY
        colorEndX = endX
        colorEndY = endY

        // With the 1920-wide example, stripEndX is 82 (82.5 truncated) and the text starts at 157.
        stripEndX = (startX + getWidthDimension(STRIP_WIDTH)).toInt()
        primaryTextStartX = stripEndX + getWidthDimension(NAME_PLATE_TEXT_LEFT_MARGIN)
        secondaryTextStartX = primaryTextStartX

        validateTextSizes()
        textWidth = endY - getWidthDimension(NAME_PLATE_LEFT_MARGIN) - primaryTextStartX

        OneDayLog.d("Values", "StartY : $startY :: TextBaseline : $primaryTextStartY :: " +
                "TextGap : ${(primaryTextStartY - startY)}")
        OneDayLog.d("Values", "TM: ${getHeightDimension(NAME_PLATE_TEXT_TOP_MARGIN)} :: PT : $primaryTextSize ::" +
                " MS : ${getHeightDimension(NAME_PLATE_TEXT_SPACING)} :: ST : $secondaryTextSize")
    }

    /**
     * The primary line is placed lower and drawn larger when there is no secondary line. With a
     * 1080-high view and startY 780, it ends at 858 with a secondary line, or at 886.5 without
     * one.
     */
    private fun validateTextSizes() {
        primaryTextStartY = startY + getHeightDimension(if (secondaryText.isNotEmpty())
            NAME_PLATE_TEXT_TOP_MARGIN + NAME_PLATE_PRIMARY_TEXT_SIZE
            else NAME_PLATE_PT_ALONE_TOP_MARGIN + NAME_PLATE_PT_ALONE_SIZE)
        primaryTextSize = getHeightDimension(if (secondaryText.isNotEmpty())
            NAME_PLATE_PRIMARY_TEXT_SIZE else NAME_PLATE_PT_ALONE_SIZE)

        // The secondary line ends one scaled top margin above the plate's bottom: 930 − 21 = 909
        // in the 1080-high example.
        secondaryTextStartY = endY - getHeightDimension(NAME_PLATE_TEXT_TOP_MARGIN)
        secondaryTextSize = getHeightDimension(NAME_PLATE_SECONDARY_TEXT_SIZE)
    }

    //Scales a value given for a 1280-wide layout to the view's width
    private fun getWidthDimension(value: Float) = value * ((this.width) / (1280f))
    //Scales a value given for a 720-high layout to the view's height
    private fun getHeightDimension(value: Float) = value * ((this.height) / (720f))

}
