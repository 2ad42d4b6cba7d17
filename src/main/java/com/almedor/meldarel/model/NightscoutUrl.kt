/*
 * Wraps a single URL string as its own typed value.
 */
package com.almedor.meldarel.model

data class NightscoutUrl(
    val url: String
)
