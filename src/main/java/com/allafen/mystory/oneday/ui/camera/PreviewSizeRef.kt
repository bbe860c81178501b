/*
 * Acts as a bound, mutable reference to the fragment's mPreviewSize, usable as a
 * KMutableProperty0. The owner, name and JVM getter signature describe the property. get and set
 * read and write it on the captured fragment.
 */
package com.allafen.mystory.oneday.ui.camera

import android.util.Size
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Reference to a mutable property of [CameraVideoFragment].
internal class PreviewSizeRef(fragment: CameraVideoFragment) :
    MutablePropertyReference0(fragment) {
    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(CameraVideoFragment::class.java)
    override val name: String
        get() = "mPreviewSize"
    override fun getSignature(): String =
        "getMPreviewSize()Landroid/util/Size;"

    override fun get(): Any? =
        (receiver as CameraVideoFragment).mPreviewSize

    override fun set(value: Any?): Unit =
        with(receiver as CameraVideoFragment) {
            // A null or non-Size value throws at this cast and leaves the field unchanged.
            mPreviewSize = value as Size
            return
        }

}
