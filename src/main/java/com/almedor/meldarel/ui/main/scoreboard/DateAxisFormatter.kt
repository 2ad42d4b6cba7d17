/*
 * Labels chart axis values as dates. A value of 3 becomes startMillis plus 259,200,000 ms, which
 * is then rendered with the trend fragment's dateFormat pattern.
 */
package com.almedor.meldarel.ui.main.scoreboard

import com.github.mikephil.charting.formatter.ValueFormatter
import org.joda.time.DateTime

internal class DateAxisFormatter(
    private val startMillis: Long,
    private val fragment: TrendFragment
) : ValueFormatter() {
    // Axis values are whole days counted from startMillis.
    override fun getFormattedValue(value: Float) =
        DateTime(value.toLong() * 86_400_000L + startMillis)
            .toString(fragment.dateFormat)
}
