/*
 * Wraps a single invite code string as its own object.
 */
package com.almedor.meldarel.model

data class TeamInviteCodeBody(
    val inviteCode: String
)
