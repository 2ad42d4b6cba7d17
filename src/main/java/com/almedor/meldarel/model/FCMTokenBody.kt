/*
 * Wraps a single non-null fcmToken string in a one-field data class.
 */
package com.almedor.meldarel.model

data class FCMTokenBody(
    val fcmToken: String
)
