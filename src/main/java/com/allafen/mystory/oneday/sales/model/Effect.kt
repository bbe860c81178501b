/*
 * Describes a timed clip effect and builds fixed 0.5-long fade-in and fade-out effects.
 */
package com.allafen.mystory.oneday.sales.model

data class Effect(
    val duration: Double,
    val effectType: String,
    val startTime: Double
) {
    companion object{
        @get:JvmName("fadeIn") val fadeInEffect get() = getFadeInEffect()

        fun getFadeInEffect(): Effect {
            return Effect(0.5, "fadeIn", 0.0)
        }

        fun getFadeOutEffect(clipDuration: Double): Effect {
            // Starts the fade 0.5 before the end, so a clip of 3.0 fades from 2.5. A clip of 0.5
            // or less starts it at clipDuration itself.
            return Effect(0.5, "fadeOut", if (clipDuration>0.5) clipDuration-0.5 else clipDuration)
        }
    }
}
