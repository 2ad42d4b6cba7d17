/*
 * Pairs an integer value with a Joda DateTime; equality compares both fields.
 */
package com.almedor.meldarel.model

import org.joda.time.DateTime

data class Portion(
    val value: Int,
    val time: DateTime,
)
