/*
 * Builds and saves the bitmaps the app shows around videos: blurred-background thumbnails for
 * portrait clips, themed title cards with centred text, a contact card, a solid name-plate strip
 * and a scaled watermark logo. The drawing helpers share one pattern: allocate an ARGB_8888
 * bitmap, paint it on a Canvas, then compress it to JPEG or PNG. Several of them retry with a
 * smaller bitmap or a lower quality after an OutOfMemoryError or a failed write. Remote images go
 * through Glide with request headers that carry the current session token, while local files are
 * decoded directly or through Glide. Fonts are chosen by mapping a theme's title font through
 * getThemeFont to a file under the fonts/ asset folder.
 */
package com.allafen.mystory.oneday.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.google.android.exoplayer2.ui.PlayerView
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ContactInfo
import com.allafen.mystory.oneday.model.Theme
import com.allafen.mystory.oneday.model.ThemeImageModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import kotlin.math.roundToInt

/**
 * Stateless singleton; apart from the log tag, every method works only on its arguments, files,
 * assets and the session manager.
 */
object ImageHelper {

    /**
     * Fully qualified class name, used as the tag for every log line here.
     */
    private val TAG = ImageHelper::class.java.name

    /**
     * Takes a frame from the video file and composes it as a sharp portrait image centred over a
     * blurred, cropped copy of the same frame. Returns null if either frame cannot be extracted or
     * any step throws, since all exceptions are logged and swallowed.
     */
    fun getPortraitThumbnail(context: Context?, videoPath: String): Bitmap? {
        var portraitBitmap: Bitmap? = null
        try {
            val thumb_portrait: Bitmap? = ThumbnailUtils.createVideoThumbnail(
                videoPath,
                MediaStore.Video.Thumbnails.FULL_SCREEN_KIND
            )
            val portrait: Bitmap? = ThumbnailUtils.createVideoThumbnail(
                videoPath,
                MediaStore.Video.Thumbnails.FULL_SCREEN_KIND
            )
            // Sharp foreground: fitted to a 300-pixel width and vertically centred inside a
            // 300x700 transparent canvas.
            val thumb_portraitResized = if(portrait != null) getResizedBitmapwithAspectRatio(portrait, 300, 700) else null
            // Background source: stretched to a 1920 width, so a 1080x1920 frame scales by about
            // 1.78 and its middle band fills the 1920x1080 canvas.
            val portraitResizedblurred =
                if(thumb_portrait != null)getResizedBitmapwithAspectRatio(thumb_portrait, 1920, 1080) else null
            val omittedPortraitBitmap = if (portraitResizedblurred != null) getBlurredBitmap(
                context,
                portraitResizedblurred
            ) else null

            if (omittedPortraitBitmap != null) {
                portraitBitmap = createLayeredImage(
                    omittedPortraitBitmap,
                    thumb_portraitResized ?: throw NullPointerException()
                )
            }

        } catch (e: Exception) {
            OneDayLog.e(TAG, "exception in portrait thumbnail generation = " + e.message)
        }
        return portraitBitmap
    }


    /**
     * Same composition as the path-based overload, but it starts from a decoded bitmap, so no null
     * checks are needed before resizing.
     */
    fun getPortraitThumbnail(context: Context, bitmap: Bitmap): Bitmap? {
        var portraitBitmap: Bitmap? = null
        try {
            val thumb_portraitResized = getResizedBitmapwithAspectRatio(bitmap, 300, 700)
            val portraitResizedblurred = getResizedBitmapwithAspectRatio(bitmap, 1920, 1080)
            val omittedPortraitBitmap = getBlurredBitmap(context, portraitResizedblurred)
            if (omittedPortraitBitmap != null) {
                portraitBitmap = createLayeredImage(
                    omittedPortraitBitmap,
                    thumb_portraitResized
                )
            }

        } catch (e: Exception) {
            OneDayLog.e(TAG, "exception in portrait thumbnail generation = " + e.message)
        }
        return portraitBitmap
    }

    /**
     * Halves each side before blurring, so the result is half the input size (1920x1080 in gives
     * 960x540 out). Blurring the smaller copy makes the fixed radius reach further relative to the
     * image. ScriptIntrinsicBlur accepts radii only up to 25, so 25 is the strongest blur it
     * gives.
     */
    private fun getBlurredBitmap(context: Context?, image: Bitmap): Bitmap {
        val input = Bitmap.createScaledBitmap(
            image, (image.width * .5).roundToInt(), (image.height * .5).roundToInt(),
            false
        )
        // The output starts as a copy of the input because the blur writes into an allocation
        // backed by a bitmap of identical size and config.
        val output = Bitmap.createBitmap(input)
        val renderScript = RenderScript.create(context)
        val scriptIntrinsicBlur =
            ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
        val tempIn = Allocation.createFromBitmap(renderScript, input)
        val tempOut = Allocation.createFromBitmap(renderScript, output)
        scriptIntrinsicBlur.setRadius(25f)
        scriptIntrinsicBlur.setInput(tempIn)
        scriptIntrinsicBlur.forEach(tempOut)
        // forEach writes only into the allocation; copying back is what puts the blurred pixels
        // into the returned bitmap.
        tempOut.copyTo(output)
        return output
    }

    /**
     * Draws the base at the origin and centres the portrait on it. Offsets can be negative: a
     * 300x700 portrait on a 960x540 blurred base gets x = 330 and y = -80, so 80 pixels are
     * clipped at the top and at the bottom.
     */
    private fun createLayeredImage(baseImage: Bitmap, portraitImage: Bitmap): Bitmap {
        // Copies the base's size and config so the layered result matches the blurred background
        // exactly.
        val bitmap = Bitmap.createBitmap(baseImage.width, baseImage.height, baseImage.config)
        val canvas = Canvas(bitmap)
        val w = (canvas.width - portraitImage.width) / 2
        val h = (canvas.height - portraitImage.height) / 2
        OneDayLog.e(
            TAG,
            "createLayeredImage: " + canvas.height + " " + portraitImage.height + " " + h
        )
        canvas.drawBitmap(baseImage, 0f, 0f, null)
        canvas.drawBitmap(portraitImage, w.toFloat(), h.toFloat(), null)
        return bitmap
    }

    /**
     * Scales uniformly so the source width equals newWidth, then centres it vertically. Taller
     * sources are cropped; shorter ones leave transparent bands. Example: 1080x1920 into 300x700
     * gives scale 0.278, a scaled height of about 533 and a y offset of about 83.
     */
    private fun getResizedBitmapwithAspectRatio(bm: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        val width = bm.width
        val height = bm.height
        val bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val scale = newWidth.toFloat() / width
        val xTranslation = 0.0f
        val yTranslation = (newHeight - height * scale) / 2.0f
        val transformation = Matrix()
        transformation.postTranslate(xTranslation, yTranslation)
        // preScale is applied before the translation already in the matrix, so pixels are scaled
        // first and then shifted by the unscaled yTranslation.
        transformation.preScale(scale, scale)
        val paint = Paint()
        // Filtering smooths the result when the scale is far from 1.
        paint.isFilterBitmap = true
        canvas.drawBitmap(bm, transformation, paint)
        return bitmap
    }

    /**
     * Renders a title card: a theme background colour, an optional locally stored theme image
     * centred on it, and the text wrapped to the full width and centred on both axes.
     */
    fun textAsBitmap(
        text: String,
        textSize: Float,
        textColor: Int,
        height: Int,
        width: Int,
        backgroundImage: ThemeImageModel?,
        theme: Theme?
    ): Bitmap {
        var bitmap: Bitmap
        OneDayLog.d(TAG, " Color = $textColor")
        // On OutOfMemoryError the canvas is halved on each side. The text layout and centring
        // below still use the requested width and height.
        bitmap = try {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        } catch (oom: OutOfMemoryError) {
            Bitmap.createBitmap(width / 2, height / 2, Bitmap.Config.ARGB_8888)
        }
        val canvas = Canvas(bitmap)
        // A null theme gives white. Color.parseColor throws IllegalArgumentException for an
        // unparsable colour string, and nothing here catches it.
        canvas.drawColor(Color.parseColor(theme?.backgroundColor ?: "#ffffff"))
        val textPaint = TextPaint()
        val fontFileName = if (theme != null) getThemeFont(theme) else ""
        // An empty name, from a null theme or an unmapped title font, leaves the paint's default
        // typeface.
        if (fontFileName.isNotEmpty()) {
            Typeface.createFromAsset(
                OneDayApplication.sharedInstance.assets,
                "fonts/$fontFileName"
            ).also { textPaint.typeface = it }
        }
        textPaint.textSize = textSize
        textPaint.color = textColor
        textPaint.isAntiAlias = true
        var bitmapImage: Bitmap? = null
        if (backgroundImage != null) {
            val communityId = OneDayAccountSessionManager.getInstance().account?.communityId
            // Theme images sit in a per-community directory, or in a global one when isGlobal is
            // set.
            val filePath =
                FileUtils.getImagePath(communityId.toString(), backgroundImage.isGlobal) + "/" + backgroundImage.fileName
            if (FileUtils.doesFileExist(filePath)) {
                val fileName = "$filePath"
                try {
                    bitmapImage = BitmapFactory.decodeFile(fileName)
                } catch (e: OutOfMemoryError) {
                    try {
                        bitmapImage = getResizedBitmap(File(fileName), 800, 600)
                    } catch (error: OutOfMemoryError) {
                        try {
                            bitmapImage =
                                getResizedBitmap(File(fileName), 640, 360)
                        } catch (error1: OutOfMemoryError) {
                            OneDayLog.d(
                                TAG,
                                error1.localizedMessage ?: "Failed to convert bitmap"
                            )
                        }
                    }
                }
                // The image is drawn at its own size and centred, not scaled to the canvas, so a
                // larger image is cropped evenly on all sides.
                if (bitmapImage != null) {
                    canvas.drawBitmap(
                        bitmapImage, ((canvas.width - bitmapImage.width) / 2).toFloat(),
                        ((canvas.height - bitmapImage.height) / 2).toFloat(), textPaint
                    )
                }
            }
        }
        // Wraps at the full bitmap width with each line centred horizontally. The spacing
        // multiplier 1.0 and extra 1.0 pixel are passed to StaticLayout as line spacing.
        val textLayout =
            StaticLayout(
                text,
                textPaint,
                width,
                Layout.Alignment.ALIGN_CENTER,
                1.0f,
                1.0f,
                true
            )
        canvas.save()
        // Estimates the block height as one line's tight text bounds times the line count.
        // Example: bounds 40 high, 3 lines, height 720 shifts the layout down to 360 - 60 = 300.
        val textHeight = getTextHeight(text, textPaint)
        val heightDuetoLine = textHeight * textLayout.lineCount
        // 2.toFloat() binds first, so height / 2f is float division and odd heights keep the half
        // pixel.
        canvas.translate(0f, height / 2.toFloat() - heightDuetoLine / 2)
        textLayout.draw(canvas)
        canvas.restore()
        return bitmap
    }

    /**
     * Draws a white contact card: name and tagline above the middle, other details below it and a
     * short red rule across the centre. It then writes the card to contactInfo.jpg in the
     * contact-info directory.
     */
    fun createContactInfo(
        textColor: Int,
        height: Int,
        width: Int,
        contactInfo: ContactInfo
    ): Bitmap {
        var bitmap: Bitmap
        bitmap = try {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        } catch (oom: OutOfMemoryError) {
            Bitmap.createBitmap(width / 2, height / 2, Bitmap.Config.ARGB_8888)
        }
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.parseColor("#ffffff"))
        val textPaint = TextPaint()
        val fontFileName = "Proxima-Nova-Reg.otf"
        Typeface.createFromAsset(
            OneDayApplication.sharedInstance.assets,
            "fonts/$fontFileName"
        ).also { textPaint.typeface = it }

        textPaint.color = textColor
        textPaint.isAntiAlias = true
        val imagepath =
            FileUtils.getContactInfoPath().toString() + "/contactInfo.jpg"
        // Any earlier card file is deleted before the new one is drawn.
        if (FileUtils.doesFileExist(imagepath)) {
            val oldContactInfoFile = File(imagepath)
            oldContactInfoFile.delete()
        }
        val bManager = BitmapFactory.decodeFile(imagepath)
        if (bManager != null) {
            canvas.drawBitmap(
                bManager, ((canvas.width - bManager.width) / 2).toFloat(),
                ((canvas.height - bManager.height) / 2).toFloat(), textPaint
            )
        }
        // Order matters: showRedLine recolours the shared paint to red, so it must run after both
        // text blocks have been drawn in textColor.
        showContactName(contactInfo, textPaint, width, canvas, height)
        showContactOtherInfo(contactInfo, textPaint, width, canvas, height)
        showRedLine(textPaint, width, canvas, height)
        // createImageForContactInfo recycles the bitmap in its finally block, so the bitmap
        // returned below is already recycled whether or not the save succeeded.
        createImageForContactInfo(bitmap, imagepath)
        return bitmap
    }

    /**
     * Lays out the other contact details starting 40 pixels below the vertical centre. Text over
     * 50 characters drops from 36 to 20 so it fits in fewer lines.
     */
    private fun showContactOtherInfo(
        contactInfo: ContactInfo,
        textPaint: TextPaint,
        width: Int,
        canvas: Canvas,
        height: Int
    ) {
        val contactOtherInfo = contactInfo.getOtherInformation().toString()
        val x = if (contactOtherInfo.length > 50) 20f else 36f
        textPaint.textSize = x
        // The 10-pixel extra line spacing spreads the detail lines further apart than the name
        // lines.
        val textLayout2 = StaticLayout(
            contactOtherInfo,
            textPaint,
            width,
            Layout.Alignment.ALIGN_CENTER,
            1.0f,
            10f,
            true
        )
        canvas.save()
        val textHeight2 = getTextHeight(contactOtherInfo, textPaint)
        val heightDuetoLine2 = textHeight2 * textLayout2.lineCount
        canvas.translate(0f, height / 2.toFloat() + 40)
        textLayout2.draw(canvas)
        canvas.restore()
    }

    /**
     * Draws a 100-pixel red line centred on the card with a 5-pixel stroke. It changes the shared
     * paint, which is why it runs last.
     */
    private fun showRedLine(textPaint: TextPaint, width: Int, canvas: Canvas, height: Int) {
        textPaint.color = Color.RED
        textPaint.strokeWidth = 5f
        val centerX = width / 2.toFloat()
        val centerY = height / 2.toFloat()
        canvas.drawLine(centerX - 50, centerY, centerX + 50, centerY, textPaint)
    }

    /**
     * Places the name block so that it ends about 40 pixels above the centre. Example: height 720
     * with 2 lines at 56 gives a top of 360 - 112 - 40 = 208. Names over 50 characters use 40
     * instead of 56.
     */
    private fun showContactName(
        contactInfo: ContactInfo,
        textPaint: TextPaint, width: Int, canvas: Canvas, height: Int
    ) {
        val contactName = contactInfo.getNameAndTagline().toString()
        if (contactName.length > 50) textPaint.textSize = 40f else textPaint.textSize = 56f
        val textLayout1 = StaticLayout(
            contactName,
            textPaint,
            width,
            Layout.Alignment.ALIGN_CENTER,
            1.0f,
            1.0f,
            true
        )
        canvas.save()
        getTextHeight(contactName, textPaint)
        canvas.translate(
            0f,
            height / 2.toFloat() - textLayout1.lineCount * textPaint.textSize - 40
        )
        textLayout1.draw(canvas)
        canvas.restore()
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to imagePath, replacing any existing file. On
     * failure it retries at quality 50 on the same stream and logs if that also fails.
     */
    private fun createImageForContactInfo(b: Bitmap, imagePath: String) {
        OneDayLog.d(TAG, "createImage imagePath-------> $imagePath")
        val file = File(imagePath)
        if (FileUtils.doesFileExist(imagePath)) {
            file.delete()
        }
        // Called with the parent directory before the file is created.
        FileUtils.doesDirectoryExist(file.parent)
        file.createNewFile()
        var outputStream: OutputStream? = null
        try {
            outputStream = FileOutputStream(file)
            b.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            outputStream.flush()
            outputStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                b.compress(Bitmap.CompressFormat.JPEG, 50, outputStream)
                outputStream?.flush()
                outputStream?.close()
            } catch (exc: Exception) {
                OneDayLog.e(TAG, exc.message ?: "Out of memory exception")
            }
        } finally {
            // Recycles on every path, so the caller's bitmap cannot be drawn or compressed again
            // afterwards.
            b.recycle()
        }
    }

    /**
     * Resolves the typeface for a video's theme through AssetsUtil and getThemeFont. Any failure
     * to find the theme or load the asset falls back to Proxima Nova Regular.
     */
    fun getFont(video: Video, context: Context): Typeface {
        var fontStyle = ""
        try {
            val videoThemeId = video.videoThemeId
            val videoTheme = AssetsUtil.getThemeFor(videoThemeId)
            fontStyle = if (videoTheme != null) {
                getThemeFont(videoTheme)
            } else {
                "fonts/Proxima-Nova-Reg.otf"
            }
            // An unmapped theme font yields an empty name, so the path is just the folder,
            // createFromAsset throws, and the catch supplies the default.
            fontStyle = "fonts/$fontStyle"
            return Typeface.createFromAsset(context.assets, fontStyle)
        } catch (e: Exception) {
            return Typeface.createFromAsset(
                context.assets,
                "fonts/Proxima-Nova-Reg.otf"
            )
        }
    }

    /**
     * Maps a theme's title font name to its asset file name. A null or empty title font gives
     * Proxima Nova, and an unknown non-empty one gives an empty string, which callers treat as "no
     * specific font".
     */
    private fun getThemeFont(theme: Theme): String {
        if (!theme.titleFont.isNullOrEmpty()) {
            return when (theme.titleFont) {
                "Aleo-Light" -> {
                    "AleoLight.otf"
                }
                "F37Ginger-Bold" -> {
                    "F37Ginger-Bold.ttf"
                }
                "HelveticaNeueLTStd-BdCn" -> {
                    "HelveticaNeueLTStd-BdCn.otf"
                }
                "HelveticaNeueLTStd-LtCn" -> {
                    "HelveticaNeueLTStd-LtCn.otf"
                }
                "Museo-300" -> {
                    "Museo300-Regular.otf"
                }
                "Open Sans" -> {
                    "OpenSans-Regular.ttf"
                }
                "OpenSans-Semibold" -> {
                    "OpenSans-Semibold.ttf"
                }
                "Oswald Regular" -> {
                    "Oswald-Regular.ttf"
                }
                "Risque-Regular" -> {
                    "Risque-Regular.otf"
                }
                else -> {
                    ""
                }
            }
        }
        return "Proxima-Nova-Reg.otf"
    }

    /**
     * Returns a drawable of exactly width x height. When a bitmap is given, it is stretched on
     * each axis independently to fill a black background. A null bitmap yields a fully transparent
     * drawable.
     */
    fun getModifiedImage(
        activity: OneDayBaseActivity,
        height: Int,
        width: Int,
        bitmap: Bitmap?
    )
            : Drawable {
        val modifiedBitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        if (bitmap != null) {
            val resizedBitmap = getResizedBitmap(bitmap, width, height)
            val canvas = Canvas(modifiedBitmap)
            canvas.drawColor(Color.BLACK)
            canvas.save()
            canvas.drawBitmap(resizedBitmap, Matrix(), null)
        }
        return BitmapDrawable(activity.resources, modifiedBitmap)
    }

    /**
     * Scales each axis separately to the target size, so the aspect ratio is not kept. Example:
     * 1000x500 to 500x500 uses scales 0.5 and 1.0.
     */
    private fun getResizedBitmap(bm: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        val width = bm.width
        val height = bm.height
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height
        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight)
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false)
    }

    /**
     * Decodes the file in two passes: first only its dimensions, then the pixels with a
     * power-of-two inSampleSize. Example: a 4000x3000 file with a target of 800x600 stops at scale
     * 4 and decodes to 1000x750. Returns null for a missing file or, through BitmapFactory, an
     * undecodable one.
     */
    fun getResizedBitmap(f: File, width: Int, height: Int): Bitmap? {
        return try {
            val boundsOptions = BitmapFactory.Options()
            boundsOptions.inJustDecodeBounds = true
            BitmapFactory.decodeStream(FileInputStream(f), null, boundsOptions)
            // Largest power-of-two sample size that keeps both sides at or above the target
            var scale = 1
            while (boundsOptions.outWidth / scale / 2 >= width && boundsOptions.outHeight / scale / 2 >= height) {
                scale *= 2
            }
            val decodeOptions = BitmapFactory.Options()
            decodeOptions.inSampleSize = scale
            BitmapFactory.decodeStream(FileInputStream(f), null, decodeOptions)
        } catch (e: FileNotFoundException) {
            OneDayLog.d(TAG, e.message ?: "")
            null
        }
    }


    /**
     * Height of the tight bounding box of the text drawn as one line with this paint. Empty text
     * gives 0, and callers multiply the result by the line count.
     */
    private fun getTextHeight(text: String, paint: Paint): Int {
        val rect = Rect()
        paint.getTextBounds(text, 0, text.length, rect)
        return rect.height()
    }

    /**
     * Copies an asset byte for byte in 1 KB chunks to an absolute path. IOExceptions are only
     * logged, so the caller cannot tell whether the copy succeeded.
     */
    fun copyFromAssetToInternalStorage(
        context: Context,
        fileName: String,
        destinationFilePath: String
    ) {
        try {
            val inputStream = context.assets.open(fileName)
            val destinationFile = File(destinationFilePath)
            // A directory at the destination is deleted so a file can be created there.
            // File.delete removes only an empty directory.
            if (destinationFile.isDirectory) {
                destinationFile.delete()
            }
            destinationFile.createNewFile()
            val outputStream: OutputStream = FileOutputStream(destinationFile)
            val buffer = ByteArray(1024)
            var read = inputStream.read(buffer)
            while (read != -1) {
                outputStream.write(buffer, 0, read)
                read = inputStream.read(buffer)
            }
            inputStream.close()
            outputStream.flush()
            outputStream.close()
            Log.d(TAG, "file copied to internal storage")
        } catch (e: IOException) {
            Log.e(TAG, "Failed to copy asset file: $fileName", e)
        }
    }

    /**
     * Copies an asset into the external root and returns the destination path. The path is still
     * returned when a later write fails; only a failure to open the asset leaves the initial empty
     * value.
     */
    fun copyFromAssetToExternalStorage(
        context: Context,
        sourceFileName: String,
        destinationFileName: String
    ): String {
        var destFilePath: String = ""
        try {
            val inputStream = context.assets.open(sourceFileName)
            destFilePath = FileUtils.getExternalRootPath() + File.separator + destinationFileName
            val destinationFile = File(destFilePath)
            // Either branch ends with a fresh, empty file at the destination, and a new
            // destination also gets its parent directories.
            if (!destinationFile.exists()) {
                destinationFile.parentFile.mkdirs() // Create parent directories if they don't exist
                destinationFile.createNewFile()
            } else {
                destinationFile.delete()
                destinationFile.createNewFile()
            }
            val outputStream: OutputStream = FileOutputStream(destinationFile)
            val buffer = ByteArray(1024)
            var read = inputStream.read(buffer)
            while (read != -1) {
                outputStream.write(buffer, 0, read)
                read = inputStream.read(buffer)
            }
            inputStream.close()
            outputStream.flush()
            outputStream.close()
            Log.d(TAG, "file copied to internal storage")
        } catch (e: IOException) {
            Log.e(TAG, "Failed to copy asset file: $sourceFileName", e)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to copy asset file: $sourceFileName", e)
        }
        return destFilePath
    }

    /**
     * Fills a 1280x100 band from the top-left corner with the colour, whatever width and height
     * are passed, leaves the rest transparent, and saves the result as PNG. The bitmap is recycled
     * after saving.
     */
    fun createNamePlateColorImage(width: Int, height: Int, color: Int, colorImagePath: String) {
        val outBitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(outBitmap)
        val paint = Paint()
        paint.color = color
        canvas.drawRect(0f, 0f, 1280f, 100f, paint)
        Log.d(TAG, "calling saveBitmapAsPNG")
        saveBitmapAsPNG(outBitmap, colorImagePath)
        outBitmap.recycle()
    }

    /**
     * Replaces any existing file with a PNG. PNG is lossless, so the quality argument has no
     * effect. Errors are only logged.
     */
    private fun saveBitmapAsPNG(image: Bitmap, colorImagePath: String) {
        try {
            val fileOut = File(colorImagePath)
            if (fileOut.exists()) {
                fileOut.delete()
            }
            val fileOutputStream: OutputStream = FileOutputStream(fileOut)
            image.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
            fileOutputStream.flush()
            fileOutputStream.close()
        } catch (e: Exception) {
            Log.e(TAG, "error in saveBitmapAsPNG =  " + e.errorMessage())
        }
    }

    /**
     * Writes a JPEG at quality 100. An OutOfMemoryError or any exception hands off to
     * reducedCompressBitmap, which tries quality 50 and then 20.
     */
    fun compressBitmap(modifiedBitmap: Bitmap, path: String) {
        try {
            val out = FileOutputStream(path)
            modifiedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()
        } catch (error: OutOfMemoryError) {
            reducedCompressBitmap(modifiedBitmap, path)
        } catch (exception: Exception) {
            reducedCompressBitmap(modifiedBitmap, path)
        }

    }

    /**
     * Each attempt opens a new FileOutputStream, which truncates the file, so a partial write from
     * an earlier attempt is overwritten.
     */
    private fun reducedCompressBitmap(modifiedBitmap: Bitmap, path: String) {
        try {
            val out = FileOutputStream(path)
            modifiedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, out)
            out.flush()
            out.close()
        } catch (error: Exception) {
            try {
                val out = FileOutputStream(path)
                modifiedBitmap.compress(Bitmap.CompressFormat.JPEG, 20, out)
                out.flush()
                out.close()
            } catch (exception: Exception) {
                OneDayLog.d(TAG, exception.errorMessage())
            }
        }
    }

    /**
     * Null entries are skipped; each remaining path is preloaded independently.
     */
    fun preloadImageList(context: Context, imagePathList:MutableList<String?>) {
            imagePathList.forEach {
                if(it != null){
                    preloadImage(
                        context,
                        it
                    )
                }
            }
    }

    /**
     * Fetches the remote image into Glide's caches without showing it, so a later load with the
     * same URL and headers can be served from cache. The token is read from the session at call
     * time.
     */
    fun preloadImage(context: Context, imagePath:String) {
        try {
            val fullURL = GlideUrl(
                imagePath,
                LazyHeaders.Builder()
                    .addHeader(
                        "ProductKey",
                        "YOUR_PRODUCT_KEY"
                    )
                    .addHeader(
                        "Token",
                        OneDayAccountSessionManager.getInstance().amplifyIdToken
                    ).build()
            )
            // DiskCacheStrategy.ALL keeps both the original data and the decoded result, which is
            // what lets later loads reuse this preload.
            Glide.with(context).load(fullURL).diskCacheStrategy(DiskCacheStrategy.ALL)
                .preload();
        } catch (ex: IllegalStateException) {
            OneDayLog.e(TAG, ex.localizedMessage ?: "Error in displaying image")
        } catch (ex: Exception) {
            OneDayLog.e(TAG, ex.localizedMessage ?: "Error in displaying image")
        }
    }

    /**
     * Loads an authenticated remote image into the view. A null view is skipped after the URL is
     * built. With a placeholder, a 30%-size thumbnail is requested first so something appears
     * before the full image arrives.
     */
    fun loadRemoteImages(context: Context, imageView: ImageView?,
                         path:String,
                         placeHolderResource:Int? = null) {
            val fullURL = GlideUrl(
                path,
                LazyHeaders.Builder()
                    .addHeader(
                        "ProductKey",
                        "YOUR_PRODUCT_KEY"
                    )
                    .addHeader(
                        "Token",
                        OneDayAccountSessionManager.getInstance().amplifyIdToken
                    ).build()
            )
            if (imageView != null) {
                if (placeHolderResource != null) {
                    try {
                        Glide.with(context).load(fullURL)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(placeHolderResource)
                            .thumbnail(0.3f)
                            .into(imageView)
                    } catch (ex: IllegalStateException) {
                        OneDayLog.e(TAG, ex.localizedMessage ?: "Error in displaying image")
                    } catch (ex: Exception) {
                        OneDayLog.e(TAG, ex.localizedMessage ?: "Error in displaying image")
                    }
                } else {
                    try {
                        Glide.with(context).load(fullURL)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)
                    } catch (ex: IllegalStateException) {
                        OneDayLog.e(TAG, ex.localizedMessage ?: "Error in displaying image")
                    } catch (ex: Exception) {
                        OneDayLog.e(TAG, ex.localizedMessage ?: "Error in displaying image")
                    }
                }
            }
    }

    /**
     * Decodes the whole file on the calling thread with no sampling. A missing file leaves the
     * view unchanged, and a null view discards the decoded bitmap.
     */
    fun loadLocalImages(imageView: ImageView?, imagePath:String) {
            if(FileUtils.doesFileExist(imagePath)) {
                val bmImg = BitmapFactory.decodeFile(imagePath)
                imageView?.setImageBitmap(bmImg)
            }
    }

    /**
     * A null view throws NullPointerException inside the try, which the general catch logs, so the
     * call simply has no effect.
     */
    fun loadLocalImagesUsingGlide(context: Context,imageView: ImageView?, imagePath:String) {
        if(FileUtils.doesFileExist(imagePath)) {
            try {
                Glide.with(context).load(imagePath)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView ?: throw NullPointerException())
            } catch (ex: IllegalStateException) {
                OneDayLog.e(TAG, ex.localizedMessage ?: "Error in displaying image")
            } catch (ex: Exception) {
                OneDayLog.e(TAG, ex.localizedMessage ?: "Error in displaying image")
            }
        }
    }

    /**
     * Writes a JPEG (quality 90) thumbnail for the video, chosen by orientation: a resized
     * full-screen frame for landscape, or the blurred composite for portrait. Returns true once
     * the file has been written and closed, and false on any exception.
     */
    fun createThumbnail(context: Context, videoPath:String, thumbnailPath: String):Boolean {
        return try {
            val thumbnailFile = File(thumbnailPath)
            // An existing thumbnail is removed first so a failed extraction cannot leave a stale
            // image behind.
            if (thumbnailFile.exists()) {
                thumbnailFile.delete()
            }
            val out: FileOutputStream
            var bitmap: Bitmap? = null
           val orientation =  VideoHelper.getVideoOrientation(videoPath)
            var portraitBitmap: Bitmap? = null
            if (orientation == "landscape") {
                val tempBitmap: Bitmap? = ThumbnailUtils.createVideoThumbnail(
                    videoPath,
                    MediaStore.Video.Thumbnails.FULL_SCREEN_KIND
                )
                if(tempBitmap!=null){
                    bitmap = FileUtils.getResizedBitmap(
                        tempBitmap,
                        1920,
                        1080,
                        true
                    )
                }
            }else if(orientation == "portrait"){
                portraitBitmap = getPortraitThumbnail(context,videoPath)
            }

            // The file is created even when no bitmap was produced, or for an orientation other
            // than these two; in that case an empty file is written and the method still returns
            // true.
            if (!thumbnailFile.exists()) {
                FileUtils.createFile(thumbnailFile)
            }

            out = FileOutputStream(thumbnailFile)
            if(orientation == "portrait" && portraitBitmap != null){
                portraitBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
            }else if(bitmap != null){
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
            }
            out.flush()
            out.close()
            true
        } catch (e: Exception) {
            OneDayLog.d(TAG, e.errorMessage())
            false
        }
    }

    /**
     * Creates the watermark view and attaches it to the player. Its size and bottom-end margins
     * are defined for a 1280x720 frame and scaled per axis. Example: a 1920x1080 player gives a
     * 240x240 logo with 30-pixel margins. A null or not yet measured player gives a 0x0 view.
     */
    fun createLogoImageView(context: Context, playerView: PlayerView?): ImageView {
        val height = (playerView?.height ?: 0).toDouble()
        val width = (playerView?.width ?: 0).toDouble()

        // Sizes are defined for a 1280x720 frame and scaled to the player size
        val margin = 20.toDouble()
        val marginControlDim = margin * (width / 1280.0)
        val marginY = margin * (height / 720.0)
        val dim = 160.toDouble()

        val params = FrameLayout.LayoutParams(
            (dim * (width / 1280.0)).toInt(),
            (dim * (height / 720.0)).toInt()
        )

        params.gravity = Gravity.BOTTOM or Gravity.END
        params.setMargins(0, 0, marginControlDim.toInt(), marginY.toInt())

        val waterLogo = ImageView(context)
        waterLogo.layoutParams = params
        waterLogo.requestLayout()
        OneDayLog.d(TAG, playerView?.childCount.toString())
        // Insertion at index 1 puts the logo above the first child and below any later ones in
        // drawing order.
        playerView?.addView(waterLogo, 1)

        return waterLogo
    }

    /**
     * Shows the logo from a local file, decoded at half size on each side, with a second decode
     * path after an OutOfMemoryError. The view is hidden if no bitmap results or anything fails.
     * If the file does not exist, visibility is left as it was.
     */
    fun displayLogo(imageView: ImageView, waterMarkUrl: String) {
        if (FileUtils.doesFileExist(waterMarkUrl)) {
            try {
                imageView.visibility = View.VISIBLE
                var bitmap: Bitmap? = null
                try {
                    val bmOptions = BitmapFactory.Options()
                    bmOptions.inSampleSize = 2
                    bitmap = BitmapFactory.decodeFile(waterMarkUrl, bmOptions)
                } catch (ex: OutOfMemoryError) {
                    try {
                        // Ratio 400/400 = 1, so the fallback targets the image's full size and its
                        // sample size stays 1.
                        bitmap = getResizedBitmap(waterMarkUrl, 400.0, 400.0)
                    } catch (ex: OutOfMemoryError) {

                    }
                }
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap)
                } else {
                    imageView.visibility = View.GONE
                }
            } catch (ex: OutOfMemoryError) {
                imageView.visibility = View.GONE
            } catch (ex: Exception) {
                imageView.visibility = View.GONE
            }
        }
    }

    /**
     * Decodes the file scaled by requiredSize / originalSize, using power-of-two sampling.
     * Example: ratio 0.25 on a 4000x3000 image targets 1000x750, and the loop stops at scale 4
     * because both halved sides then fall below the target. Ratios of 1 or above keep the scale at
     * 1.
     */
    fun getResizedBitmap(filePath: String, requiredSize: Double, originalSize: Double): Bitmap? {
        val ratio = getResizeRatio(requiredSize, originalSize)
        OneDayLog.d(TAG, "ratio = $ratio")
        return try {
            val boundsOptions = BitmapFactory.Options()
            boundsOptions.inJustDecodeBounds = true
            BitmapFactory.decodeStream(FileInputStream(File(filePath)), null, boundsOptions)
            // The full decode is used only to read the original dimensions for the target size.
            val original = BitmapFactory.decodeFile(filePath)
            val height = (original.height * ratio).toInt()
            val width = (original.width * ratio).toInt()
            var scale = 1
            while (boundsOptions.outWidth / scale / 2 >= width && boundsOptions.outHeight / scale / 2 >= height) {
                scale *= 2
            }

            val decodeOptions = BitmapFactory.Options()
            decodeOptions.inSampleSize = scale
            OneDayLog.d(TAG, "scale = $scale")
            BitmapFactory.decodeStream(FileInputStream(File(filePath)), null, decodeOptions)
        } catch (e: FileNotFoundException) {
            OneDayLog.d(TAG, e.message ?: "")
            null
        }
    }

    /**
     * Plain quotient of the two arguments. An originalSizeInMb of 0 gives Infinity or NaN, and no
     * check guards it.
     */
    private fun getResizeRatio(requiredSizeInMb: Double, originalSizeInMb: Double): Double {
        return requiredSizeInMb / originalSizeInMb
    }
}
