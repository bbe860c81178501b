/*
 * Names content templates by integer code and groups them into arrays for bulk requests. Callers
 * either use the shared companion instances and groups directly or map a text name to an array
 * through getTemplate. The nine single templates take codes 0 to 8, and the groups reuse those
 * same instances.
 */
package com.allafen.mystory.oneday.controllers

/**
 * Not a data class, so equality is by reference; rawValue is a var, so changing it on a shared
 * instance changes every group holding that instance.
 */
class CMSTemplate(var rawValue: Int) {
    companion object {
        val categories = CMSTemplate(0)
        val moments = CMSTemplate(1)
        val audios = CMSTemplate(2)
        val themes = CMSTemplate(3)
        val themeImages = CMSTemplate(4)
        val companyAttributes = CMSTemplate(5)
        val stories = CMSTemplate(6)
        val community = CMSTemplate(7)
        val communityAdmin = CMSTemplate(8)

        val assets = arrayOf(audios, themeImages)
        val board = arrayOf(categories, stories, moments, themes)
        /**
         * all holds eight of the nine templates and leaves out community.
         */
        val all = arrayOf(categories, stories, moments, themes, audios, themeImages, companyAttributes, communityAdmin)

        /**
         * Exact, case-sensitive match; "Board" returns the shared board array itself, other known
         * names get a new one-element array, and any unknown name gets an empty array, e.g.
         * "board" yields nothing.
         */
        fun getTemplate(string: String): Array<CMSTemplate> {
            return when (string) {
                "Board" -> board
                "Moments" -> arrayOf(moments)
                "Community" -> arrayOf(community)
                "Categories" -> arrayOf(categories)
                "Audios" -> arrayOf(audios)
                "Stories" -> arrayOf(stories)
                "Themes" -> arrayOf(themes)
                "ThemeImages" -> arrayOf(themeImages)
                "CompanyAttributes" -> arrayOf(companyAttributes)
                "CommunityAdmin" -> arrayOf(communityAdmin)
                else -> emptyArray()
            }
        }
    }
}
