/*
 * Wraps a list of Star values, which sort by their date.
 */
package com.almedor.meldarel.model

data class StarsResponse(
    val stars: List<Star>
)
