/*
 * Ties each award id to three string resources: its title, the text shown when it is held, and the
 * text shown when it is not. forId throws NoSuchElementException for an id not listed here,
 * whereas AwardKind.fromId returns null, so callers may only pass ids that appear in this enum.
 */
package com.almedor.meldarel.ui.main.awards

import com.almedor.meldarel.R

/** The shown texts of each award in the catalogue, by award id. */
enum class AwardText(val id: String, val titleRes: Int, val awardedTextRes: Int, val unawardedTextRes: Int) {
    FIRST_STAR("firstStar", R.string.award_firstStar_title, R.string.award_firstStar_awarded, R.string.award_firstStar_unawarded),
    RANGE_ROVER("rangeRover", R.string.award_rangeRover_title, R.string.award_rangeRover_awarded, R.string.award_rangeRover_unawarded),
    FULL_RANGER("fullRanger", R.string.award_fullRanger_title, R.string.award_fullRanger_awarded, R.string.award_fullRanger_unawarded),
    SUPER_STEPPER("superStepper", R.string.award_superStepper_title, R.string.award_superStepper_awarded, R.string.award_superStepper_unawarded);

    companion object {
        fun forId(id: String) = entries.first { it.id == id }
    }
}
