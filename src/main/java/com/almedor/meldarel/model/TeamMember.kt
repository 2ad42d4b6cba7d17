/*
 * Holds one team member's data and derives display values from it: the newest visible status, a
 * language with English fallback, an SGV bound to the app's zone, and role, state and self checks
 * against AppSettings.
 */
package com.almedor.meldarel.model

import org.joda.time.DateTime
import app.repository.AppSettings

data class TeamMember(
        val id: String,
        val userId: String,
        val firstname: String,
        val lastname: String,
        val statuses: List<MemberStatus>,
        val role: String,
        val language: String,
        val state: String,
        val stars5min: Int,
        val sgv: Double,
        val sgvEntryDate: DateTime?,
        val hasCrown: Boolean
) {
        /** Uses the member's language, falls back to English if it can't be resolved*/
        val bobLanguage : Language get() = try {Language.asLanguage(language)} catch(e : Exception) {Language.asLanguage("en")}
        /**
         * Picks the visible status with the latest creationDate, or null when no status is
         * visible.
         */
        val currentStatus: MemberStatus? get() = statuses.filter {it.visible}.maxByOrNull { it.creationDate }
        val SGV: SGV get() = SGV(sgv, AppSettings.instance.zone())
        val isActive get() = state == "active"
        val isBanned get() = state == "banned"
        val isMember get() = role == "member"
        val isOwner get() = role == "owner"
        /**
         * Reads the logged-in user's id on each access, so the result follows login changes.
         */
        val isSelf get() = userId == AppSettings.LoginMethod.instance.currentUserId()
}
