/*
 * Robolectric tests cover the daily statistics page, which is NovoStatisticsFragment at statistics
 * index 0, and CalendarStyler's day marking. open launches the app, opens the page and binds it
 * inside loaded. loaded sets BobRepository's day states to loading before the action and then
 * waits for them to settle. That way a wait cannot pass on values left from an earlier load. Data
 * is posted to TestBackend first and read back through the page's views.
 */
package com.almedor.meldarel.ui.main.statistics

import android.view.View
import android.view.ViewGroup
import app.binding.NovoStatisticsFragmentBinding
import app.repository.AppSettings
import app.repository.BobRepository
import calendar.CalendarStyler
import com.almedor.meldarel.R
import com.almedor.meldarel.TestBackend
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.EmotionData
import com.almedor.meldarel.model.InsulinDose
import com.almedor.meldarel.model.SGV
import com.almedor.meldarel.model.SubscriptionType
import com.almedor.meldarel.model.TimelineItemHistoryEntry
import com.almedor.meldarel.ui.MainScreen
import com.almedor.meldarel.ui.main.ralnenex.NovoStatisticsFragment
import com.prolificinteractive.materialcalendarview.CalendarDay
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DailyStatisticsTest {
    private fun open(): NovoStatisticsFragmentBinding {
        val activity = MainScreen.launch().get()
        return loaded { NovoStatisticsFragmentBinding.bind(StatisticsScreen.page<NovoStatisticsFragment>(StatisticsScreen.open(activity), 0).requireView()) }
    }

    /** Runs [action] and waits for the day's three requests it starts to answer. */
    private fun <T> loaded(withHistory: Boolean = true, action: () -> T): T {
        // The day state and the day stats state are always awaited; the range state only when
        // withHistory is true. Picking a calendar day waits on the first two only.
        val states = listOf(BobRepository.getDayState(), BobRepository.getDayStatsState()) + listOfNotNull(BobRepository.getRangeState().takeIf { withHistory })
        // Resetting to loading is what makes the wait below meaningful; values left from an
        // earlier load would otherwise satisfy it at once.
        states.forEach { it.value = DataWrapper.loading() }
        val result = action()
        // Any status other than LOADING ends the wait, so an error also counts as loaded.
        TestBackend.until { states.all { it.value?.status != DataWrapper.Status.LOADING } }
        return result
    }

    /**
     * The default time is a minute ago so the dose falls on today; the integer field is the epoch
     * seconds of that time, its millis divided by 1000.
     */
    private fun dose(units: Double, type: String, time: DateTime = DateTime.now().minusMinutes(1)) =
        InsulinDose(null, time, time, units, "", (time.millis / 1000).toInt(), "actual", type, "Fiasp", "", "manual")

    @Test
    fun dailyPageShowsTheDaysTimeInRangeAverageInsulinAndMood() {
        MainScreen.signUp()
        // Four readings with 60 and 250 expected to fall outside the range: 2 of 4 in range gives
        // 50%, one low 25%, one high 25%, and the mean (60+120+130+250)/4 is 140.
        MainScreen.postGlucose(60.0, 120.0, 130.0, 250.0)
        TestBackend.await(BobRepository.postInsulin(listOf(dose(4.0, "fast"), dose(12.0, "long"))))
        TestBackend.await(BobRepository.postEmotion(EmotionData(null, DateTime.now().minusMinutes(1), "good")))
        val day = open()
        assertEquals("50%", day.tirPercentageText.text.toString())
        assertEquals("25%", day.valuations.lowValue.text.toString())
        assertEquals("25%", day.valuations.highValue.text.toString())
        assertEquals(View.VISIBLE, day.avgGlucoseContainer.visibility)
        assertEquals(SGV(140.0, AppSettings.getSgvLimits()).toString(), day.avgGlucoseText.text.toString())
        assertEquals(2, day.insulinDoseList.adapter!!.itemCount)
        // Only digits and dots are kept, so the unit text around the total does not affect the
        // check.
        assertEquals("4.0", day.totalFastInsulinText.text.toString().filter { it.isDigit() || it == '.' })
        assertEquals("12.0", day.totalLongInsulinText.text.toString().filter { it.isDigit() || it == '.' })
        assertEquals("100%", day.goodPercentageText.text.toString())
        assertEquals("2", day.starCountText.text.toString())
    }

    @Test
    fun theCalendarNeedsASubscriptionAndAPickedDayLoadsThatDay() {
        MainScreen.signUp()
        MainScreen.postGlucose(120.0)
        val activity = MainScreen.launch().get()
        val host = StatisticsScreen.open(activity)
        val page = StatisticsScreen.page<NovoStatisticsFragment>(host, 0)
        val day = NovoStatisticsFragmentBinding.bind(page.requireView())
        // Without a subscription, the calendar button is expected to open the subscription screen
        // instead of the calendar.
        day.calendarButton.performClick()
        assertEquals(R.id.subscriptionFragment, MainScreen.navController(activity).currentDestination!!.id)

        AppSettings.setSubscriptionType(SubscriptionType.ACTIVE)
        // finally resets the subscription type even when an assertion fails, so later tests start
        // unsubscribed.
        try {
            val daily = open()
            daily.calendarButton.performClick()
            assertEquals(View.VISIBLE, daily.calendarView.visibility)
            val yesterday = DateTime.now().minusDays(1).withTimeAtStartOfDay()
            // Moving the calendar to yesterday's month first ensures its cell is drawn, also on
            // the first day of a month.
            daily.calendarView.setCurrentDate(CalendarDay.from(yesterday.toDate()))
            val cell = CalendarDay.from(yesterday.toDate())
            TestBackend.until { dayView(daily.calendarView, cell) != null }
            // Yesterday has no posted data, so its containers are expected to hide and the star
            // count to read 0.
            loaded(withHistory = false) { dayView(daily.calendarView, cell)!!.performClick() }
            assertEquals(View.GONE, daily.calendarView.visibility)
            // The title uses the time_dayFormat string resource as a Joda pattern for yesterday's
            // date.
            assertEquals(yesterday.toString(RuntimeEnvironment.getApplication().getString(R.string.time_dayFormat)), daily.selectedDayTitle.text.toString())
            assertEquals(View.GONE, daily.tirDataContainer.visibility)
            assertEquals(View.GONE, daily.avgGlucoseContainer.visibility)
            assertEquals("0", daily.starCountText.text.toString())
        } finally {
            AppSettings.setSubscriptionType(SubscriptionType.NONE)
        }
    }

    /** The calendar's cell for [date] (its day views are the library's own, not public). */
    private fun dayView(view: View, date: CalendarDay): View? = when {
        view.javaClass.simpleName == "DayView" -> view.takeIf { view.javaClass.getMethod("getDate").apply { isAccessible = true }.invoke(view) == date }
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { dayView(view.getChildAt(it), date) }
        else -> null
    }

    @Test
    fun theCalendarMarksDaysWithEntriesInItsZeroBasedMonths() {
        val styler = CalendarStyler(RuntimeEnvironment.getApplication())
        // Joda months start at 1 while these CalendarDay months start at 0, so 15 March 2024 is
        // CalendarDay.from(2024, 2, 15).
        val day = DateTime(2024, 3, 15, 0, 0)
        styler.setEntries(mapOf(day to TimelineItemHistoryEntry(3, 0, 0, 1, 5), day.plusDays(1) to TimelineItemHistoryEntry(0, 0, 0, 0, 5)))
        // The 15th is marked; CalendarDay (2024, 3, 15) is April with no entry; the 16th's entry
        // has zeros in its first four fields and is not marked.
        assertTrue(styler.shouldDecorate(CalendarDay.from(2024, 2, 15)))
        assertFalse(styler.shouldDecorate(CalendarDay.from(2024, 3, 15)))
        assertFalse(styler.shouldDecorate(CalendarDay.from(2024, 2, 16)))
    }
}
