/*
 * Carries optional message and error strings, either of which may be null.
 */
package com.almedor.meldarel.model

data class ErrorBody(
    val message: String?,
    val error: String?
)
