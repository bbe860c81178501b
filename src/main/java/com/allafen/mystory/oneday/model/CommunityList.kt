/*
 * Nests the Community record inside the CommunityList object, so callers refer to it as
 * CommunityList.Community. Its PascalCase constructor values are exposed again, in part, through
 * camelCase read-only properties.
 */
package com.allafen.mystory.oneday.model

object CommunityList {

    data class Community(
        val CommunityId: Int,
        val Name: String,
        val FriendlyName: String,
        val Address1: String,
        val City: String,
        val State: String,
        val Zip: String,
        val Phone: String,
        val CompanyId: Int,
        val UserVideos: Int,
        val VideoLikes: Int,
        val VideoShares: Int,
        val VideoInvites: Int,
        val VideoViews: Int,
        val VideoFeatured: Int,
        val NewVideos: Int,
        val Logins: Int,
        val CompanyUrl: String,
        val VideoPlayerUrl: String,
        val CountryCode: String,
        val EncryptedCommunityId: String,
        val IsEnquireCRMEnabled: Boolean,
        val IsEnquireCRMMapped: Boolean,
        val IsSherpaEnabled: Boolean,
        val IsSherpaCommunityMapped: Boolean
    ) {
        // camelCase forms of the fields, as callers read them
        @get:JvmName("communityIdValue") val communityId get() = CommunityId
        /**
         * Kotlin would compile both name and Name to getName, which is a JVM signature clash. Each
         * camelCase getter here therefore gets its own distinct JVM name.
         */
        @get:JvmName("nameValue") val name get() = Name
        @get:JvmName("companyIdValue") val companyId get() = CompanyId
        @get:JvmName("countryCodeValue") val countryCode get() = CountryCode
        /**
         * These need no JvmName: an is-prefixed property compiles to isEnquireCRMEnabled, while
         * IsEnquireCRMEnabled compiles to getIsEnquireCRMEnabled.
         */
        val isEnquireCRMEnabled get() = IsEnquireCRMEnabled
        val isEnquireCRMMapped get() = IsEnquireCRMMapped
        val isSherpaEnabled get() = IsSherpaEnabled
        val isSherpaCommunityMapped get() = IsSherpaCommunityMapped
    }
}
