package com.almedor.meldarel.ui.main.ralnenex

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.joda.time.DateTime
import app.repository.BobRepository

class StatsViewModel : ViewModel() {

    val insulinDoses = BobRepository.bobDataState
    val doseStats = BobRepository.rangeState
    val penStatus = BobRepository.dayState
    val penStatusFlow = BobRepository.dayStatsState
    val dateRange = MutableLiveData<Pair<DateTime, DateTime>>()

    /**
     * The initial now() value skips the setter, so no fetch runs until the first assignment.
     */
    var selectedTime: DateTime = DateTime.now()
        set(value) {
            field = value
            // Each assignment starts two repository fetches: day stats and the day timeline.
            setPenTime(value)
            setSelectedDay(value)
        }

    fun setPenTime(value: DateTime) {
        BobRepository.fetchDayStats(value)
    }

    /**
     * Results come back through doseStats, not dateRange.
     */
    fun setDateRange(from: DateTime, to: DateTime) {
        BobRepository.fetchRangeData(from, to)
    }

    fun setSelectedDay(value: DateTime) {
        BobRepository.fetchDayTimeline(value)
    }
}
