/*
 * Wraps one status string in its own type, with no checks.
 */
package com.almedor.meldarel.model

data class CreateStatusBody(
        val status: String
)
