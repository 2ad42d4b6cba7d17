/*
 * Tests StepsRepository.syncSteps end to end. Step records are placed in StandInHealthConnect, a
 * Robolectric FragmentActivity triggers the sync, and the server's daily values for today show
 * what arrived. Each test starts from a reset StandInHealthConnect and a freshly signed-up user.
 */
package com.almedor.meldarel.steps

import androidx.fragment.app.FragmentActivity
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.StandInHealthConnect
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.StepsRecord
import app.bob.StepsRepository
import app.repository.AppSettings
import com.almedor.meldarel.TestBackend
import com.almedor.meldarel.repository.BaseRepository
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.time.Instant
import java.time.ZoneOffset

@RunWith(RobolectricTestRunner::class)
class StepsSyncTest {
    private val midnight = DateTime.now().withTimeAtStartOfDay()
    /**
     * This is the elapsed part of today, so records built from it never lie in the future. With
     * MiddayClock it is about 12 hours, and record(0.1, 0.2, 500) then covers about 01:12 to
     * 02:24.
     */
    private val span = DateTime.now().millis - midnight.millis

    /** A step record within today's elapsed time: [from] and [to] are fractions of it. */
    private fun record(from: Double, to: Double, count: Long) = StepsRecord(
        Instant.ofEpochMilli(midnight.millis + (span * from).toLong()), ZoneOffset.UTC,
        Instant.ofEpochMilli(midnight.millis + (span * to).toLong()), ZoneOffset.UTC, count)

    private fun stepsOnServerToday(): Double {
        val today = LocalDate.now()
        // The map is keyed by the date's ISO string; the !! throw if the body or today's entry is
        // missing.
        return BaseRepository.API.getDailyValues(today, today).execute().body()!![today.toString()]!!.steps
    }

    private fun sync(activity: FragmentActivity) {
        // syncSteps returns before it is done, so a change of lastStepsSync is taken as its end.
        val before = AppSettings.lastStepsSync
        StepsRepository.syncSteps(activity, activity)
        TestBackend.until { AppSettings.lastStepsSync != before }
    }

    @Before
    fun setUp() {
        StandInHealthConnect.reset()
        StandInHealthConnect.sdkStatus = HealthConnectClient.SDK_AVAILABLE
        TestBackend.signUp()
    }

    @Test
    fun syncSendsTodaysStepsThenOnlyWhatIsNew() {
        StandInHealthConnect.grantedPermissions += HealthPermission.READ_STEPS
        StandInHealthConnect.stepsRecords += record(0.1, 0.2, 500)
        StandInHealthConnect.stepsRecords += record(0.3, 0.4, 300)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        sync(activity)
        assertEquals(800.0, stepsOnServerToday(), 0.0)
        // The sync mark must fall no more than ten minutes before the second record's end.
        assertTrue(AppSettings.lastStepsSync!!.millis > midnight.millis + (span * 0.4).toLong() - 600_000)

        StandInHealthConnect.stepsRecords += record(0.8, 0.9, 200)
        sync(activity)
        // Adding 200 more steps gives 800 + 200 = 1000 on the server after the second sync.
        assertEquals(1000.0, stepsOnServerToday(), 0.0)
    }

    @Test
    fun withoutThePermissionNothingIsSent() {
        StandInHealthConnect.stepsRecords += record(0.1, 0.2, 500)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        StepsRepository.syncSteps(activity, activity)
        // Without the permission nothing changes, so there is no condition to wait on; a fixed
        // half second and a looper pass stand in.
        Thread.sleep(500)
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        // No sync mark and zero steps on the server show that nothing was read or sent.
        assertNull(AppSettings.lastStepsSync)
        assertEquals(0.0, stepsOnServerToday(), 0.0)
    }
}

@RunWith(RobolectricTestRunner::class)
class PermissionsRationaleTest {
    @Test
    fun rationaleShowsTheTextAndOpensThePrivacyPolicy() {
        val intent = android.content.Intent("androidx.health.ACTION_SHOW_PERMISSIONS_RATIONALE")
        // Resolving the rationale action shows that the manifest routes it to
        // PermissionsRationaleActivity.
        val resolved = org.robolectric.RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!
        assertEquals(com.almedor.meldarel.ui.PermissionsRationaleActivity::class.java.name, resolved.activityInfo.name)

        val activity = Robolectric.buildActivity(com.almedor.meldarel.ui.PermissionsRationaleActivity::class.java, intent).setup().get()
        val text = activity.findViewById<android.widget.TextView>(com.almedor.meldarel.R.id.privacy)
        assertTrue(text.text.isNotBlank())
        // Clicking the privacy text must start an activity whose data is the privacy policy page.
        text.performClick()
        val opened = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity
        assertEquals("https://app-website.example/privacy-policy/", opened.dataString)
    }
}
