/*
 * Acts as a bound, mutable reference to the fragment's mStoryModel, usable as a KMutableProperty0.
 * The owner, name and JVM getter signature identify the property. get and set access it on the
 * fragment captured at construction.
 */
package com.allafen.mystory.oneday.ui.camera

import com.allafen.mystory.oneday.model.StoryModel

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Reference to a mutable property of [CameraVideoFragment].
internal class StoryModelRef(fragment: CameraVideoFragment) : MutablePropertyReference0(fragment) {
    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(CameraVideoFragment::class.java)
    override val name: String
        get() = "mStoryModel"
    override fun getSignature(): String =
        "getMStoryModel()Lcom/allafen/mystory/oneday/model/StoryModel;"

    override fun get(): Any? =
        (receiver as CameraVideoFragment).mStoryModel

    override fun set(value: Any?): Unit =
        with(receiver as CameraVideoFragment) {
            // A null or non-StoryModel value throws at this cast and leaves the field unchanged.
            mStoryModel = value as StoryModel
            return
        }

}
