/*
 * Image record mapped by Gson, with a name resolved for local storage: getFinalImageName prefers
 * generatedFileName, then fileName, and falls back to an empty string when both are null.
 */
package com.allafen.mystory.oneday.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ThemeImageModel(
    @SerializedName("CmsImageId")
    var cmsImageId: Int? = null,
    @SerializedName("CompanyId")
    var companyId: Int? = null,
    @SerializedName("Name")
    var name: String? = null,
    @SerializedName("ImageTypeId")
    var imageTypeId: Int? = null,
    @SerializedName("FileName")
    var fileName: String? = null,
    @SerializedName("Url")
    var url: String? = null,
    @SerializedName("ContentType")
    var contentType: String? = null,
    @SerializedName("FileSize")
    var fileSize: Int? = null,
    @SerializedName("StatusId")
    var statusId: Int? = null,
    @SerializedName("IsGlobal")
    var isGlobal: Boolean = false
) : Serializable {
    /**
     * Declared outside the constructor, so copy, equals and hashCode ignore it.
     */
    var generatedFileName: String? = null

    // Property form of getFinalImageName()
    @get:JvmName("finalImageNameValue") val finalImageName get() = getFinalImageName()

    /**
     * The JvmName on the property getter above avoids a clash with this method's JVM name
     * getFinalImageName.
     */
    fun getFinalImageName(): String {
        return generatedFileName ?: fileName ?: ""
    }
}
