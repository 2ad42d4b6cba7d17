/*
 * Wraps a single integer androidBundleVersion value in its own type.
 */
package com.almedor.meldarel.model

data class CheckBundleVersionBody(
    val androidBundleVersion: Int
)
