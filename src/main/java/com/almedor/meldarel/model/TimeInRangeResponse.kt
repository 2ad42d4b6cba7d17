/*
 * Models a Gson-parsed time-in-range reply: a message plus an optional TIR object holding five
 * range values under upper-case JSON keys.
 */
package com.almedor.meldarel.model

import com.google.gson.annotations.SerializedName

data class TimeInRangeResponse(
        val message : String,
        @SerializedName("TIR") val tir: TimeInRangeObject?
) {
        data class TimeInRangeObject(
                @SerializedName("VERY_LOW") val veryLow: Double,
                @SerializedName("LOW") val low: Double,
                @SerializedName("IN_RANGE") val inRange: Double,
                @SerializedName("HIGH") val high: Double,
                @SerializedName("VERY_HIGH") val veryHigh: Double
        )
}
