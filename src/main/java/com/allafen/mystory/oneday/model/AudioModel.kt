/*
 * Holds one audio record read from JSON by Gson, with each property bound to a capitalised key
 * through SerializedName. Every field is nullable and defaults to null, so keys missing from the
 * payload stay null. Serializable lets instances travel wherever Java serialization is needed.
 */
package com.allafen.mystory.oneday.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * As a data class, its equals, hashCode and copy cover all fourteen properties, including the
 * dates, which are kept as raw strings.
 */
data class AudioModel (
    @SerializedName("CmsAudioId") var cmsAudioId: Int? = null,
    @SerializedName("CompanyId") var companyId: Int? = null,
    @SerializedName("Name") var name: String? = null,
    @SerializedName("FileName") var fileName: String? = null,
    @SerializedName("Url") var url: String? = null,
    @SerializedName("ContentType") var contentType: String? = null,
    @SerializedName("FileSize") var fileSize: Int? = null,
    @SerializedName("StatusId") var statusId: Int? = null,
    @SerializedName("LastActivity") var lastActivity: String? = null,
    @SerializedName("ModifiedDate") var modifiedDate: String? = null,
    @SerializedName("CreatedDate") var createdDate: String? = null,
    @SerializedName("CmsAudioIdEncrypted") var cmsAudioIdEncrypted: String? = null,
    @SerializedName("IsGlobal") var isGlobal: Boolean? = null,
    @SerializedName("IsHidden") var isHidden: Boolean? = null
): Serializable
