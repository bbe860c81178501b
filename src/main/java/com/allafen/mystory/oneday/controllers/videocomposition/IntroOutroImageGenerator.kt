/*
 * Builds still intro and outro images for a theme. Construction looks up the intro, outro and
 * community-logo asset models through AssetsUtil and keeps the ones that match the theme's ids.
 * generateImage then branches on the theme type. For global themes it overlays the community logo
 * on the intro or outro picture, at a box read from the theme's JSON logo data, and saves a PNG.
 * For other themes it centers the picture on a 1280x720 canvas filled with the background colour
 * and saves a JPEG. Video content is skipped, and each result is written back into the model's
 * generatedFileName.
 */
package com.allafen.mystory.oneday.controllers.videocomposition

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint

import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.Theme
import com.allafen.mystory.oneday.model.ThemeImageModel
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.FileUtils

import java.io.File
import java.io.FileOutputStream

import org.json.JSONObject

/**
 * The init block fills intro, outro and communityLogo during construction, so generateImage always
 * sees the lookups made for the constructor's theme.
 */
class IntroOutroImageGenerator(theme: Theme) {

    private val TAG = IntroOutroImageGenerator::class.java.simpleName
    private val COMMUNITY_LOGO = "COMMUNITY_LOGO"
    /**
     * Reassigning theme later does not redo the lookups, but generateImage and
     * extractImageParameters read its global flag, logo data and background colour at call time.
     */
    var theme: Theme? = theme
    /**
     * Stays null when no asset matches theme.introImageId; outro follows the same rule with
     * outroImageId.
     */
    private var intro: ThemeImageModel? = null
    private var outro: ThemeImageModel? = null
    /**
     * Set only for global themes, and only when an asset named COMMUNITY_LOGO exists.
     */
    private var communityLogo: ThemeImageModel? = null

    init {
        initializeTheme()
    }

    private fun initializeTheme() {
        val images = mutableListOf<ThemeImageModel>()

        //Extracting images corresponding to intro & outro image ids
        val intro = AssetsUtil.getThemeImageFor(theme?.introImageId)
        // Only non-null lookups enter the list, so the loop below never sees a missing asset.
        intro?.let { images.add(intro) }
        val outro = AssetsUtil.getThemeImageFor(theme?.outroImageId)
        outro?.let { images.add(outro) }
        val communityLogo = AssetsUtil.getThemeImageFor(COMMUNITY_LOGO)
        communityLogo?.let { images.add(communityLogo) }

        if (!images.isNullOrEmpty()) {
            // Every image is tested against both ids, so when the intro and outro ids are equal
            // the same model fills both fields.
            for(image in images) {
                if(image.cmsImageId == theme?.introImageId) {
                    this.intro = image
                    OneDayLog.d(TAG, "intro type = "+ this.intro?.contentType +
                    " intro name = " + this.intro?.fileName)
                }

                if(image.cmsImageId == theme?.outroImageId) {
                    this.outro = image
                    OneDayLog.d(TAG, "outro type = "+ this.outro?.contentType +
                            " outro name = " + this.outro?.fileName)
                }

                // For non-global themes the logo model is found but dropped, so communityLogo
                // stays null.
                if(theme?.isGlobalTheme == true) {
                    if(image.name == COMMUNITY_LOGO) {
                        this.communityLogo = image
                    }
                }
            }
        }
    }

    fun getIntroImage(): ThemeImageModel? =  getThemeModel(true)

    fun getOutroImage(): ThemeImageModel? = getThemeModel(false)

    // Property forms of getIntroImage() and getOutroImage()
    @get:JvmName("introImageValue") val introImage get() = getIntroImage()
    @get:JvmName("outroImageValue") val outroImage get() = getOutroImage()

    /**
     * Either field may be null when no asset matched.
     */
    private fun getThemeModel(isIntro: Boolean): ThemeImageModel? {
        return if (isIntro) intro else outro
    }

    /**
     * top, left, width and height describe the logo box in the JSON's coordinate space. widthRatio
     * and heightRatio convert that space to 1280x720 and are applied as a canvas scale.
     */
    data class GlobalRect(var top: Float, var left: Float, var widthRatio: Float, var heightRatio: Float,
                          var width: Float, var height: Float)

    /**
     * inputPath and outputPath are full paths, while outputFileName is the bare name stored on the
     * model.
     */
    data class GlobalImageParameters(var inputPath: String, var communityPath: String, var outputFileName: String,
                                     var outputPath: String, var rect: GlobalRect)

    /**
     * communityId selects the image directory through FileUtils.getImagePath.
     */
    fun generateImage(communityId: String) {
        if(theme?.isGlobalTheme == true) {

            //Compose the global image
            communityLogo?.let {
                // The logo's directory comes from its own isGlobal flag, not from the intro's or
                // the outro's.
                val communityLogoPath = FileUtils.getImagePath(communityId, it.isGlobal)
                val communityPath = communityLogoPath + File.separator + it.fileName
                intro?.let {
                    if (!it.contentType?.contains("video")!!) {
                        // The overlay is attempted only when the theme carries logo data for that
                        // side.
                        theme?.introImageLogoData?.let {
                            composeImageModel(intro, true, communityPath, communityId)
                        }
                    }
                }

                outro?.let {
                    if (!it.contentType?.contains("video")!!) {
                        theme?.outroImageLogoData?.let {
                            composeImageModel(outro, false, communityPath, communityId)
                        }
                    }
                }
            }

        } else {
            intro?.let {
                if (!it.contentType?.contains("video")!!) {
                    // generatedFileName is overwritten even when the result is null, which also
                    // clears any earlier value.
                    val fileName = generateRegularImage(true, communityId)
                    it.generatedFileName = fileName
                }
            }

            outro?.let {
                if (!it.contentType?.contains("video")!!) {
                    val fileName = generateRegularImage(false, communityId)
                    it.generatedFileName = fileName
                }
            }
        }
    }

    private fun composeImageModel(themeModel: ThemeImageModel?, isIntro: Boolean, communityPath: String, communityId: String) {
        // JSON errors, missing keys or decode failures are caught here and logged. When that
        // happens, the model's generatedFileName is left unchanged.
        try {
            val params: GlobalImageParameters = extractImageParameters(isIntro, communityPath, communityId)
            themeModel?.generatedFileName = generateGlobalImage(params)
        } catch (e: Exception) {
            OneDayLog.e(TAG, e.message?:"Failed Intro image for global theme")
        }
    }

    private fun extractImageParameters(isIntro: Boolean, communityPath: String, communityId: String): GlobalImageParameters {
        val path = if(isIntro) intro else outro
        val imagePath = FileUtils.getImagePath(communityId, path?.isGlobal)
        val inputPath = imagePath + File.separator + path?.fileName
        val outputPathSuffix = if(isIntro) "_intro_global.png" else "_outro_global.png"
        // The text after the last dot is replaced, and a name with no dot is kept whole. For an
        // intro, "bg.jpg" becomes "bg_intro_global.png" and "bg" becomes "bg_intro_global.png".
        val outputPath = inputPath.substringBeforeLast(".", inputPath) + outputPathSuffix
        val outputFileName = path?.fileName?.let { it.substringBeforeLast(".", it) + outputPathSuffix } ?: ""

        val dataString = if(isIntro) theme?.introImageLogoData else theme?.outroImageLogoData
        // The JSON must hold top, left, width and height, each parsed as a float.
        val json = JSONObject(dataString!!)
        val top = json.getString("top").toFloat()
        val left = json.getString("left").toFloat()
        val imageWidth = if(isIntro) "IntroImageWidth" else "OutroImageWidth"
        val imageHeight = if(isIntro) "IntroImageHeight" else "OutroImageHeight"
        var widthRatio = 1f
        var heightRatio = 1f
        // The ratios map the JSON's reference size to 1280x720. For example, an IntroImageWidth of
        // 640 and an IntroImageHeight of 360 give ratios of 2 and 2. If one key fails, the logged
        // exception leaves that ratio, and any ratio not yet computed, at 1.
        try {
            widthRatio = 1280 / json.getString(imageWidth).toFloat()
            heightRatio = 720 / json.getString(imageHeight).toFloat()
        } catch (e: Exception) {
            OneDayLog.e(TAG, e.message?:"Image width")
        }
        val width = json.getString("width").toFloat()
        val height = json.getString("height").toFloat()
        val receivedRect = GlobalRect(top, left, widthRatio, heightRatio, width, height)
        return GlobalImageParameters(inputPath, communityPath, outputFileName, outputPath, receivedRect)
    }

    /**
     * Returns null on low memory, when the input file is missing, when the picture is already
     * 1280x720, or on any exception.
     */
    private fun generateRegularImage(isIntro: Boolean, communityId: String): String? {

        val memoryInfo = getAvailableMemory()
        // The low-memory check runs before any bitmap is allocated.
        if (memoryInfo.lowMemory) {
            return null
        }
        val path = if (isIntro) intro else outro
        try {
            val imagePath = FileUtils.getImagePath(communityId, path?.isGlobal)
            val inputPath = imagePath + File.separator + path?.fileName
            val outputPathSuffix = if (isIntro) "_intro.jpg" else "_outro.jpg"
            val outputPath = inputPath.substringBeforeLast(".", inputPath) + outputPathSuffix
            val outputFileName = path?.fileName?.let { it.substringBeforeLast(".", it) + outputPathSuffix }

            val inputFile = File(inputPath)
            if (inputFile.exists()) {
                val options = BitmapFactory.Options()
                val bitmap = BitmapFactory.decodeFile(inputFile.absolutePath, options)
                val workingBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
                bitmap.recycle()

                //No need to scale if the bitmap is already in 1280x720 dimensions
                if(workingBitmap.width ==1280 && workingBitmap.height == 720) {
                    return null
                }

                val outputBitmap = Bitmap.createBitmap(1280,
                    720, Bitmap.Config.ARGB_8888)
                val backgroundColor = theme?.backgroundColor?: "#ffffff"
                outputBitmap.eraseColor(Color.parseColor(backgroundColor))

                /** make the bitmap to fit to the center of 1280x720*/
                val width = workingBitmap.width
                val height = workingBitmap.height
                // width > height here check done on scale when ratio will be the smallest
                val orientationChange = width > height
                // scaleX gives ratio of given image wrt 1280x720
                var scaleX = 1.0f
                // scaleY gives ratio of given image wrt 1280x720
                var scaleY = 1.0f
                // below check needed for image other than 1280x720 dimensions
                if (width > 1280 || height > 720) {
                    // A landscape image takes the smaller of the two ratios: 1920x1080 scales by
                    // 0.667 to 1280x720, and 1600x500 scales by 0.8 to 1280x400. Square and
                    // portrait images use the height ratio alone: 1000x1500 scales by 0.48 to
                    // 480x720, and 800x800 scales by 0.9 to 720x720.
                    if (orientationChange) {
                        scaleX = minOf(1280.toFloat() / width, 720.toFloat() / height)
                        scaleY = scaleX
                    } else {
                        scaleY = 720.toFloat() / height
                        scaleX = scaleY

                    }
                }
                val matrix = Matrix()
                matrix.postScale(scaleX, scaleY)

                // now transforming
                val scaledBitmap = Bitmap.createBitmap(workingBitmap, 0, 0, width, height, matrix,
                    false)
                workingBitmap.recycle()

                //get the drawn width of bitmap after scaling
                val scaledWidth = scaledBitmap.width
                val scaledHeight = scaledBitmap.height

                // now scaled width = scaleX * width ; scaled height = scaleY * height;

                val left = 1280 - scaledWidth
                val top = (720 - scaledHeight) / 2f

                val canvas = Canvas(outputBitmap)
                canvas.drawBitmap(scaledBitmap, left / 2.toFloat(), top, Paint())

                // The output is written beside the input as a JPEG at quality 100.
                val fos = FileOutputStream(outputPath)
                outputBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                scaledBitmap.recycle()
                outputBitmap.recycle()
                OneDayLog.d(TAG, "--------------------->>>>>> generateRegularImage successful")
                return outputFileName
            }
        } catch (e: Exception) {
            OneDayLog.e(TAG, e.message?:"Composing regular image failed")
        }
        return null
    }

    /**
     * The memory state is queried through the application instance; only its lowMemory flag is
     * used.
     */
    private fun getAvailableMemory(): ActivityManager.MemoryInfo {
        val activityManager =  OneDayApplication.sharedInstance.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        return memoryInfo
    }

    /**
     * Returns null unless both the input picture and the logo file exist, otherwise returns the
     * output file name.
     */
    private fun generateGlobalImage(parameters: GlobalImageParameters): String? {
        val inputFile = File(parameters.inputPath)
        val communityFile = File(parameters.communityPath)

        if(inputFile.exists() && communityFile.exists()) {
            //Creating bitmap for input image and the community logo
            val options: BitmapFactory.Options = BitmapFactory.Options()
            val bitmap = BitmapFactory.decodeFile(inputFile.absolutePath, options)
            val globalImageBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
            bitmap.recycle()

            // The same Options object decodes both files.
            val communityBitmap =  BitmapFactory.decodeFile(communityFile.absolutePath, options)
            var communityWorkingBitmap = communityBitmap.copy(Bitmap.Config.ARGB_8888, true)

            //Scaling community logo
            val width = communityWorkingBitmap.width
            val height = communityWorkingBitmap.height
            val orientationChange = width > height

            // scaleX gives ratio of the logo wrt the logo rect
            var scaleX = 1.0f
            // scaleY gives ratio of the logo wrt the logo rect
            var scaleY = 1.0f
            // A landscape logo fits the box by width when its scaled height still fits, otherwise
            // by height. A 200x100 logo in a 100x80 box scales by 0.5 to 100x50. In a 100x40 box
            // it scales by 0.4 to 80x40. A portrait or square logo always scales to the box
            // height, whatever the box width.
            if (orientationChange) {
                scaleX = if (parameters.rect.height >= (parameters.rect.width * height / width)) {
                    parameters.rect.width / width
                } else {
                    parameters.rect.height / height
                }
                scaleY = scaleX
            } else {
                scaleY = parameters.rect.height / height
                scaleX = parameters.rect.height / height
            }

            val matrix: Matrix = Matrix()
            matrix.postScale(scaleX, scaleY)
            val scaledBitmap: Bitmap = Bitmap.createBitmap(communityWorkingBitmap, 0, 0, width, height,
                matrix, false)
            communityWorkingBitmap.recycle()
            // The leftover space is split evenly on each side. For example, a box with left 10 and
            // width 100 holding an 80-wide logo puts the logo at left 20.
            val awidth = parameters.rect.width - scaledBitmap.width
            val aheight = parameters.rect.height - scaledBitmap.height
            val left = parameters.rect.left + awidth/2
            val top = parameters.rect.top + aheight/2


            val canvas: Canvas = Canvas(globalImageBitmap)


            // The scale also applies to the drawing position and size. With a widthRatio of 2, a
            // left of 20 becomes x=40 on the picture.
            canvas.scale(parameters.rect.widthRatio, parameters.rect.heightRatio)
            canvas.drawBitmap(scaledBitmap, left, top, Paint())

            // The output is a PNG written beside the input, keeping the input picture's own
            // dimensions.
            val fos = FileOutputStream(parameters.outputPath)
            globalImageBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)

            //Clearing bitmaps
            communityBitmap.recycle()
            communityWorkingBitmap.recycle()
            globalImageBitmap.recycle()
            scaledBitmap.recycle()

            // Only the bare file name is returned, matching what generateRegularImage stores.
            return parameters.outputFileName
        }
        return null
    }
}
