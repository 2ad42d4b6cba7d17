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

    val insulinDoses = BobRepository.getBobDataState()
    val doseStats = BobRepository.getRangeState() as LiveData<DataWrapper<TimelineItemHistoryData>>
    val penStatus = BobRepository.getDayState() as LiveData<DataWrapper<List<TimelineItem>>>
    val penStatusFlow = BobRepository.getDayStatsState() as LiveData<DataWrapper<TimeInRangeResponse>>
    val starCount = MutableLiveData<NovoStatisticsFragment.StarInfo>()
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
