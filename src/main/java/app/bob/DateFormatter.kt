/*
 * Turns Joda dates and times into display strings and parses ISO dates, all through one shared
 * object that keeps no state.
 */
package app.bob

import android.content.Context
import com.almedor.meldarel.R
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.Duration
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat

object DateFormatter {
    fun formatMediumDate(date: LocalDate?): String? {
        if (date == null)
            return null
        val formatter = DateTimeFormat.mediumDate().withLocale(Locale.getDefault())
        return date.toString(formatter)
    }

    fun formatIsoDate(date: LocalDate?): String? {
		// Null in gives null out; "YYYY" is Joda's year-of-era, which matches the calendar year
		// for AD dates.
		return date?.toString("YYYY-MM-dd")
    }

    fun parseIsoDate(text: String?): LocalDate? {
        if (text == null)
            return null
        // Text that is not a valid ISO date makes LocalDate.parse throw instead of returning null.
        return LocalDate.parse(text)
    }

	fun formatTimeAgo(context: Context?, time: DateTime?): String {
		if (context == null || time == null) {
			return ""
		}
		// Each count below is truncated, so 47 hours gives daysAgo 1 and the days text; a future
		// time gives negative counts and falls through to the minutes branch.
		val timeSince = Duration(time, DateTime.now())
		val daysAgo = timeSince.toStandardDays().days
		val hoursAgo = timeSince.toStandardHours().hours
		val minutesAgo = timeSince.toStandardMinutes().minutes
		return when {
			daysAgo > 0 -> context.resources.getString(R.string.time_daysAgo_format, daysAgo)
			hoursAgo > 0 -> context.resources.getString(R.string.time_hoursAgo_format, hoursAgo)
			else -> context.resources.getString(R.string.time_minutesAgo_format, minutesAgo)
		}
	}
}
