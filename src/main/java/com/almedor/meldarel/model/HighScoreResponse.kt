/*
 * Holds nullable high-score statistics plus a list of HighScoreEntry values, and derives in-range
 * ratios and their relative changes from them. Each ratio goes through the nullable percentage
 * helper, and the change methods pass two such ratios to changePercentage. Results are fractions,
 * not multiplied by 100, and any missing input yields null.
 */
package com.almedor.meldarel.model

import org.joda.time.DateTime

data class HighScoreResponse (
        val all : Int?,
        val allInRange : Int?,
        val allMaxPossible : Int?,
        val currentDay : Int?,
        val currentDayInRange : Int?,
        val currentDayMaxPossible : Int?,
        val yesterday : Int?,
        val yesterdayInRange : Int?,
        val bestDayThisWeek : Int?,
        val bestDayThisWeekDate: DateTime?,
        val thisWeek : Int?,
        val thisWeekInRange : Int?,
    val thisWeekMaxPossible : Int?,
    val lastWeek : Int?,
    val lastWeekInRange : Int?,
    val bestDay : Int?,
    val bestDayDate: DateTime?,
    val bestWeek : Int?,
    val bestWeekDate: DateTime?,
    val currentStreak: Int?,
    val longestStreak: Int?,
    val longestStreakDate: DateTime?,

    val highScores: List<HighScoreEntry>

    ) {
    fun getAllInRangePercentage(): Double? { return percentage(allInRange, allMaxPossible) }
    /**
     * Yesterday and last week divide by fixed maxima from getDayMaxPossible and
     * getWeekMaxPossible, while current day and this week divide by their own response fields.
     */
    fun getYesterdayInRangePercentage(): Double? { return percentage(yesterdayInRange, getDayMaxPossible()) }
    fun getCurrentDayInRangePercentage(): Double? {return percentage(currentDayInRange, currentDayMaxPossible) }
    fun getLastWeekInRangePercentage(): Double? { return percentage(lastWeekInRange, getWeekMaxPossible()) }
    fun getThisWeekInRangePercentage(): Double? { return percentage(thisWeekInRange, thisWeekMaxPossible) }
    /**
     * 24 hours times 12 per hour gives 288 per day, so getWeekMaxPossible gives 7 times 288, or
     * 2016.
     */
    fun getDayMaxPossible(): Int { return 24*getStarsPerHour() }
    fun getStarsPerHour(): Int { return 12; }
    fun getWeekMaxPossible(): Int { return 7*getDayMaxPossible() }
    private fun percentage(part: Int?, total: Int?): Double? {
        // For example, part 144 and total 288 give 0.5, while a total of 0 returns null instead of
        // dividing by zero.
        if (part != null && total != null && total > 0) return percentage(part.toDouble(), total.toDouble())
        return null
    }
    private fun percentage(part: Double, total:Double): Double { return  part / total; }
    // Relative change from previous to current; null when previous is missing or not positive
    private fun changePercentage(previous:Double?, current:Double?):Double? {
        if (previous!=null && current != null && previous > 0) return (current - previous) / previous
        return null
    }

    /**
     * For example, a ratio of 0.5 yesterday and 0.6 today gives (0.6 - 0.5) / 0.5, about 0.2.
     */
    fun getInRangeChangePercentageFromYesterday():Double? {
        return changePercentage(getYesterdayInRangePercentage(), getCurrentDayInRangePercentage());
    }

    fun getInRangeChangePercentageFromLastWeek():Double? {
        return changePercentage(getLastWeekInRangePercentage(), getThisWeekInRangePercentage());
    }
}
