/*
 * Holds a notification acknowledgement: two ids, send and receive times as strings, and a
 * category.
 */
package com.almedor.meldarel.model

data class AckNotification(
    val traceId: String,
    val tokenId :String,
    val txAt: String,
    val rxAt: String,
    val category: String,
)
