/*
 * Tests BobNotificationService.deliver by passing in RemoteMessage objects built directly, then
 * inspecting posted notifications through Robolectric's NotificationManager shadow. The tests
 * cover a data message with a link, a notification-only message with an empty or non-empty body,
 * and whether an existing quick-look notification survives a message without a link.
 */
package com.almedor.meldarel.utils

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import app.repository.AppSettings
import com.almedor.meldarel.TestBackend
import com.almedor.meldarel.model.SGV
import com.almedor.meldarel.ui.SplashActivity
import com.google.firebase.messaging.RemoteMessage
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {
    /**
     * A getter, so each use fetches the current application's manager rather than keeping one from
     * setup.
     */
    private val manager get() = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Test
    fun pushedMessageShowsABobNotificationThatOpensTheSplashWithTheLink() {
        TestBackend.signUp()
        val service = Robolectric.buildService(BobNotificationService::class.java).create().get()
        // A data-only message: text, title and deep link all come from the data map.
        service.deliver(RemoteMessage(mapOf("message" to "Time to check", "title" to "Bob", "link" to "meldarel://chat/message/sender/5"), null))

        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Bob notifications", notification.channelId)
        assertEquals("Bob", shadowOf(notification).contentTitle)
        assertEquals("Time to check", shadowOf(notification).contentText)
        assertEquals(NotificationCompat.PRIORITY_HIGH, notification.priority)
        // savedIntent is the intent the PendingIntent would start when tapped. It must target the
        // splash screen, flag that it came from a notification, and carry the link as its data.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component!!.className)
        assertTrue(tap.getBooleanExtra("from_notification", false))
        assertEquals("meldarel://chat/message/sender/5", tap.dataString)
    }

    @Test
    fun aMessageWithoutALinkLeavesTheQuickLooksTapWorking() {
        AppSettings.setStickyNotifications(true)
        val service = Robolectric.buildService(BobNotificationService::class.java).create().get()
        // A sticky quick-look notification is posted first, so the next check can see whether
        // delivering a message without a link cancels its tap intent.
        BobNotificationService.showQuickLookNotification(service, SGV(120.0, AppSettings.getSgvLimits()), 4, DateTime.now())
        service.deliver(RemoteMessage(emptyMap(), RemoteMessage.Notification("Hello", "Your week")))
        assertFalse(shadowOf(shadowOf(manager).getNotification(351636199).contentIntent).isCanceled)
    }

    @Test
    fun notificationOnlyMessageIsPostedSilentlyAndEmptyTextNotAtAll() {
        val service = Robolectric.buildService(BobNotificationService::class.java).create().get()
        // An empty body must post nothing; only the message with text "Your week" gives exactly
        // one notification.
        service.deliver(RemoteMessage(emptyMap(), RemoteMessage.Notification("Hello", "")))
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
        service.deliver(RemoteMessage(emptyMap(), RemoteMessage.Notification("Hello", "Your week")))
        assertEquals("Your week", shadowOf(shadowOf(manager).allNotifications.single()).contentText)
    }
}
