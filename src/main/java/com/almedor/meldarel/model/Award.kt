/*
 * Describes an award with fixed fields plus later-filled progress fields, deriving earned and
 * unseen flags; four listed kinds are available only when range awards are enabled in settings.
 */
package com.almedor.meldarel.model

import app.repository.AppSettings
import com.almedor.meldarel.ui.main.awards.AwardKind
import org.joda.time.DateTime

data class Award (
    val id: String,
    val name: String,
    val message: String,
    val messageLong: String,
    val description: String,
    val updated: DateTime?,
    val triggers: List<String>,
    val category: String,
    val lottieReward: String,
    val lottieThumbnail: String,
    val sorting: Int
) {
    /**
     * These sit outside the constructor, so equals, hashCode and copy ignore them; null means not
     * yet known.
     */
    var timesAwarded : Int? = null
    var lastAwarded: DateTime? = null
    var lastViewed: DateTime? = null

    val available: Boolean get() {
        return when (AwardKind.fromId(id)) {
            AwardKind.SUPER_STEPPER, AwardKind.RANGE_ROVER, AwardKind.RANGE_NINJA, AwardKind.FULL_RANGER -> {
                AppSettings.Instance.isRangeAwardsEnabled()
            }
            else -> {
                true
            }
        }
    }

    val hasBeenAwarded: Boolean get() = (timesAwarded ?: 0) > 0

    // Without both view and award timestamps, any award counts as unseen
    val isUnseen: Boolean get() {
        if (timesAwarded == null || lastViewed == null || lastAwarded == null) {
            return (timesAwarded ?: 0) > 0
        }
        // Unseen only when awarded at least once and last viewed strictly before the last award;
        // equal timestamps count as seen.
        return (timesAwarded ?: 0) > 0 && lastViewed!!.isBefore(lastAwarded!!)
    }
}
