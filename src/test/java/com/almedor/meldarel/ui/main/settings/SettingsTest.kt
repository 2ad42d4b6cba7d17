package com.almedor.meldarel.ui.main.settings

import androidx.preference.Preference
import com.almedor.meldarel.R
import com.almedor.meldarel.ui.main.settings.SettingsScreens.current
import com.almedor.meldarel.ui.main.settings.SettingsScreens.launchSettings
import com.almedor.meldarel.ui.main.settings.SettingsScreens.nav
import com.almedor.meldarel.ui.main.settings.SettingsScreens.settingsList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Test
    fun everyRowOpensItsScreen() {
        val activity = launchSettings()
        assertTrue(current(activity) is SettingsContainerFragment)
        val rows = mapOf("shareData" to ShareFragment::class.java, "challengeTarget" to StarTargetFragment::class.java,
            "sgvUnit" to SgvUnitFragment::class.java, "cgm" to CGMSettingsFragment::class.java,
            "pregnancyMode" to PregnancyModeFragment::class.java, "notificationSettings" to NotificationSettingsFragment::class.java,
            "language" to LanguageFragment::class.java, "about" to AboutFragment::class.java,
            "account" to AccountFragment::class.java, "support" to FeedbackFragment::class.java)
        for ((key, screen) in rows) {
            settingsList(activity).findPreference<Preference>(key)!!.performClick()
            assertEquals(key, screen, current(activity).javaClass)
            nav(activity).popBackStack()
            assertEquals(R.id.settingsFragment, nav(activity).currentDestination!!.id)
        }
    }
}
