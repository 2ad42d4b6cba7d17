/*
 * Maps award catalogue ids to the kinds handled specially. fromId gives null for any other id, so
 * callers must handle that case.
 */
package com.almedor.meldarel.ui.main.awards

/** The awards the app treats on their own, by their ids in the award catalogue. */
enum class AwardKind(val id: String) {
    SUPER_STEPPER("superStepper"),
    RANGE_ROVER("rangeRover"),
    RANGE_NINJA("rangeNinja"),
    FULL_RANGER("fullRanger");

    companion object {
        fun fromId(id: String) = entries.find { it.id == id }
    }
}
