/*
 * Exposes repository-held LiveData states to the statistics screen and forwards date choices to
 * BobRepository fetches. Results arrive through the exposed LiveData rather than as return values.
 */
package com.almedor.meldarel.ui.main.ralnenex

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.joda.time.DateTime
import app.repository.BobRepository
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.TimeInRangeResponse
import com.almedor.meldarel.model.TimelineItem
import com.almedor.meldarel.model.TimelineItemHistoryData

class StatsViewModel : ViewModel() {

    val bobData = BobRepository.getBobDataState()
    val historyData = BobRepository.getRangeState() as LiveData<DataWrapper<TimelineItemHistoryData>>
    val dayTimeline = BobRepository.getDayState() as LiveData<DataWrapper<List<TimelineItem>>>
    val dayStats = BobRepository.getDayStatsState() as LiveData<DataWrapper<TimeInRangeResponse>>
    val starCount = MutableLiveData<NovoStatisticsFragment.StarInfo>()
    val dateRange = MutableLiveData<Pair<DateTime, DateTime>>()

    /**
     * The initial value skips the setter, so nothing is fetched at construction. Each later
     * assignment fetches both the day stats and the day timeline for that time.
     */
    var selectedTime: DateTime = DateTime.now()
        set(value) {
            field = value
            setStatsDay(value)
            setSelectedDay(value)
        }

    fun setStatsDay(value: DateTime) {
        BobRepository.fetchDayStats(value)
    }

    /**
     * Results come back through historyData, not dateRange.
     */
    fun setDateRange(from: DateTime, to: DateTime) {
        BobRepository.fetchRangeData(from, to)
    }

    fun setSelectedDay(value: DateTime) {
        BobRepository.fetchDayTimeline(value)
    }
}
