/*
 * Pairs each frequency level with a string and an ordered float.
 */
package com.almedor.meldarel.model

// Enum to represent notification frequency
enum class NotificationFrequency(val stringValue: String, val floatValue: Float) {
    MINIMAL("minimal", 0.0f),
    LOW("low", 1.0f),
    MEDIUM("medium", 2.0f),
    HIGH("high", 3.0f),
    MAX("max", 4.0f);

    companion object {
        /**
         * Needs an exact float match, so 1.5 gives null.
         */
        fun fromFloat(value: Float): NotificationFrequency? = entries.find { it.floatValue == value }
        /**
         * "HIGH" and "high" both find HIGH.
         */
        fun fromString(value: String): NotificationFrequency? = entries.find { it.stringValue.equals(value, ignoreCase = true) }
    }
}
