/*
 * Turns a pen's status flags into one user-facing error with a readable message. The caller passes
 * a StatusReporter and a PenStatus. getError uses the reporter's flags to pick a group, then
 * checks the pen's flags inside that group in a fixed order and returns the first match. Any
 * combination it does not cover falls back to UNKNOWN_ERROR, and NONE comes out of only one narrow
 * case.
 */
package com.almedor.meldarel.model

import app.meldarel.ralnenex.models.PenStatus
import app.meldarel.ralnenex.models.StatusReporter

enum class NovoError(val message: String) {
    NONE("None"),
    UNKNOWN_ERROR("Unknown error"),
    BATTERY_DEPLETED(
        "The battery is depleted, or the pen has been used for more than 5 years. The dose memory will not register further injections."
    ),
    MEMORY_DEFECTIVE("The dose memory is defective and will not register further injections."),
    DOSE_SELECTED_INJECTION_UNFINISHED(
        "A dose has been selected or an injection has been initiated, data transfer is not possible. Dial the dose selector to zero and push it in, repeat the" +
                " data transfer."
    ),
    DOSE_TOO_BIG("The injected dose was bigger than the pens display was able to show."),
    BATTERY_LOW("The battery is running low, and the dose memory is approaching end of life."),
    DOSE_NOT_REGISTERED_INJECTION_UNFINISHED("The injected dose was not registered in the dose log. The injection was initiated but not finished after 15 minutes."),
    DOSE_NOT_REGISTERED("The injected dose was not registered in the dose log."),
    ;

    companion object {
        /**
         * Reporter flags are checked in this order: MONITOR_INOPERABLE,
         * MEDICATION_COURSE_COMPLETE, MEDICATION_NOT_DISPENSED_AS_EXPECTED, then
         * MEDICATION_TAKEN_INCORRECTLY. When several are set, the earliest one decides the result.
         */
        fun getError(
            statusReporter: StatusReporter,
            penStatus: PenStatus
        ): NovoError {
            val hasError = statusReporter.contains(StatusReporter.Flag.MONITOR_INOPERABLE)
            if (hasError) {
                // In this group an expired battery comes before an unrecoverable error, which
                // comes before a dose in progress. For example, a pen with both ST_EXP_END_OF_LIFE
                // and ST_DOSE_IN_PROGRESS set gives BATTERY_DEPLETED.
                val expiredBattery = penStatus.contains(PenStatus.Flag.ST_EXP_END_OF_LIFE)
                if (expiredBattery) {
                    return BATTERY_DEPLETED
                }
                val unrecoverable = penStatus.contains(PenStatus.Flag.ST_UNRECOVERABLE_ERR)
                if (unrecoverable) {
                    return MEMORY_DEFECTIVE
                }
                val doseInProgress = penStatus.contains(PenStatus.Flag.ST_DOSE_IN_PROGRESS)
                if (doseInProgress) {
                    return DOSE_SELECTED_INJECTION_UNFINISHED
                }
                return UNKNOWN_ERROR
            }
            val medicationCourseComplete =
                statusReporter.contains(StatusReporter.Flag.MEDICATION_COURSE_COMPLETE)
            if (medicationCourseComplete) {
                val hasAnyFlags = penStatus.hasAnyFlags()
                // This is the only path to NONE: the course is complete and the pen status is
                // empty, so there is nothing to report.
                if (!hasAnyFlags) return NONE
                val tooBigDose = penStatus.contains(PenStatus.Flag.ST_BIG_DOSE)
                if (tooBigDose) {
                    return DOSE_TOO_BIG
                }
                val batteryLow = penStatus.contains(PenStatus.Flag.ST_WARNING_EOL)
                if (batteryLow) {
                    return BATTERY_LOW
                }
                return UNKNOWN_ERROR
            }
            val medicationNotDispensedExpected =
                statusReporter.contains(StatusReporter.Flag.MEDICATION_NOT_DISPENSED_AS_EXPECTED)
            if (medicationNotDispensedExpected) {
                // The dose-in-progress check runs before the interrupted-dose check, so a pen with
                // both flags set reports DOSE_SELECTED_INJECTION_UNFINISHED.
                val doseInProgress = penStatus.contains(PenStatus.Flag.ST_DOSE_IN_PROGRESS)
                if (doseInProgress) {
                    return DOSE_SELECTED_INJECTION_UNFINISHED
                }
                val interruptedDose = penStatus.contains(PenStatus.Flag.ST_INTERRUPTED_DOSE)
                if (interruptedDose) {
                    return DOSE_NOT_REGISTERED_INJECTION_UNFINISHED
                }
                return UNKNOWN_ERROR
            }
            val medicationTakenIncorrectly =
                statusReporter.contains(StatusReporter.Flag.MEDICATION_TAKEN_INCORRECTLY)
            if (medicationTakenIncorrectly) {
                val hasAnyFlags = penStatus.hasAnyFlags()
                // Any pen flag at all leads here; which flag is set is not checked.
                if (hasAnyFlags) return DOSE_NOT_REGISTERED
                return UNKNOWN_ERROR
            }
            // Reached when none of the four reporter flags is set, including when the reporter has
            // no flags at all.
            return UNKNOWN_ERROR
        }
    }
}
