/*
 * Exposes the fragment's previewSize as a mutable no-argument property reference: get and set cast
 * the bound receiver to Camera2VideoFragment and read or write previewSize, while name, owner and
 * signature describe that property.
 */
package com.allafen.mystory.oneday.sales.ui.camera

import android.util.Size
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Property reference to the fragment's previewSize
internal class ConfigureTransformPreviewSizeReference(fragment: Camera2VideoFragment) : MutablePropertyReference0(fragment) {
    override fun get(): Any? {
        return (receiver as Camera2VideoFragment).previewSize
    }

    /**
     * A null or non-Size value fails the cast and throws.
     */
    override fun set(value: Any?) {
        (receiver as Camera2VideoFragment).previewSize = value as Size
    }

    override val name: String
        get() = "previewSize"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(Camera2VideoFragment::class.java)
    }

    override fun getSignature(): String {
        return "getPreviewSize()Landroid/util/Size;"
    }
}
