/*
 * Carries the same six notification fields as NotificationSettings, without frequency conversion.
 */
package com.almedor.meldarel.model

data class NotificationSettingsBody(
    val allowNotifications: Boolean,
    val frequency: String,
    val morningNotifications: Boolean,
    val healthCareProviderMessages: Boolean,
    val groupResponses: Boolean,
    val groupReactions: Boolean
)
