/*
 * Holds the app-wide branding colours and media ids for the current account and pushes them to
 * registered listeners. On first access the singleton reads a JSON file from the app's files
 * directory and passes the first object in it to parseCompanyAttributes, which callers can also
 * call later with fresh JSON. Parsing does not notify anyone, so notifyReceivers must follow for
 * each registered CompanyListener to reapply the values; addReceiver applies them once straight
 * away. Colour getters turn hex strings into ints on demand: secondary and tertiary fall back to
 * primary, primary falls back to black, and many UI roles share these three base colours.
 */
package com.allafen.mystory.oneday.model

import android.graphics.Color
import com.google.gson.JsonObject
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.extensions.getAccount
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.util.FileUtils
import java.io.File
import java.util.ConcurrentModificationException

object CompanyAttributes {

    /**
     * Kotlin runs this init once, on first access to any member, so the file is read before the
     * first getter or addReceiver call returns.
     */
    init {
        processCompanyAttributes()
    }

    private fun processCompanyAttributes() {
        val sharedPreferences =
            OneDayApplication.sharedInstance.getPreferences()
        val account = sharedPreferences.getAccount()
        // With no stored account the community id falls back to 0.
        val communityId = account?.communityId ?: 0

        val mContext = OneDayApplication.sharedInstance.applicationContext
        val dir = mContext.filesDir
        // A fixed file name in the app's private files directory; if it is absent nothing is
        // parsed and every value keeps its default.
        val file = File(dir, "attributes.json")

        val path = getLocalPath(
            FileUtils.getCompanyAttributestPath(
                communityId.toString()
            )
        )
        OneDayLog.d("companyAttribute", " file path = $path")

        if (file.exists()) {
            val element = FileUtils.readJsonFromFile(file)
            element?.let {
                try {
                    // The file must hold a JSON array whose first element is the attributes
                    // object; a non-array, an empty array or a non-object first element throws, is
                    // logged here, and leaves the defaults.
                    parseCompanyAttributes(element.asJsonArray[0].asJsonObject ?: JsonObject())
                } catch (ex: Exception) {
                    OneDayLog.e("CompanyAttributes", ex.message ?: "Invalid company attributes")
                }
            }
        }
    }

    /**
     * Keys are read in the order below and each is assigned straight to its field, with a JSON
     * null clearing it. A missing key makes get return null, so the isJsonNull call throws and the
     * catch stops parsing there: fields before it take the new values and later ones keep their
     * old ones.
     */
    fun parseCompanyAttributes(attributes: JsonObject) {
        try {
            val primaryColorElement = attributes["PrimaryColor"]
            primaryColorHex =
                if (primaryColorElement.isJsonNull) null else primaryColorElement.asString

            val secondaryColorElement = attributes["SecondaryColor"]
            secondaryColorHex =
                if (secondaryColorElement.isJsonNull) null else secondaryColorElement.asString

            val tertiaryColorElement = attributes["TertiaryColor"]
            tertiaryColorHex =
                if (tertiaryColorElement.isJsonNull) null else tertiaryColorElement.asString

            val themeTitleColorElement = attributes["ThemeTitleColor"]
            themeTitleColor =
                if (themeTitleColorElement.isJsonNull) null else themeTitleColorElement.asString

            val themeBackgroundColorElement = attributes["ThemeBackgroundColor"]
            themeBackgroundColor =
                if (themeBackgroundColorElement.isJsonNull) null else themeBackgroundColorElement.asString

            val storyBackgroundColorElement = attributes["StoryBackgroundColor"]
            storyBackgroundColor =
                if (storyBackgroundColorElement.isJsonNull) null else storyBackgroundColorElement.asString

            val themeCmsAudioIdElement = attributes["ThemeCmsAudioId"]
            themeCmsAudioId =
                if (themeCmsAudioIdElement.isJsonNull) null else themeCmsAudioIdElement.asString

            val logoMenuCmsImageIdElement = attributes["LogoMenuCmsImageId"]
            logoMenuCmsImageId =
                if (logoMenuCmsImageIdElement.isJsonNull) null else logoMenuCmsImageIdElement.asString

            val videoplayerCmsImageIdElement = attributes["VideoPlayerLogoCmsImageId"]
            // Unlike the other ids this one is read as a number; a value Gson cannot turn into an
            // int throws, which also skips StoryBackgroundCmsImageId.
            videoPlayerLogoCmsImageId =
                if (videoplayerCmsImageIdElement.isJsonNull) null else videoplayerCmsImageIdElement.asInt

            val storyBackgroundCmsImageIdElement = attributes["StoryBackgroundCmsImageId"]
            storyBackgroundCmsImageId =
                if (storyBackgroundCmsImageIdElement.isJsonNull) null else storyBackgroundCmsImageIdElement.asString
        } catch (ex: Exception) {
            OneDayLog.e("CompanyAttributes", ex.message ?: "Invalid company attributes")
        }
    }

    private fun getLocalPath(filePath: String): String {
        return "$filePath.json"
    }

    /**
     * Raw hex strings as read from JSON; null means unset, which the colour getters resolve
     * through fallbacks.
     */
    private var primaryColorHex: String? = null
    private var secondaryColorHex: String? = null
    private var tertiaryColorHex: String? = null

    /**
     * The lock guards only this set; the attribute fields are read and written without it.
     */
    private val receivers = HashSet<CompanyAttributes.WeakDelegate>()
    private val lock = Object()

    /**
     * Public colour strings with no fallback; of these only storyBackgroundColor is turned into an
     * int by a getter here.
     */
    var themeTitleColor: String? = null
    var themeBackgroundColor: String? = null
    var storyBackgroundColor: String? = null

    private var themeCmsAudioId: String? = null

    private var logoMenuCmsImageId: String? = null
    /**
     * Held as an Int, while the other image and audio ids are strings.
     */
    private var videoPlayerLogoCmsImageId: Int? = null
    private var storyBackgroundCmsImageId: String? = null


    /**
     * Applies the current values to the new listener at once, under the lock, so no separate
     * notify is needed. Each call wraps the listener in a new WeakDelegate, which does not
     * override equals, so adding the same listener twice stores two entries and it is notified
     * twice per notifyReceivers.
     */
    fun addReceiver(receiver: CompanyListener) {
        synchronized(this.lock) {
            receivers.add(CompanyAttributes.WeakDelegate(receiver))
            receiver.applyCompanyAttributes(this)
        }
    }

    /**
     * Compares the wrapped listener, so every entry for it goes, duplicates included.
     */
    fun removeReceiver(receiver: CompanyListener) {
        synchronized(this.lock) {
            receivers.removeAll { it.companyListener == receiver }
        }
    }

    /**
     * Listeners run while the lock is held, so add and remove calls from other threads wait until
     * all have run; an exception thrown by one listener is logged and the loop moves on to the
     * next.
     */
    fun notifyReceivers() {
        synchronized(this.lock) {
            for (receiver in receivers) {
                try {
                    receiver.companyListener?.applyCompanyAttributes(this)
                } catch (e: ConcurrentModificationException) {
                    e.printStackTrace()
                    OneDayLog.e("TAG", "ConcurrentModificationException = ${Unit}")

                } catch (e: Exception) {
                    e.printStackTrace()
                    OneDayLog.e("TAG", "Exception = ${Unit}")
                }
            }
        }
    }

    // Property forms of the getters below, for callers that read them as properties
    @get:JvmName("primaryColorInt") val primaryColor get() = getPrimaryColor()
    /**
     * Each property's JVM getter would otherwise be named like the function it calls, with the
     * same signature; JvmName gives it a distinct name such as secondaryColorInt.
     */
    @get:JvmName("secondaryColorInt") val secondaryColor get() = getSecondaryColor()
    @get:JvmName("tertiaryColorInt") val tertiaryColor get() = getTertiaryColor()
    @get:JvmName("pageHeaderColorInt") val pageHeaderColor get() = getPageHeaderColor()
    @get:JvmName("actionSheetColorInt") val actionSheetColor get() = getActionSheetColor()
    @get:JvmName("storyColorInt") val storyColor get() = getStoryColor()
    @get:JvmName("keyTextColorInt") val keyTextColor get() = getKeyTextColor()
    @get:JvmName("optionalButtonColorInt") val optionalButtonColor get() = getOptionalButtonColor()
    @get:JvmName("newMemberColorInt") val newMemberColor get() = getNewMemberColor()
    @get:JvmName("mainActionButtonColorInt") val mainActionButtonColor get() = getMainActionButtonColor()
    @get:JvmName("videoPlayerImageIdValue") val videoPlayerImageId get() = getVideoPlayerImageId()
    @get:JvmName("storyBackgroundImageIdValue") val storyBackgroundImageId get() = getStoryBackgroundImageId()
    @get:JvmName("logoMenuImageIdValue") val logoMenuImageId get() = getLogoMenuImageId()

    /**
     * Writes black back into the field the first time it is read while unset, so it stays non-null
     * until a later parse sets it from a JSON null.
     */
    private fun getPrimaryColorValue(): String {
        if (primaryColorHex == null) {
            primaryColorHex = "#000000"
        }
        return primaryColorHex!!
    }

    /**
     * Falls back to primary and through it to black; e.g. primary #1E88E5 with no secondary makes
     * getSecondaryColor return the same int as getPrimaryColor.
     */
    private fun getSecondaryColorValue(): String {
        return secondaryColorHex ?: getPrimaryColorValue()
    }

    private fun getTertiaryColorValue(): String {
        return tertiaryColorHex ?: getPrimaryColorValue()
    }

    /**
     * Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB and throws
     * IllegalArgumentException otherwise; nothing here catches it, so a malformed hex reaches the
     * caller. The default #000000 parses to opaque black, -16777216.
     */
    fun getPrimaryColor(): Int {
        return Color.parseColor(getPrimaryColorValue())
    }

    fun getSecondaryColor(): Int {
        return Color.parseColor(getSecondaryColorValue())
    }

    fun getTertiaryColor(): Int {
        return Color.parseColor(getTertiaryColorValue())
    }

    /**
     * Sets all three explicitly, so secondary and tertiary no longer fall back to primary;
     * receivers are not notified.
     */
    fun resetColor() {
        primaryColorHex = "#000000"
        secondaryColorHex = "#000000"
        tertiaryColorHex = "#000000"
    }

    /**
     * Page header, action sheet, timeline, alert option and date picker all share the primary
     * colour.
     */
    fun getPageHeaderColor(): Int {
        return getPrimaryColor()
    }

    fun getActionSheetColor(): Int {
        return getPrimaryColor()
    }

    fun getTimelineColor(): Int {
        return getPrimaryColor()
    }

    fun getAlertOptionColor(): Int {
        return getPrimaryColor()
    }

    fun getDatePickerColor(): Int {
        return getPrimaryColor()
    }

    /**
     * Story, key text, menu item, optional button, tab, audio theme, new member and shared all use
     * the secondary colour, so they follow primary when no secondary is set.
     */
    fun getStoryColor(): Int {
        return getSecondaryColor()
    }

    fun getKeyTextColor(): Int {
        return getSecondaryColor()
    }

    fun getMenuItemColor(): Int {
        return getSecondaryColor()
    }

    fun getOptionalButtonColor(): Int {
        return getSecondaryColor()
    }

    fun getTabColor(): Int {
        return getSecondaryColor()
    }

    fun getAudioThemeColor(): Int {
        return getSecondaryColor()
    }

    fun getNewMemberColor(): Int {
        return getSecondaryColor()
    }

    fun getSharedColor(): Int {
        return getSecondaryColor()
    }

    /**
     * The only role on the tertiary colour, which follows primary when unset.
     */
    fun getMainActionButtonColor(): Int {
        return getTertiaryColor()
    }

    /**
     * -1 is 0xFFFFFFFF as an ARGB int, opaque white; a set but malformed string throws from
     * parseColor instead.
     */
    fun getStoryBackgroundColorInt(): Int {
        storyBackgroundColor?.let {
            return Color.parseColor(it)
        }
        // return white by default
        return (-1)
    }

    fun getVideoPlayerImageId(): Int? {
        return videoPlayerLogoCmsImageId
    }

    fun getStoryBackgroundImageId(): String? {
        return storyBackgroundCmsImageId
    }

    fun getLogoMenuImageId(): String? {
        return logoMenuCmsImageId
    }

    /**
     * Holds the listener in an ordinary nullable property; an entry leaves the receivers set only
     * through removeReceiver.
     */
    private class WeakDelegate(listener: CompanyListener) {
        var companyListener: CompanyListener? = listener
    }
}
