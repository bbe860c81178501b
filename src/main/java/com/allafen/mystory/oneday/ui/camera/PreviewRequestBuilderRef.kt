/*
 * Acts as a bound, mutable reference to the fragment's mPreviewRequestBuilder, usable wherever a
 * KMutableProperty0 is expected. Owner, name and JVM getter signature identify the property for
 * reflection, equality and toString. get and set go through the captured fragment.
 */
package com.allafen.mystory.oneday.ui.camera

import android.hardware.camera2.CaptureRequest
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Reference to a mutable property of [CameraVideoFragment].
internal class PreviewRequestBuilderRef(fragment: CameraVideoFragment) :
    MutablePropertyReference0(fragment) {
    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(CameraVideoFragment::class.java)
    override val name: String
        get() = "mPreviewRequestBuilder"
    override fun getSignature(): String =
        "getMPreviewRequestBuilder()Landroid/hardware/camera2/CaptureRequest\u0024Builder;"

    override fun get(): Any? =
        (receiver as CameraVideoFragment).mPreviewRequestBuilder

    override fun set(value: Any?): Unit =
        with(receiver as CameraVideoFragment) {
            // Casting to the non-null builder type makes a null or wrong-typed value throw before
            // the field changes.
            mPreviewRequestBuilder = value as CaptureRequest.Builder
            return
        }

}
