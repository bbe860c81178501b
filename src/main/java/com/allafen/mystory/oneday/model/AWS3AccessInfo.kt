/*
 * Carries temporary S3 credentials plus region, bucket, endpoint and media paths, with Gson
 * binding each property to a capitalized JSON key.
 */
package com.allafen.mystory.oneday.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * All properties are vars, so a parsed instance can be changed in place.
 */
data class AWS3AccessInfo(
    @SerializedName("AccessKeyId")
    var accessKeyId: String,

    @SerializedName("SecretAccessKey")
    var secretAccessKey: String,

    @SerializedName("SessionToken")
    var sessionToken: String,

    @SerializedName("Region")
    var region: String,

    @SerializedName("BucketName")
    var bucketName: String,

    @SerializedName("PhotoPath")
    var photoPath: String,

    @SerializedName("VideoRoot")
    var videoRoot: String,

    @SerializedName("Expiration")
    var expiration: Int,

    @SerializedName("RequestDate")
    var requestDate: Date,

    @SerializedName("S3EndPoint")
    var s3EndPoint: String
)
