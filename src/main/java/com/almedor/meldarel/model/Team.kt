/*
 * Describes a team from its member and invite code lists, deriving ranked active members, a usable
 * invite code and ownership checks.
 */
package com.almedor.meldarel.model

import app.repository.AppSettings.Session

data class Team(
    val id: String,
    val type: String,
    val name: String,
    val description: String,
    val isOpen: Boolean,
    val inviteCodes: List<TeamInviteCode>,
    val members: List<TeamMember>
) {
    /**
     * Only active members, highest stars5min first.
     */
    val activeMembers get() = members.filter { it.isActive }.sortedByDescending { it.stars5min }

    /**
     * Code of the first unexpired invite, or null when all have expired.
     */
    val inviteCode
        get() = inviteCodes.firstOrNull { it.isValid }?.code


    // Returns team-spesific user id for userId.
    fun getMemberUserIdFor(userId: String?) = if (userId == null) {
        null
    } else {
        // Null also when no member has this userId.
        members.firstOrNull { it.userId == userId }?.id
    }

    // The member entry of the currently signed-in user.
    val self get() = members.firstOrNull { it.userId == Session.Current.userId() }

    /**
     * A type matching neither string makes both isChallenge and isGroup false.
     */
    val isChallenge get() = type == "challenge"

    val isGroup get() = type == "normal"

    fun isOwner(userId: String?) = members
        .any { it.userId == userId && it.isOwner }
}
