/*
 * Holds a user's star count and optional date, and names that date's weekday in the app language.
 */
package com.almedor.meldarel.model

import app.repository.AppSettings
import org.joda.time.DateTime
import java.util.Locale

data class HighScoreEntry(
        val user: String = "",
        val date: DateTime?,
        val stars: Int = 0) {

    fun getWeekDay(): String? {
        val language=AppSettings.Instance.currentLanguage().primaryLanguageCode
        // Yields null when date is null.
        return date?.dayOfWeek()?.getAsText(Locale(language))
    }

}
