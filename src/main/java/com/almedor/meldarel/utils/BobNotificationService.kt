package com.almedor.meldarel.utils

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.almedor.meldarel.R
import com.almedor.meldarel.model.SGV
import com.almedor.meldarel.model.SGV.Valuation
import com.almedor.meldarel.ui.SplashActivity

import app.repository.AppSettings
import app.repository.BobRepository

import app.bob.Messages

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
class BobNotificationService : FirebaseMessagingService() {
	companion object {
		/**
		 * Channels must exist before any notify call. Creating an existing channel again changes
		 * nothing, and its importance cannot be changed after the user has it.
		 */
		fun createChannels(context: Context) {
			val channels = arrayOf(
				NotificationChannel("Bob notifications", "Bob notifications", NotificationManager.IMPORTANCE_HIGH).apply {
					this.enableLights(true)
					this.enableVibration(true)
					this.setShowBadge(true)
					this.lightColor = ContextCompat.getColor(context, R.color.colorAccent)
					this.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
				},
				NotificationChannel("Quick look notifications", "Quick look notifications", NotificationManager.IMPORTANCE_LOW).apply {
					this.enableLights(false)
					this.enableVibration(false)
					this.setShowBadge(false)
					this.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
				},

			)

			val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
			notificationManager.createNotificationChannels(channels.asList())
		}

		/**
		 * Returns before saving the fetch time when notifications or quick look are off, or a
		 * needed value is null.
		 */
		fun showQuickLookNotification(context: Context?, sgv: SGV?, trendStrength: Int?, time: DateTime?){
			// Check if settings are enabled
			if(!AppSettings.isNotificationEnabled() || !AppSettings.isQuickLookEnabled()) return

			// Check if necessary values are set
			if(sgv==null || time==null || context==null) return

			// Get local time
			val localTime = time.toDateTime(DateTimeZone.getDefault())

			// Save last update time
			BobRepository.lastTimelineFetch = localTime

			// Intent to open main activity when notification is clicked
			val activityIntent = Intent(context, SplashActivity::class.java).apply {
				flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
				putExtra("from_notification", true)
			}

			// Create PendingIntent to open activity when notification is clicked
			val notificationPendingIntent = PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT)

			// Add arrow representing trend strength
			val arrows = when(trendStrength){
				1 -> " \u2b06\ufe0f\u2b06\ufe0f\ufe0f"
				2 -> " \u2b06\ufe0f"
				3 -> " \u2197\ufe0f"
				4 -> " \u27a1\ufe0f"
				5 -> " \u2198\ufe0f"
				6 -> " \u2b07\ufe0f"
				7 -> " \u2b07\ufe0f\u2b07\ufe0f"
				else -> ""
			}

			val icon = when(sgv.valuation){
				Valuation.VERY_LOW, Valuation.LOW -> R.drawable.bob_icon_purple
				Valuation.GOOD -> R.drawable.bob_icon_blue
				Valuation.VERY_HIGH, Valuation.HIGH -> R.drawable.bob_icon_orange
			}
			// Can be null if the resource does not decode to a bitmap. Then no large icon is
			// shown.
			val largeIconBitmap: Bitmap? = BitmapFactory.decodeResource(context.resources, icon)

			// Create quick look message
			val message = Messages.getMessage(sgv, trendStrength, noPrefix = false)
			val title = "$sgv$arrows"
			val timeText = context.getString(R.string.time_timeAt, localTime.toString(DateTimeFormat.shortTime()))

			// This ID must match the channel made in createChannels exactly. On API 26+ a
			// notification for an unknown channel is not shown.
			val builder = NotificationCompat.Builder(context, "Quick look notifications").apply {
				setSmallIcon(R.drawable.bob_notification_icon)
				setLargeIcon(largeIconBitmap)
				setContentTitle("$title $timeText")
				setContentText(message)
				setStyle(NotificationCompat.BigTextStyle().bigText(message))
				color = ContextCompat.getColor(context, R.color.colorPrimary)
				setAutoCancel(false)
				setOngoing(true)
				setOnlyAlertOnce(true)
				setContentIntent(notificationPendingIntent)
				priority = NotificationCompat.PRIORITY_LOW
			}

			val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
			// The fixed ID makes every quick look replace the previous one instead of stacking,
			// and with setOnlyAlertOnce these updates do not alert again.
			notificationManager.notify(351636199, builder.build())
		}
	}


	fun showNotification(messageText: String?, link: String?, title: String?, silent: Boolean){
		// Null or empty text posts nothing.
		if(messageText==null || messageText.isEmpty()) return
		// Intent to open main activity when notification is clicked
		val activityIntent = Intent(this, SplashActivity::class.java).apply {
			flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
			putExtra("from_notification", true)
		}

		// Add link if there's one
		if(link!=null){
			// A link that fails to parse is dropped, and the notification is still posted.
			try{
				val uri: Uri? = link.toUri()
				if (uri != null) {
					activityIntent.data = uri
				}
			} catch (ignored: Exception) { }
		}

		// Create PendingIntent to open activity when notification is clicked. Request codes of its
		// own for each kind keep it from cancelling the quick look's intent (code 0) or the other kind's.
		val notificationPendingIntent = PendingIntent.getActivity(this, if(silent) 1 else 2, activityIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT)
		val builder = NotificationCompat.Builder(this, "Bob notifications").apply {
			setSmallIcon(R.drawable.bob_notification_icon)
			setContentText(messageText)
			setStyle(NotificationCompat.BigTextStyle().bigText(messageText))
			color = ContextCompat.getColor(this@BobNotificationService, R.color.colorPrimary)
			setAutoCancel(true)
			setOnlyAlertOnce(false)
			setContentIntent(notificationPendingIntent)
			priority = NotificationCompat.PRIORITY_HIGH

			if(title!=null){
				setContentTitle(title)
			}
		}

		val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
		// Each kind has its own fixed ID, so a new message replaces the last one of the same kind.
		// At most one silent and one non-silent notification are shown.
		notificationManager.notify(if(silent) 481821514 else 574835945, builder.build())
	}

	/**
	 * A data message with "link" takes the first branch. A message with only a notification
	 * payload comes here only while the app is in the foreground, and it is posted under the
	 * silent ID.
	 */
	override fun onMessageReceived(message: RemoteMessage) {
		// Check if message contains a link
		val link = message.data["link"]

		// If there's a link present, show the data message
		if(link != null){
			val title = message.data["title"]
			showNotification(message.data["message"], link, title, false)

			// Settings are refreshed only after link messages, on the main thread (pushes arrive on a
			// worker thread, and the refreshes set their LiveData).
			Handler(Looper.getMainLooper()).post {
				AppSettings.refresh()
				// A chat message reloads the open conversation and the contacts (the Groups badge).
				if (link.startsWith("meldarel://chat/message/sender/")) {
					AppSettings.chatRefreshLiveData.value = true
					AppSettings.loadChats()
				}
			}
		}else if(message.notification != null){
			showNotification(message.notification?.body, link, message.notification?.title, true)
		}
	}
}
