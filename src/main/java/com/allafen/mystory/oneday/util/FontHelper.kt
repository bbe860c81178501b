/*
 * Supplies font asset paths and names and builds Typefaces from the app's assets. The three
 * typeface getters each resolve a font name from a string resource under the "fonts/" asset folder
 * and build a new Typeface on every call, with no caching here. getAppFont returns a font file
 * name, not a Typeface, chosen by the current session's login state.
 */
package com.allafen.mystory.oneday.util

import android.content.Context
import android.graphics.Typeface

import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager

object FontHelper {

    const val primaryFontPath = "fonts/Proxima-Nova-Bold.otf"
    const val secondaryFontPath = "fonts/Proxima-Nova-Reg.otf"
    const val AppFontName = "Proxima-Nova-Reg.otf"

    /**
     * A mutable list of 16 bundled font file names.
     */
    var fontArray = arrayOf(
            "AleoLight.otf",
            "AlwaysHere.ttf",
            "CurseCasualJVE.ttf",
            "F37Ginger-Bold.ttf",
            "GreatVibes-Regular.otf",
            "green fuz.otf",
            "HelveticaNeueLTStd-BdCn.otf", "HelveticaNeueLTStd-LtCn.otf",
            "Museo300-Regular.otf",
            "OpenSans-Regular.ttf", "OpenSans-Semibold.ttf",
            "Oswald-Regular.ttf",
            "Proxima-Nova-Bold.otf", "Proxima-Nova-Reg.otf",
            "Risque-Regular.otf",
            "SF-Pro-Display-Regular.otf")


    fun getGothamBookTypeFace(context: Context) : Typeface {
        return Typeface.createFromAsset(
                context.assets, "fonts/" + context.getString(R.string.Gotham_Book))
    }

    fun getGothamMediumTypeFace(context: Context) : Typeface {
        return Typeface.createFromAsset(
                context.assets, "fonts/" + context.getString(R.string.Gotham_Medium))
    }

    fun getGothamBookItalicTypeFace(context: Context) : Typeface {
        return Typeface.createFromAsset(
                context.assets, "fonts/" + context.getString(R.string.Gotham_Book_Italic))
    }

    /**
     * For a logged-in sales user this is the book-weight string resource used by
     * getGothamBookTypeFace; otherwise it is AppFontName, the file part of secondaryFontPath.
     */
    fun getAppFont(context: Context) =
            if (OneDayAccountSessionManager.getInstance().isSalesUserLoggedIn)
                context.getString(R.string.Gotham_Book)
            else
                AppFontName
}
