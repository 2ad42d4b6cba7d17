/*
 * Maps lowercase title strings to Emotion constants, or to null when nothing matches.
 */
package com.almedor.meldarel.model

enum class Emotion(val title: String) {
    HAPPY("happy"),
    CALM("calm"),
    TIRED("tired"),
    WORRIED("worried"),
    GOOD("good"),
    RELAXED("relaxed"),
    HUNGRY("hungry"),
    STRESSED("stressed");

    companion object {
        /**
         * Scans every constant in declaration order with exact, case-sensitive comparison, so
         * null, "Happy" or an unknown word all yield null.
         */
        fun fromString(text: String?): Emotion? {
            for (value in values()) {
                if (value.title == text) return value
            }
            return null
        }
    }
}
