/*
 * Holds notification choices, with frequency stored as a string that converts to its float level
 * when asked.
 */
package com.almedor.meldarel.model

data class NotificationSettings(
    val allowNotifications: Boolean,
    val frequency: String,
    val morningNotifications: Boolean,
    val healthCareProviderMessages: Boolean,
    val groupResponses: Boolean,
    val groupReactions: Boolean
) {
    // get the frequency as a float value
    fun getFrequencyFloatValue(): Float {
        // Case-sensitive match, so "High" throws instead of giving 3.0.
        val frequency = NotificationFrequency.values().find { it.stringValue == this.frequency } ?: throw Error("Invalid frequency string: ${this.frequency}")
        return frequency.floatValue
    }
}
