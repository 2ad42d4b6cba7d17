/*
 * Drives MainActivity's home screen under Robolectric against TestBackend's server. It covers
 * glucose display, the sticky notification, sign-out, failed loads, trend arrows, chart taps and
 * scrolls, the action menu, Health Connect steps, pen reads, the tutorial and demo mode. Each test
 * signs up through MainScreen, seeds readings, launches the activity and then reads the home
 * fragment's views. The helpers below find the home view, click or tap and then drain the main
 * looper, pick the newest AlertDialog, and draw the chart to a bitmap. Server answers are awaited
 * with TestBackend.until, so assertions run only after the message that changes a view has run.
 */
package com.almedor.meldarel.ui.main

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.StandInHealthConnect
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.StepsRecord
import androidx.viewpager.widget.ViewPager
import app.bob.PreferenceStore
import app.meldarel.ralnenex.RalneNexService
import app.meldarel.ralnenex.models.DoseLog
import app.repository.AppSettings
import app.repository.BobRepository
import com.almedor.meldarel.R
import com.almedor.meldarel.TestBackend
import com.almedor.meldarel.model.ManualGlucoseMode
import com.almedor.meldarel.repository.BaseRepository
import com.almedor.meldarel.ui.MainActivity
import com.almedor.meldarel.ui.MainScreen
import com.almedor.meldarel.ui.StartActivity
import com.almedor.meldarel.ui.main.bob.BobFace
import com.almedor.meldarel.ui.main.settings.SettingsScreens
import com.almedor.meldarel.model.SGV
import com.github.mikephil.charting.components.YAxis
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.time.Instant
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainFragmentTest {
    /**
     * The !! and requireView make a test fail at once with an exception when the activity has no
     * home fragment or its view is not yet created, instead of asserting against nothing.
     */
    private fun homeView(activity: MainActivity) = MainScreen.home(activity)!!.requireView()

    /**
     * Reads the text as a String so it compares with assertEquals; an id missing from the view
     * makes the .text call throw rather than return an empty value.
     */
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** Dialog buttons answer through the main looper. */
    private fun click(button: View) {
        button.performClick()
        // Without this idle, the listener's posted work would still be queued when the caller
        // asserts on the result.
        ShadowLooper.idleMainLooper()
    }

    /** The home screen's latest dialog (MainActivity's expired-session dialog is another kind). */
    private fun latestDialog() = ShadowDialog.getShownDialogs().lastOrNull { it is AlertDialog } as AlertDialog?

    private fun tap(view: View, x: Float, y: Float) {
        // One shared timestamp is used for both the down time and the DOWN event, so the pair
        // forms a single gesture.
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        // The UP arrives 50 ms after the DOWN at the same point, a short press the chart reads as
        // a tap rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        // Highlighting and click handling run in posted messages, so the looper is drained before
        // the caller checks the marker or navigation.
        ShadowLooper.idleMainLooper()
    }

    /** The chart drawn once, as on the screen. */
    private fun draw(chart: View) = chart.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(chart.width, chart.height, android.graphics.Bitmap.Config.ARGB_8888)))

    @Test
    fun homeShowsBobTheLatestGlucoseItsMessageAndTheStarChart() {
        MainScreen.signUp()
        // The last value is the latest reading: 250 is what the big number and message show, it is
        // valued HIGH, and all three readings become chart entries.
        MainScreen.postGlucose(150.0, 120.0, 250.0)
        val view = homeView(MainScreen.launch().get())

        assertEquals("250", text(view, R.id.sgvValueText))
        assertEquals("mg/dL", text(view, R.id.sgvUnitText))
        assertTrue(text(view, R.id.message).contains("250"))
        assertEquals(SGV.Valuation.HIGH, view.findViewById<BobFace>(R.id.bobFace).valuation)
        assertEquals("2", text(view, R.id.scoreText))
        assertEquals("/100", text(view, R.id.scoreGoalText))
        assertEquals("Ann", text(view, R.id.userNameText))
        assertEquals(View.GONE, view.findViewById<View>(R.id.predictionText).visibility)
        // One chart entry per posted reading, so three readings give an entry count of 3.
        assertEquals(3, view.findViewById<StarChart>(R.id.starChart).chart.lineData.getDataSetByIndex(0).entryCount)
    }

    @Test
    fun quickLookFollowsEachNewReadingWithItsTrendAndTime() {
        MainScreen.signUp()
        AppSettings.setStickyNotifications(true)
        // Posted seven minutes back, so this reading is already older than the one posted later.
        MainScreen.postGlucose(174.0, minutesAgo = 7)
        val activity = MainScreen.launch().get()
        val manager = shadowOf(activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // A missing notification gives a null title, and toString on null yields the text "null",
        // so until keeps polling instead of throwing.
        fun title() = manager.getNotification(351636199)?.extras?.getCharSequence(Notification.EXTRA_TITLE).toString()
        TestBackend.until { title().startsWith("174") }

        MainScreen.postGlucose(96.0)
        // The notification is checked only after the home screen has taken the new reading, so
        // both follow the same update.
        TestBackend.until { text(homeView(activity), R.id.sgvValueText) == "96" }
        // Builds the expected time the way the title shows it: the stored reading time, moved to
        // the device's default zone and formatted in short style.
        val time = BobRepository.getBobData()!!.sgvTimestamp.withZone(DateTimeZone.getDefault()).toString(DateTimeFormat.shortTime())
        // The expected title is the value, the trend glyphs, and "at" followed by that time.
        assertEquals("96 \u2b07\ufe0f\u2b07\ufe0f at $time", title())
    }

    @Test
    fun withoutGlucoseHomeShowsBobAndNoValue() {
        MainScreen.signUp()
        val view = homeView(MainScreen.launch().get())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.bobFace).visibility)
        // INVISIBLE rather than GONE, so the value area keeps its place in the layout while it is
        // empty.
        assertEquals(View.INVISIBLE, view.findViewById<View>(R.id.sgvLayout).visibility)
        assertNull(view.findViewById<StarChart>(R.id.starChart).chart.data)
    }

    @Test
    fun afterSigningOutAnotherUserSeesNoneOfTheFirstUsersData() {
        MainScreen.signUp()
        MainScreen.postGlucose(150.0, 120.0, 250.0)
        val first = MainScreen.launch().get()
        // Waits until the first user's score is on screen, so their data really was loaded before
        // signing out and the later empty checks mean something.
        TestBackend.until { text(homeView(first), R.id.scoreText) == "2" }
        SettingsScreens.open(first, R.id.settingsFragment)
        SettingsScreens.view<View>(first, R.id.signOutButton).performClick()
        SettingsScreens.clickDialog()

        // A second account signs up, and its session is awaited in AppSettings before the new home
        // is launched.
        TestBackend.signUp()
        TestBackend.await(AppSettings.loadSession())
        val view = homeView(MainScreen.launch().get())
        // An empty score and null chart data show that nothing cached from the first user reached
        // the second.
        assertEquals("", text(view, R.id.scoreText))
        assertNull(view.findViewById<StarChart>(R.id.starChart).chart.data)
    }

    @Test
    fun homeAsksForTheCurrentValueAgainAfterTheCgmInterval() {
        MainScreen.signUp()
        MainScreen.postGlucose(120.0)
        MainScreen.launch()
        // Counts current-value requests made so far, so only a request made after the wait can
        // satisfy the check.
        val asked = TestBackend.server.requests.count { it.startsWith("GET /api/v2/bob/current") }
        // Advances the main looper's clock by five minutes, the interval after which home asks
        // again.
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES)
        TestBackend.until { TestBackend.server.requests.count { it.startsWith("GET /api/v2/bob/current") } > asked }
        // Its answer lands here, not in the next test's new user.
        TestBackend.await(BobRepository.getBobDataState())
    }

    @Test
    fun aFailedLoadShowsItsMessageAndAnExpiredSessionSignsOut() {
        MainScreen.signUp()
        // Points the server URL at an address with nothing listening and refreshes BaseRepository,
        // so the next home's load fails with the network-problem dialog.
        System.setProperty("meldarel.serverUrl", "http://127.0.0.1:9/")
        BaseRepository.refresh()
        val offline = MainScreen.launch().get()
        TestBackend.connect()
        assertEquals("Network problem. Please try again.", latestDialog()!!.findViewById<TextView>(android.R.id.message)!!.text.toString())
        click(latestDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE))
        // Accepting the network-problem dialog starts no activity, unlike the expired-session case
        // below.
        assertNull(shadowOf(offline).nextStartedActivity)

        // Saving an empty cookie set drops the session cookies, so the next home's load is
        // answered with 401.
        PreferenceStore.saveCookies(HashSet())
        val expired = MainScreen.launch().get()
        // The 401's dialog of this home: not the network problem's that it is handed first, nor
        // those of the other homes left open (the offline one, and earlier tests').
        fun dialog() = ShadowDialog.getShownDialogs().lastOrNull {
            // Matches only dialogs owned by the expired home and drops the network-problem text,
            // leaving the 401's dialog.
            it is AlertDialog && MainScreen.owner(it) == expired && it.findViewById<TextView>(android.R.id.message)?.text != "Network problem. Please try again."
        } as AlertDialog?
        TestBackend.until { dialog() != null }
        click(dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE))
        // Confirming the 401 dialog starts StartActivity and clears the stored user token.
        assertEquals(StartActivity::class.java.name, shadowOf(expired).nextStartedActivity.component!!.className)
        assertNull(AppSettings.getUserToken())
    }

    @Test
    fun trendArrowsTurnFromUpToDownAndDoubleAtTheEnds() {
        MainScreen.signUp()
        val home = MainScreen.home(MainScreen.launch().get())!!
        val view = home.requireView()
        val arrow = view.findViewById<View>(R.id.sgvTrendIcon)
        // Trends 3 to 5 step the arrow by 45 degrees around level (0). Trends 2 and 6 reach -90
        // and 90, and the end trends 1 and 7 keep those angles and add a double icon.
        val expected = mapOf(1 to -90f, 2 to -90f, 3 to -45f, 4 to 0f, 5 to 45f, 6 to 90f, 7 to 90f)
        for ((trend, rotation) in expected) {
            home.showTrend(trend)
            assertEquals(rotation, arrow.rotation)
            assertEquals(trend == 1, view.findViewById<View>(R.id.sgvDoubleUpIcon).visibility == View.VISIBLE)
            assertEquals(trend == 7, view.findViewById<View>(R.id.sgvDoubleDownIcon).visibility == View.VISIBLE)
        }
        // A null trend hides the whole trend container rather than picking an angle.
        home.showTrend(null)
        assertEquals(View.GONE, view.findViewById<View>(R.id.sgvTrendIconContainer).visibility)
    }

    @Test
    @Config(qualifiers = "w411dp-h3000dp")
    fun tappingTheLatestEntrysMarkerEditsIt() {
        MainScreen.signUp()
        MainScreen.postGlucose(110.0, 130.0)
        val activity = MainScreen.launch().get()
        val chart = homeView(activity).findViewById<StarChart>(R.id.starChart).chart
        // The first draw lays out the chart and sets its transformer's matrices, which the pixel
        // conversion below needs.
        draw(chart)
        val last = chart.lineData.getDataSetByIndex(0).getEntryForIndex(1)
        val point = floatArrayOf(last.x, last.y)
        // pointValuesToPixel rewrites the array in place, turning the latest entry's x and y
        // values into screen pixels to tap on.
        chart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(point)
        tap(chart, point[0], point[1])
        // A second draw places the marker for the highlighted entry, which sets drawingPosX and
        // drawingPosY for the next tap.
        draw(chart)
        val marker = chart.marker as TimelineMarkerView
        assertEquals(View.VISIBLE, marker.editImage.visibility)
        // Taps the centre of the drawn marker, whose edit image is visible for the latest entry.
        tap(chart, marker.drawingPosX + marker.width / 2f, marker.drawingPosY + marker.height / 2f)

        val nav = MainScreen.navController(activity)
        assertEquals(R.id.manualGlucoseDialogFragment, nav.currentDestination!!.id)
        // The edit tap opens the manual glucose dialog in EDIT mode, not NEW.
        assertEquals(ManualGlucoseMode.EDIT, nav.currentBackStackEntry!!.arguments!!.getSerializable("dialogMode"))
    }

    @Test
    @Config(qualifiers = "w411dp-h3000dp")
    fun scrollButtonShowsWhenScrolledAwayAndBringsBackTheLastEntry() {
        MainScreen.signUp()
        MainScreen.postGlucose(110.0, 130.0, minutesAgo = 2)
        // A reading 300 minutes earlier widens the data to the left, so dragging right can move
        // the view back in time.
        MainScreen.postGlucose(120.0, minutesAgo = 300)
        val view = homeView(MainScreen.launch().get())
        val chart = view.findViewById<StarChart>(R.id.starChart).chart
        val button = view.findViewById<View>(R.id.scrollButton)
        draw(chart)
        // The right edge of the visible range at the start, used both to detect the scroll and to
        // check the return.
        val lastVisible = chart.highestVisibleX
        val time = SystemClock.uptimeMillis()
        val y = chart.height / 2f
        // A drag from near the left edge to near the right edge, spread over 200 ms, pans the
        // chart toward older data.
        chart.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, y, 0))
        chart.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, chart.width - 10f, y, 0))
        chart.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, chart.width - 10f, y, 0))
        assertEquals(View.VISIBLE, button.visibility)
        assertTrue(chart.highestVisibleX < lastVisible)

        button.performClick()
        // Idles one second of main-looper time so the return scroll finishes before the checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(View.GONE, button.visibility)
        // A tolerance of 1 on the x axis allows for rounding in the return scroll.
        assertEquals(lastVisible, chart.highestVisibleX, 1f)
    }

    @Test
    fun actionMenuOpensTheEntryScreens() {
        MainScreen.signUp()
        val activity = MainScreen.launch().get()
        val view = homeView(activity)
        val nav = MainScreen.navController(activity)
        // Clicks a menu button, drains the looper, and returns the arguments of the new
        // destination after checking that it left the main fragment.
        fun open(button: Int): android.os.Bundle? {
            view.findViewById<View>(button).performClick()
            ShadowLooper.idleMainLooper()
            val args = nav.currentBackStackEntry!!.arguments
            return args.also { assertTrue(nav.currentDestination!!.id != R.id.mainFragment) }
        }
        assertEquals(ManualGlucoseMode.NEW, open(R.id.addGlucoseButton)!!.getSerializable("dialogMode"))
        assertEquals(R.id.manualGlucoseDialogFragment, nav.currentDestination!!.id)
        nav.popBackStack()
        // The weight and blood-pressure screens both open with a numberOfDays of 7.
        assertEquals(7, open(R.id.addWeightButton)!!.getInt("numberOfDays"))
        assertEquals(R.id.addWeightDialogFragment, nav.currentDestination!!.id)
        nav.popBackStack()
        assertEquals(7, open(R.id.addBloodPressureButton)!!.getInt("numberOfDays"))
        assertEquals(R.id.addBloodPressureDialogFragment, nav.currentDestination!!.id)
        nav.popBackStack()
        // The other-data screen's arguments are not checked; only its destination is.
        open(R.id.addOtherDataButton)
        assertEquals(R.id.dataEntryDialogFragment, nav.currentDestination!!.id)
        nav.popBackStack()

        // The insulin button opens a list dialog of types instead of navigating directly.
        view.findViewById<View>(R.id.addInsulinDoseButton).performClick()
        val types = latestDialog()!!.listView
        assertEquals("Long acting", (types.adapter.getItem(1) as String))
        // Choosing item 1, "Long acting", opens the insulin entry screen with insulinType "long".
        types.performItemClick(null, 1, 1)
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.enterInsulinDialogFragment, nav.currentDestination!!.id)
        assertEquals("long", nav.currentBackStackEntry!!.arguments!!.getString("insulinType"))
    }

    @Test
    fun activityButtonSendsTheStepsFromHealthConnect() {
        MainScreen.signUp()
        // With StandInHealthConnect in its default state, the activity button is hidden.
        assertEquals(View.GONE, homeView(MainScreen.launch().get()).findViewById<View>(R.id.activityButton).visibility)

        // Health Connect is made available with read-steps granted, and step sync is switched on
        // before the second launch, so this launch shows the button.
        StandInHealthConnect.reset()
        StandInHealthConnect.sdkStatus = HealthConnectClient.SDK_AVAILABLE
        StandInHealthConnect.grantedPermissions.add(HealthPermission.READ_STEPS)
        PreferenceStore.writeBoolean("syncStepsHealthConnect", true)
        val button = homeView(MainScreen.launch().get()).findViewById<View>(R.id.activityButton)
        val now = Instant.now()
        // One 500-step record from two minutes to one minute before now, within reach of the read.
        StandInHealthConnect.stepsRecords.add(StepsRecord(now.minusSeconds(120), null, now.minusSeconds(60), null, 500))
        button.performClick()
        // The button's read ends in an exercise POST whose body contains the 500 steps.
        TestBackend.until { TestBackend.server.requests.any { it.startsWith("POST /api/v5/bob/exercise") && it.contains("500") } }
        // Resets StandInHealthConnect again, so later tests start without this availability or
        // these records.
        StandInHealthConnect.reset()
    }

    @Test
    fun aPenReadOpensTheInsulinDoseScreenOrShowsTheError() {
        MainScreen.signUp()
        val activity = MainScreen.launch().get()
        val service = Robolectric.buildService(RalneNexService::class.java).get()
        // A null dose log from the service shows an error dialog on the home screen.
        RalneNexService.broadcastDoseLog(service, null)
        ShadowLooper.idleMainLooper()
        assertEquals("Could not read doseLog", latestDialog()!!.findViewById<TextView>(android.R.id.message)!!.text.toString())

        // A log with no doses still navigates, carrying the log as the doseLog argument.
        RalneNexService.broadcastDoseLog(service, DoseLog(emptyList()))
        ShadowLooper.idleMainLooper()
        val nav = MainScreen.navController(activity)
        assertEquals(R.id.insulinDoseFragment, nav.currentDestination!!.id)
        assertTrue(nav.currentBackStackEntry!!.arguments!!.getParcelable<DoseLog>("doseLog") != null)
    }

    @Test
    fun tutorialRunsUntilItsLastPageOnce() {
        MainScreen.signUp()
        val view = homeView(MainScreen.launch(tutorialSeen = false).get())
        val pager = view.findViewById<ViewPager>(R.id.tutorialViewPager)
        assertEquals(View.VISIBLE, pager.visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tutorialPageIndicator).visibility)
        // The loop presses next pages - 1 times; after the last press the pager must be gone.
        val pages = pager.adapter!!.count
        for (page in 1 until pages) {
            val shown = (0 until pager.childCount).map { pager.getChildAt(it) }.filterIsInstance<TutorialPageView>().first()
            // Only the first page's text is checked, for the 70 to 180 mg/dL range.
            if (page == 1) assertTrue(shown.findViewById<TextView>(R.id.text).text.contains("70 to 180 mg/dL"))
            shown.findViewById<View>(R.id.nextButton).performClick()
            ShadowLooper.idleMainLooper()
        }
        assertEquals(View.GONE, pager.visibility)
        // Finishing the tutorial records tutorialCompleted, so the relaunch below keeps the pager
        // hidden.
        assertTrue(AppSettings.tutorialCompleted)
        assertEquals(View.GONE, homeView(MainScreen.launch(tutorialSeen = null).get()).findViewById<View>(R.id.tutorialViewPager).visibility)
    }

    @Test
    fun demoModeShowsTheDemoData() {
        MainScreen.signUp()
        PreferenceStore.writeBoolean("demoMode", true)
        // Counts alldata requests before launch; demo mode shows its own 121 reading and leaves
        // the count unchanged.
        val asked = TestBackend.server.requests.count { it.startsWith("GET /api/v5/bob/alldata") }
        val view = homeView(MainScreen.launch().get())
        assertEquals("121", text(view, R.id.sgvValueText))
        assertEquals(asked, TestBackend.server.requests.count { it.startsWith("GET /api/v5/bob/alldata") })
    }
}
