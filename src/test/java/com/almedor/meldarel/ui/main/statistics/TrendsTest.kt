/*
 * Robolectric tests cover the Trends page at statistics index 1 and the TrendFragment detail that
 * a card opens. today is one minute past midnight, so every entry posted for it falls on today's
 * date. subscribedWithWeights signs up, sets ACTIVE and posts one weight per given day, and @After
 * resets the subscription. xs reads the x values of a chart's first data set. From the assertions,
 * the week charts put today at x 6 and six days ago at x 0.
 */
package com.almedor.meldarel.ui.main.statistics

import android.view.View
import app.binding.TrendsFragmentBinding
import app.repository.AppSettings
import app.repository.BobRepository
import com.almedor.meldarel.R
import com.almedor.meldarel.TestBackend
import com.almedor.meldarel.model.BloodPressure
import com.almedor.meldarel.model.BloodPressureValue
import com.almedor.meldarel.model.DailyValues
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.HealthDataResponse
import com.almedor.meldarel.model.StepsSample
import com.almedor.meldarel.model.SubscriptionType
import com.almedor.meldarel.model.WeightValue
import com.almedor.meldarel.ui.MainActivity
import com.almedor.meldarel.ui.MainScreen
import com.almedor.meldarel.ui.main.scoreboard.TrendFragment
import com.almedor.meldarel.ui.main.scoreboard.TrendsFragment
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.charts.CandleStickChart
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrendsTest {
    private val today = DateTime.now().withTimeAtStartOfDay().plusMinutes(1)

    private fun trends(activity: MainActivity = MainScreen.launch().get()) =
        StatisticsScreen.page<TrendsFragment>(StatisticsScreen.open(activity), 1)

    private fun subscribedWithWeights(vararg daysAgo: Int) {
        MainScreen.signUp()
        AppSettings.setSubscriptionType(SubscriptionType.ACTIVE)
        // Weight is 70 plus the days ago, so (1, 0) posts 71.0 kg yesterday and 70.0 kg today.
        TestBackend.await(BobRepository.postWeights(daysAgo.map { WeightValue(today.minusDays(it), 70.0 + it, "kg", null) }))
    }

    /**
     * data!! fails the test if the chart has not received data yet.
     */
    private fun xs(chart: BarLineChartBase<*>) = chart.data!!.getDataSetByIndex(0).entries.map { it.x }

    @After
    fun unsubscribe() = AppSettings.setSubscriptionType(SubscriptionType.NONE)

    @Test
    fun withoutASubscriptionThePaywallOpensTheSubscriptionScreen() {
        MainScreen.signUp()
        val activity = MainScreen.launch().get()
        val page = trends(activity).binding
        // isShown is true only when the view and all its ancestors are visible, so only the
        // paywall shows.
        assertEquals(listOf(true, false), listOf(page.paywallLayout.isShown, page.contentScrollView.isShown))
        page.upgradeButton.performClick()
        assertEquals(R.id.subscriptionFragment, MainScreen.navController(activity).currentDestination!!.id)
    }

    @Test
    fun theCardsShowTheLastDaysEntries() {
        subscribedWithWeights(1, 0)
        TestBackend.await(BobRepository.postBloodPressure(listOf(BloodPressure(today, BloodPressureValue(80, "mmHg"), BloodPressureValue(120, "mmHg"), null))))
        TestBackend.await(BobRepository.postSteps(listOf(StepsSample(today, today.plusMinutes(1), 5000))))
        // Of 120 and 250 one is in range, giving 50%, and the mean (120 + 250) / 2 is 185.
        MainScreen.postGlucose(120.0, 250.0)
        val activity = MainScreen.launch().get()
        val page = trends(activity).binding
        TestBackend.until { page.tirValue.text == "50%" && page.weightValue.text != "" }
        assertEquals("185 mg/dl", "${page.averageGlucoseValue.text} ${page.averageGlucoseUnit.text}")
        assertEquals("70.0 kg", "${page.weightValue.text} ${page.weightUnit.text}")
        assertEquals("120 / 80", page.bloodPressureValue.text)
        assertEquals("5000", page.stepsValue.text)
        // Yesterday and today sit at x 5 and 6, the last two of the week's seven slots.
        assertEquals(listOf(5f, 6f), xs(page.weightChart))
        page.addGlucoseButton.performClick()
        assertEquals(R.id.manualGlucoseDialogFragment, MainScreen.navController(activity).currentDestination!!.id)
    }

    @Test
    fun aCardOpensItsTrendAndARangeChipWidensIt() {
        subscribedWithWeights(20, 0)
        val activity = MainScreen.launch().get()
        val page = trends(activity).binding
        TestBackend.until { page.weightValue.text != "" }
        page.weightContainer.performClick()
        TestBackend.until { StatisticsScreen.shown(activity) is TrendFragment }
        val trend = StatisticsScreen.shown(activity) as TrendFragment
        val chart = trend.requireView().findViewById<BarLineChartBase<*>>(R.id.lineChart)
        // The detail opens on a week with the axis ending at 6, so only today's weight (x 6) shows
        // and the one from 20 days ago is left out.
        TestBackend.until { chart.data != null && chart.xAxis.axisMaximum == 6f }
        assertEquals(listOf(6f), xs(chart))

        trend.requireView().findViewById<View>(R.id.chip1M).performClick()
        // The 1M chip covers 30 days, today and the 29 before it, so the range starts 29 days
        // back.
        val from = LocalDate.now().minusDays(29)
        // x counts days from the start of the range: 20 days ago is 29 - 20 = 9, and today is 29.
        TestBackend.until { chart.xAxis.axisMaximum == 29f && xs(chart) == listOf(9f, 29f) }
        // The trailing space ends the match at the to date, and the count of 1 shows widening the
        // range caused a single request.
        assertEquals(1, TestBackend.server.requests.count { it.startsWith("GET /api/v1/bob/health/data?from=$from&to=${LocalDate.now()} ") })
        // x 0 is labeled with the range's first day in d/M form.
        assertEquals(from.toString("d/M"), chart.xAxis.valueFormatter.getFormattedValue(0f))

        trend.requireView().findViewById<View>(R.id.addButton).performClick()
        assertEquals(R.id.addWeightDialogFragment, MainScreen.navController(activity).currentDestination!!.id)
    }

    @Test
    fun bloodPressureShowsAsCandlesAndStepsAsBars() {
        subscribedWithWeights()
        TestBackend.await(BobRepository.postBloodPressure(listOf(BloodPressure(today, BloodPressureValue(80, "mmHg"), BloodPressureValue(120, "mmHg"), null))))
        TestBackend.await(BobRepository.postSteps(listOf(StepsSample(today, today.plusMinutes(1), 5000))))
        val activity = MainScreen.launch().get()
        // Each call reopens the statistics tab and the Trends page, so it also works after back
        // has left the detail screen.
        fun <T : BarLineChartBase<*>> detail(card: (TrendsFragmentBinding) -> View, chart: Int): T {
            card(trends(activity).binding).performClick()
            TestBackend.until { StatisticsScreen.shown(activity) is TrendFragment }
            val view = StatisticsScreen.shown(activity)!!.requireView().findViewById<T>(chart)
            TestBackend.until { view.isShown && xs(view) == listOf(6f) }
            return view
        }
        val candles = detail<CandleStickChart>({ it.bloodPressureContainer }, R.id.candleStickChart)
        // From the posted 80 and 120 values, the candle's high is 120 and its low 80.
        assertEquals(listOf(120f, 80f), candles.data!!.getDataSetByIndex(0).entries.flatMap { listOf(it.high, it.low) })
        activity.onBackPressed()
        val bars = detail<BarChart>({ it.stepsContainer }, R.id.barChart)
        assertEquals(listOf(5000f), bars.data!!.getDataSetByIndex(0).entries.map { it.y })
    }

    @Test
    fun theWeekHoldsSevenDaysAndValuesOutsideItLeaveTheChartsEmpty() {
        subscribedWithWeights()
        val page = trends().binding
        // "-" is expected on cards with no data yet.
        TestBackend.until { page.tirValue.text == "-" && page.weightValue.text == "-" }
        // Days -1 to 6 run from tomorrow to six days back; of these eight weights only the seven
        // inside the week reach the chart, at x 0 to 6.
        val weights = (-1..6).map { WeightValue(today.minusDays(it), 70.0, "kg", null) }
        // The state is set directly, and the chart is read right away without waiting.
        BobRepository.getStatsState().value = DataWrapper.success(data = HealthDataResponse(weights, emptyList()))
        assertEquals((0..6).map { it.toFloat() }, xs(page.weightChart))

        // A day ten days back still fills the cards with 80%, 150 and 900, but it lies outside the
        // week, so the tir chart stays empty.
        BobRepository.getPeriodState().value = DataWrapper.success(data = mapOf(LocalDate.now().minusDays(10).toString() to DailyValues(80.0, 900.0, 150.0)))
        assertEquals(listOf("80%", "150", "900"), listOf(page.tirValue, page.averageGlucoseValue, page.stepsValue).map { it.text.toString() })
        assertEquals(emptyList<Float>(), xs(page.tirChart))
    }
}
