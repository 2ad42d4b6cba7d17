/*
 * setEntries turns history entries into a set of days that hold data. The calendar then calls
 * shouldDecorate for each day and decorate for the days that match. The set is read only when the
 * calendar asks, so new entries show once the calendar redraws its decorators.
 */
package calendar

import android.content.Context
import androidx.core.content.ContextCompat
import com.almedor.meldarel.R
import com.almedor.meldarel.model.TimelineItemHistoryEntry
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import com.prolificinteractive.materialcalendarview.spans.DotSpan
import org.joda.time.DateTime
import org.joda.time.LocalDate

/** Marks with a dot the calendar days whose timeline history holds glucose, insulin or emotion entries. */
class CalendarStyler(private val context: Context) : DayViewDecorator {

    private var daysWithData = emptySet<LocalDate>()

    fun setEntries(entries: Map<DateTime, TimelineItemHistoryEntry>) {
        // Null counts add as 0, so a day with cgm 0, insulin null and emotion 2 is marked. The
        // time of day is dropped when the keys become LocalDate, so several entries on one day
        // give a single dot.
        daysWithData = entries.filterValues { (it.cgm ?: 0) + (it.insulin ?: 0) + (it.emotion ?: 0) > 0 }
            .keys.map { it.toLocalDate() }.toSet()
    }

    // CalendarDay months count from 0, as java.util.Calendar's do.
    override fun shouldDecorate(day: CalendarDay) = LocalDate(day.year, day.month + 1, day.day) in daysWithData

    override fun decorate(view: DayViewFacade) {
        // Every matching day gets the same dot, with a 5 px radius in the primary colour.
        view.addSpan(DotSpan(5f, ContextCompat.getColor(context, R.color.colorPrimary)))
    }
}
