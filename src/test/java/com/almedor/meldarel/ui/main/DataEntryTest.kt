/*
 * Robolectric tests of the home screen's data-entry dialogs: glucose, daily counts, mood, insulin,
 * weight and blood pressure. Each test signs up and launches MainActivity, opens a dialog fragment
 * from a home button, finds it among the nav host's child fragments, types values and taps done.
 * save counts the matching request lines before the tap, waits for one more and for the dialog's
 * view to leave the window, and returns the newest line. refused checks the opposite: no non-GET
 * request is added, the dialog stays open, and it returns the latest toast.
 */
package com.almedor.meldarel.ui.main

import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.bob.PreferenceStore
import app.repository.AppSettings
import app.repository.BobRepository
import com.almedor.meldarel.R
import com.almedor.meldarel.TestBackend
import com.almedor.meldarel.model.BobData
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.TimelineItem
import com.almedor.meldarel.repository.BaseRepository
import com.almedor.meldarel.ui.MainActivity
import com.almedor.meldarel.ui.MainScreen
import com.almedor.meldarel.ui.main.ralnenex.EnterInsulinDialogFragment
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.Locale

/** The data-entry dialogs reached from the home screen's action menu, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class DataEntryTest {
    /**
     * Set by launch; dialog() looks fragments up in this activity, so launch must run first.
     */
    private lateinit var activity: MainActivity

    private fun launch(): View {
        activity = MainScreen.launch().get()
        return MainScreen.home(activity)!!.requireView()
    }

    private fun click(view: View, id: Int) {
        view.findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** The dialog of type [T] the app's navigation shows. */
    private inline fun <reified T : DialogFragment> dialog(): T =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.filterIsInstance<T>().last()

    /** Opens a dialog from the home screen's action menu. */
    private inline fun <reified T : DialogFragment> open(home: View, button: Int): View {
        click(home, button)
        // If several dialogs of the type are attached, the last one added is taken.
        return dialog<T>().requireView()
    }

    private fun type(view: View, id: Int, text: String) = view.findViewById<EditText>(id).setText(text)

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Only the hour and minute are set on the picker.
     */
    private fun setTime(view: View, time: DateTime) = view.findViewById<TimePicker>(R.id.timePicker).run {
        hour = time.hourOfDay
        minute = time.minuteOfHour
    }

    private fun sent(prefix: String) = TestBackend.server.requests.filter { it.startsWith(prefix) }

    /** Clicks done (or [button]), waits for the request it sends and for the dialog to close. */
    private fun save(view: View, prefix: String, button: Int = R.id.doneButton): String {
        // Taken ahead of the click, so only a request sent by this tap ends the wait; the view
        // leaving the window shows the dialog has closed.
        val before = sent(prefix).size
        click(view, button)
        TestBackend.until { sent(prefix).size > before && !view.isAttachedToWindow }
        // The recorded line includes the request body, which callers search for sent values.
        return sent(prefix).last()
    }

    /**
     * Clicks done where the dialog refuses the input: it stays open and nothing is sent (loads the
     * screens below started may still arrive: only what would save counts).
     */
    private fun refused(view: View): String? {
        fun saves() = TestBackend.server.requests.count { !it.startsWith("GET ") }
        val before = saves()
        click(view, R.id.doneButton)
        // A fixed pause that gives a request started by the tap time to be recorded before the
        // count.
        Thread.sleep(100)
        ShadowLooper.idleMainLooper()
        assertEquals(before, saves())
        assertTrue(view.isAttachedToWindow)
        // Null when no toast has been shown; some callers ignore the value.
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * The entry count of the chart's first data set. This throws while the chart has no line data,
     * which is why the mmol test checks for null before calling it.
     */
    private fun chartEntries(home: View) = home.findViewById<StarChart>(R.id.starChart).chart.lineData.getDataSetByIndex(0).entryCount

    @Test
    fun glucoseAddedTwiceFromHomeThenEditedAndDeleted() {
        MainScreen.signUp()
        val home = launch()
        var view = open<ManualGlucoseDialogFragment>(home, R.id.addGlucoseButton)
        type(view, R.id.glucoseEt, "110")
        // The first reading is set ten minutes back; the second keeps the dialog's default time
        // and becomes the latest reading shown.
        setTime(view, DateTime.now().minusMinutes(10))
        save(view, "POST /api/v5/bob/glucose")
        view = open<ManualGlucoseDialogFragment>(home, R.id.addGlucoseButton)
        type(view, R.id.glucoseEt, "140")
        save(view, "POST /api/v5/bob/glucose")
        TestBackend.until { text(home, R.id.sgvValueText) == "140" }
        assertEquals(2, chartEntries(home))

        // Tapping the marker opens the latest reading for editing, filled in with its value.
        MainScreen.home(activity)!!.onMarkerTapped()
        ShadowLooper.idleMainLooper()
        view = dialog<ManualGlucoseDialogFragment>().requireView()
        assertEquals("140", text(view, R.id.glucoseEt))
        type(view, R.id.glucoseEt, "150")
        save(view, "PATCH /api/v4/bob/glucose")
        TestBackend.until { text(home, R.id.sgvValueText) == "150" }

        MainScreen.home(activity)!!.onMarkerTapped()
        ShadowLooper.idleMainLooper()
        // Deleting the 150 reading makes the earlier 110 the latest and leaves one chart entry.
        save(dialog<ManualGlucoseDialogFragment>().requireView(), "DELETE /api/v4/bob/glucose", R.id.deleteButton)
        TestBackend.until { text(home, R.id.sgvValueText) == "110" }
        assertEquals(1, chartEntries(home))
    }

    @Test
    fun glucoseInMmolIsSentInMgDlAndEmptyOutOfRangeOrFutureValuesAreRefused() {
        MainScreen.signUp()
        // Through the server, which the session loaded at start answers with.
        AppSettings.setGlucoseUnit("mmol/l")
        // Waits for the settings answer, so the unit is in place before launch.
        TestBackend.await(AppSettings.settingsLiveData)
        val home = launch()
        var view = open<ManualGlucoseDialogFragment>(home, R.id.addGlucoseButton)
        // Empty input is refused.
        refused(view)
        type(view, R.id.glucoseEt, "56")
        // 56 is refused as a value in mmol/l.
        assertEquals("Check the glucose value", refused(view))
        type(view, R.id.glucoseEt, "5.5")
        setTime(view, DateTime.now().plusHours(1))
        assertEquals("Time cannot be in the future", refused(view))
        setTime(view, DateTime.now())
        // The value is sent in mg/dL: 5.5 becomes 99.0, which is 5.5 times 18.
        assertTrue(save(view, "POST /api/v5/bob/glucose").contains("99.0"))

        // Edited and left as it was where a comma is the decimal separator, it saves unchanged.
        TestBackend.until { home.findViewById<StarChart>(R.id.starChart).chart.lineData != null && chartEntries(home) == 1 }
        val locale = Locale.getDefault()
        // Germany's locale writes decimals with a comma, yet the filled-in value must read 5.5 and
        // save again as 99.0.
        Locale.setDefault(Locale.GERMANY)
        try {
            MainScreen.home(activity)!!.onMarkerTapped()
            ShadowLooper.idleMainLooper()
            view = dialog<ManualGlucoseDialogFragment>().requireView()
            assertEquals("5.5", text(view, R.id.glucoseEt))
            assertTrue(save(view, "PATCH /api/v4/bob/glucose").contains("99.0"))
        } finally {
            // Restored in the finally block, so later tests keep the default locale.
            Locale.setDefault(locale)
        }
    }

    @Test
    fun waterVeggiesAndMoodAreCountedAndKeptAfterReopening() {
        MainScreen.signUp()
        MainScreen.postGlucose(120.0)
        val home = launch()
        var view = open<DataEntryDialogFragment>(home, R.id.addOtherDataButton)
        // The dialog's opening timeline load replaces its counts: it lands before the first tap.
        TestBackend.await(BobRepository.getBobDataState())
        // Two water taps, one veggies tap and one good-mood tap, each waiting for its own request
        // before the next tap.
        for ((button, request) in listOf(R.id.addWaterButton to "PUT /api/v5/user/data/H2O", R.id.addWaterButton to "PUT /api/v5/user/data/H2O",
                R.id.addVeggiesButton to "PUT /api/v5/user/data/VEG", R.id.moodGoodLayout to "POST /api/v3/bob/emotion")) {
            val before = sent(request).size
            click(view, button)
            TestBackend.until { sent(request).size > before }
        }
        // Two water taps give two glasses.
        assertEquals("2 glasses of water", text(view, R.id.waterProgress))
        dialog<DataEntryDialogFragment>().dismiss()
        ShadowLooper.idleMainLooper()

        view = open<DataEntryDialogFragment>(home, R.id.addOtherDataButton)
        // The reopened dialog takes its counts from the server, so the wait is for that load.
        TestBackend.until { text(view, R.id.waterProgress) == "2 glasses of water" }
        assertEquals("1 portion of veggies", text(view, R.id.veggiesProgress))
        // One good-mood entry and no other gives 100 % good and 0 % stressed.
        assertEquals("100 %", text(view, R.id.moodGoodValue))
        assertEquals("0 %", text(view, R.id.moodStressedValue))
    }

    @Test
    fun aCountWhosePostFailsRollsBack() {
        MainScreen.signUp()
        val view = open<DataEntryDialogFragment>(launch(), R.id.addOtherDataButton)
        // Points the API at another URL and rebuilds the client, so the water post fails.
        System.setProperty("meldarel.serverUrl", "http://127.0.0.1:9/")
        BaseRepository.refresh()
        click(view, R.id.addWaterButton)
        TestBackend.until { ShadowToast.getTextOfLatestToast() != null }
        // After the failure, the water count is rolled back and its progress text is hidden again.
        assertEquals(View.GONE, view.findViewById<View>(R.id.waterProgress).visibility)
        // Reconnects to TestBackend for the tests that follow.
        TestBackend.connect()
    }

    @Test
    fun fastAndLongInsulinAreEnteredFromTheDataEntryDialog() {
        MainScreen.signUp()
        MainScreen.postGlucose(120.0)
        val home = launch()
        val entry = open<DataEntryDialogFragment>(home, R.id.addOtherDataButton)
        // Fast insulin with 4 units, then long insulin with 10, each entered in its own insulin
        // dialog opened from the entry dialog.
        for ((button, units) in listOf(R.id.addFastActingInsulinButton to "4", R.id.addLongActingInsulinButton to "10")) {
            click(entry, button)
            val view = dialog<EnterInsulinDialogFragment>().requireView()
            type(view, R.id.insulinEt, units)
            // The body names the kind: "fast" for the 4 units, "long" for the 10.
            assertTrue(save(view, "POST /api/v3/bob/insulin").contains(if (units == "4") "\"fast\"" else "\"long\""))
            // Done went off with the first tap, so a second one could not post the dose again.
            assertFalse(view.findViewById<View>(R.id.doneButton).isEnabled)
        }
        // Both saved doses show on the entry dialog.
        TestBackend.until { text(entry, R.id.insulinFastValue) == "4" && text(entry, R.id.insulinLongValue) == "10" }
    }

    @Test
    fun insulinFromTheHomeButtonShowsOnItsSlotsMarkerOnceSaved() {
        MainScreen.signUp()
        // With minutesAgo 0 the reading is from now; its slot is the chart's first entry used
        // below.
        MainScreen.postGlucose(120.0, minutesAgo = 0)
        // Home screens that earlier tests in this sandbox left open still observe the shared
        // data, and the first chart to get it takes the one redraw: only this test's home may.
        val state = BobRepository.getBobDataState()
        @Suppress("UNCHECKED_CAST")
        (LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }.get(state) as Iterable<Map.Entry<Observer<in DataWrapper<BobData>>, *>>)
            .map { it.key }.forEach(state::removeObserver)
        val home = launch()
        val chart = home.findViewById<StarChart>(R.id.starChart).chart
        // Read again on every call, because the chart's data is replaced when it redraws.
        val entry = { chart.lineData.getDataSetByIndex(0).getEntryForIndex(0) }
        click(home, R.id.addInsulinDoseButton)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        ShadowLooper.idleMainLooper()
        val view = dialog<EnterInsulinDialogFragment>().requireView()
        type(view, R.id.insulinEt, "4")
        // The dose is given the first entry's time in the local zone, so it lands on that slot.
        setTime(view, (entry().data as TimelineItem).date.withZone(DateTimeZone.getDefault()))
        save(view, "POST /api/v3/bob/insulin")
        TestBackend.until { (entry().data as TimelineItem).hasInsulin }
        val marker = chart.marker as TimelineMarkerView
        // Refreshes the marker with the entry directly; no tap is simulated.
        marker.refreshContent(entry(), null)
        assertEquals("4.0 units", marker.insulinText.text.toString())
    }

    @Test
    fun insulinWithoutWholeUnitsOrInTheFutureIsRefused() {
        MainScreen.signUp()
        val entry = open<DataEntryDialogFragment>(launch(), R.id.addOtherDataButton)
        click(entry, R.id.addFastActingInsulinButton)
        val view = dialog<EnterInsulinDialogFragment>().requireView()
        // 2.5 is refused because only whole units are accepted.
        type(view, R.id.insulinEt, "2.5")
        refused(view)
        type(view, R.id.insulinEt, "2")
        // A whole 2 units set an hour ahead is refused for being in the future.
        setTime(view, DateTime.now().plusHours(1))
        refused(view)
    }

    @Test
    fun weightAndBloodPressureAreSavedAndTheStatsReloaded() {
        MainScreen.signUp()
        val home = launch()
        // Counted before the saves, so the final wait sees the two health-data reloads that the
        // saves trigger.
        val reloads = sent("GET /api/v1/bob/health/data").size
        var view = open<AddWeightDialogFragment>(home, R.id.addWeightButton)
        type(view, R.id.weightEditText, "72.5")
        // The weight is sent with its unit, kg here.
        assertTrue(save(view, "POST /api/v1/bob/health/data").let { it.contains("72.5") && it.contains("\"kg\"") })

        view = open<AddBloodPressureDialogFragment>(home, R.id.addBloodPressureButton)
        type(view, R.id.systolicEditText, "120")
        type(view, R.id.diastolicEditText, "80")
        assertTrue(save(view, "POST /api/v1/bob/health/data").let { it.contains("120") && it.contains("80") })
        TestBackend.until { sent("GET /api/v1/bob/health/data").size >= reloads + 2 }
    }

    @Test
    fun weightIsCheckedInTheUsersUnit() {
        MainScreen.signUp()
        val home = launch()
        var view = open<AddWeightDialogFragment>(home, R.id.addWeightButton)
        // 400 is refused while the unit is kilograms.
        type(view, R.id.weightEditText, "400")
        assertEquals("Check the weight value", refused(view))
        dialog<AddWeightDialogFragment>().dismiss()

        // Storing the region US switches the weight unit to pounds; 400 then passes and is sent
        // with "lbs".
        PreferenceStore.writeString("region", "US")
        view = open<AddWeightDialogFragment>(home, R.id.addWeightButton)
        type(view, R.id.weightEditText, "400")
        assertTrue(save(view, "POST /api/v1/bob/health/data").contains("\"lbs\""))
    }

    @Test
    fun bloodPressureOutsideItsRangesOrMissingIsRefused() {
        MainScreen.signUp()
        val view = open<AddBloodPressureDialogFragment>(launch(), R.id.addBloodPressureButton)
        type(view, R.id.systolicEditText, "251")
        assertEquals("Check the systolic value", refused(view))
        // 250 passes the systolic check, but the save is still refused while diastolic is empty.
        type(view, R.id.systolicEditText, "250")
        refused(view)
        // 39 is below the diastolic range; 150 passes, and the pair saves.
        type(view, R.id.diastolicEditText, "39")
        assertEquals("Check the diastolic value", refused(view))
        type(view, R.id.diastolicEditText, "150")
        save(view, "POST /api/v1/bob/health/data")
    }
}
