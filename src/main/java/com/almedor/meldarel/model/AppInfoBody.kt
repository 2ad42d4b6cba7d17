/*
 * Groups timezone, last-opened time and Android subscription type, all of them non-null.
 */
package com.almedor.meldarel.model

import org.joda.time.DateTime

data class AppInfoBody(
    val timezone: String,
    val appLastOpened: DateTime,
    val androidSubscriptionType: String,
)
