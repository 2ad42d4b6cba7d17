/*
 * Formats numbers for display with the default locale: integers grouped by spaces and ratios as
 * percentages with an explicit plus sign when positive.
 */
package app.bob

import java.text.DecimalFormat
import java.text.NumberFormat

fun formatGroupedInt(number: Int): String {
    val numberFormatter = NumberFormat.getInstance() as DecimalFormat
    val symbols = numberFormatter.decimalFormatSymbols
    symbols.groupingSeparator = ' '
    numberFormatter.decimalFormatSymbols = symbols
    return numberFormatter.format(number)
}

fun formatSignedPercent(number: Double): String {
    // Zero gets no sign, and negatives keep the minus the formatter already adds, so 0.25 gives
    // "+25%" in a locale such as English.
    val prefix = if (number > 0) "+" else ""
    val formatter = NumberFormat.getPercentInstance()
    return prefix + formatter.format(number)
}
