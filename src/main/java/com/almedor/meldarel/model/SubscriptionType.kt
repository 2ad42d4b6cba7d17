/*
 * Maps stored subscription strings to enum values and decides which states allow use.
 */
package com.almedor.meldarel.model

enum class SubscriptionType(val value: String) {
    NONE("none"),
    FREE("free"),
    TRIAL("trial"),
    ACTIVE("active"),
    ENDED("ended");

    fun isValidToUse() = when (this) {
        NONE, ENDED -> false
        FREE, TRIAL, ACTIVE -> true
    }

    companion object {
        /**
         * Any unmatched string falls back to NONE, so it counts as not valid to use.
         */
        fun convert(type: String) = values().find { it.value == type } ?: NONE
    }
}
