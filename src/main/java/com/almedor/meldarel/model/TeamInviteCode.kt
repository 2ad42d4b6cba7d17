/*
 * Pairs an invite code with its expiry; valid only while that moment is still ahead.
 */
package com.almedor.meldarel.model

import org.joda.time.DateTime

data class TeamInviteCode(
    val id: String,
    val code: String,
    val expirationDate: DateTime
) {
    val isValid get() = expirationDate.isAfterNow
}
