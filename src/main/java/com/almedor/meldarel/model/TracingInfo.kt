/*
 * Immutable value holder grouping three strings: a trace id, a token id and txAt.
 */
package com.almedor.meldarel.model

data class TracingInfo(
        val traceId: String,
        val tokenId: String,
        val txAt: String
)
