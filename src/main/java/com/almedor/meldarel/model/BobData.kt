/*
 * Holds one snapshot of glucose state: the current reading, stars, predicted points and timeline
 * items. Its derived properties read SGV limits and the staleness mode from AppSettings.Instance
 * and compare dates with DateTime.now(), so each read can give a different result as the clock or
 * settings change.
 */
package com.almedor.meldarel.model

import app.repository.AppSettings
import kotlin.math.abs
import org.joda.time.DateTime
import org.joda.time.Duration

data class BobData(
    val cgmFetchTimestamp: DateTime,
    val prediction: List<Star>,
    val sgv: Double,
    val sgvTimestamp: DateTime,
    val starCount: Int,
    val starTimestamp: DateTime,
    val stars: List<Star>,
    val text: String,
    val trend: Int?,
    val cgmInterval: Int?,
    val timelineItems: List<TimelineItem>
) {

    fun getSGV(): SGV = SGV(sgv, AppSettings.Instance.getSgvLimits())

    val hasData: Boolean
        get() {
            return timelineItems.isNotEmpty()
        }

    val currentPrediction: CurrentPrediction?
        get() {
            if(prediction.isEmpty()) return null

            // Whole minutes from now to the first predicted point. For example, a first point 45
            // minutes ahead chooses a 30-minute target, and one 90 minutes ahead chooses 120.
            val minutesUntilFirstPrediction = Duration(DateTime.now(), prediction.first().date).standardMinutes

            val minutes = if(minutesUntilFirstPrediction < 60) 30 else 120

            // Use the predicted value closest to the chosen number of minutes ahead
            var currentPrediction = prediction.first()
            var diff = abs(minutes - Duration(DateTime.now(), currentPrediction.date).standardMinutes)
            for (star in prediction.drop(1)) {
                val newDiff = abs(minutes - Duration(DateTime.now(), star.date).standardMinutes)
                // The strict comparison keeps the earlier point in the list when two points are
                // equally close.
                if((diff) > newDiff) {
                    diff = newDiff
                    currentPrediction = star
                }
            }
            return CurrentPrediction(
                minutes,
                SGV(currentPrediction.sgv, AppSettings.Instance.getSgvLimits())
            )
        }

    /**
     * A reading exactly at the cutoff does not count as too old.
     */
    val dataTooOld: Boolean
        get() {
            // Extended staleness accepts readings up to three hours old instead of 30 minutes
            return sgvTimestamp.isBefore(DateTime.now().minusMinutes(if(AppSettings.Instance.isExtendedStaleness()) 180 else 30))
        }

    class CurrentPrediction(
        val intervalMinutes: Int,
        val predictionSgv: SGV
    ) {

    }
}
