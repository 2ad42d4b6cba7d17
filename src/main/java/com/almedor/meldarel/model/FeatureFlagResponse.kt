/*
 * Holds a raw result string with an optional flag list and traceId, and sorts the result into a
 * ResultType.
 */
package com.almedor.meldarel.model

data class FeatureFlagResponse(
    val result: String,
    val flags: List<FeatureFlagObject>?,
    val traceId: String?
) {
    enum class ResultType(val type: String) {
        SUCCESS("success"),
        REJECTED("rejected"),
        UNKNOWN("unknown")
    }

    /**
     * Matches result exactly and case-sensitively against each type string, so "Success" or
     * "error" falls to UNKNOWN.
     */
    fun getResultType(): ResultType {
        return when {
            this.result == ResultType.SUCCESS.type -> ResultType.SUCCESS
            this.result == ResultType.REJECTED.type -> ResultType.REJECTED
            else -> ResultType.UNKNOWN
        }
    }
}
