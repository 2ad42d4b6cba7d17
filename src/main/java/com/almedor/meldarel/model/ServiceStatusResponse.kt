/*
 * Holds a status with optional level, message and key; it counts as content only when both level
 * and message exist.
 */
package com.almedor.meldarel.model

data class ServiceStatusResponse(
    val level: String?,
    val message: String?,
    val key: String?
) {
    val hasContent get() = level != null && message != null
    val isWarning get() = level == "warning"
    val isError get() = level == "error"
}
