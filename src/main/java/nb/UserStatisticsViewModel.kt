/*
 * healthData and dailyValues are BobRepository's state LiveData, taken once; the two load calls
 * start the fetches for the same window. minusDays(6) through today gives seven dates: on the
 * 10th, the 4th to the 10th.
 */
package nb

import androidx.lifecycle.ViewModel
import app.repository.BobRepository
import org.joda.time.LocalDate

/** The Trends page's last 7 days: weights and blood pressures, and daily time in range, average glucose and steps. */
class UserStatisticsViewModel : ViewModel() {
    val healthData = BobRepository.getStatsState()
    val dailyValues = BobRepository.getPeriodState()

    /** GET /api/v1/bob/health/data for the last 7 days, today included. */
    fun loadHealthData() = BobRepository.fetchStats(LocalDate.now().minusDays(6), LocalDate.now())

    /** GET /analytics/v1/daily/tir,avg,steps for the last 7 days, today included. */
    fun loadDailyValues() = BobRepository.fetchPeriod(LocalDate.now().minusDays(6), LocalDate.now())
}
