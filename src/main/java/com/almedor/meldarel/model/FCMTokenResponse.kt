/*
 * Holds a single non-null traceId string in a one-field data class.
 */
package com.almedor.meldarel.model

data class FCMTokenResponse(
    val traceId: String
)
