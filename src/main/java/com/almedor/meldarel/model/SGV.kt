/*
 * Wraps one glucose reading stored in mg/dL together with thresholds kept in mmol/L, converting
 * between the two by the factor 18. The valuation property divides the reading by 18 and compares
 * the result against the limits. The color, expression, face image and valence properties are each
 * derived from that valuation. The sgv, toString and unitString members read the glucose unit
 * setting on every call, so their output follows the current setting rather than a stored one.
 */
package com.almedor.meldarel.model

import com.almedor.meldarel.R
import com.almedor.meldarel.ui.main.bob.BobFace
import app.repository.AppSettings

data class SGV(val sgvMgPerDl: Double, val limits: Limits
) {

    enum class Valuation(val valuation: String) {
        VERY_LOW("veryLow"),
        LOW("low"),
        GOOD("good"),
        HIGH("high"),
        VERY_HIGH("veryHigh")
    }

    enum class Valence() {
        HAPPY,
        NEUTRAL,
        SAD
    }

    enum class Limit {
        VeryLow,
        LowerGood,
        UpperVeryGood,
        UpperGood,
        VeryHigh,

        ;

        companion object {
            val all = entries

            /** A threshold in mmol/L as whole mg/dL, as Limits.toMgDl. */
            fun toMgDl(value: Double): Int = Limits.Default.toMgDl(value)
        }
    }

    data class Limits(
        val veryLow: Double,
        val lowerGood: Double,
        val upperVeryGood: Double,
        val upperGood: Double,
        val veryHigh: Double
    ) {

        /**
         * Multiplies by 18 and truncates toward zero, so lowerGood 3.9 gives 70.2, which becomes
         * 70.
         */
        fun toMgDl(value: Double): Int = (value * 18).toInt()

        val lowerGoodMgDl: Int get() = toMgDl(lowerGood)
        val upperGoodMgDl: Int get() = toMgDl(upperGood)
        val upperVeryGoodMgDl: Int get() = toMgDl(upperVeryGood)
        val veryHighMgDl: Int get() = toMgDl(veryHigh)
        val veryLowMgDl: Int get() = toMgDl(veryLow)

        companion object {
            val Default = Limits(
                veryLow = 3.0,
                lowerGood = 3.9,
                upperVeryGood = 7.0,
                upperGood = 10.0,
                veryHigh = 13.9
            )
            // Same as Default except that the good band narrows to 4.0–7.8.
            val Gestational = Limits(
                veryLow = 3.0,
                lowerGood = 4.0,
                upperVeryGood = 7.0,
                upperGood = 7.8,
                veryHigh = 13.9
            )
        }
    }

    /**
     * Divides by 18, so a reading of 126 mg/dL gives 7.0 mmol/L.
     */
    val sgvMmolPerL: Double
        get() = sgvMgPerDl / 18

    /**
     * Checks the thresholds in ascending order, with strict lower bounds and inclusive upper
     * bounds. With Default limits, 3.0 is LOW, 3.9 is GOOD and exactly 10.0 is still GOOD.
     * upperVeryGood is never consulted here.
     */
    val valuation: Valuation
        get() = when {
            (sgvMmolPerL < limits.veryLow) -> Valuation.VERY_LOW
            (sgvMmolPerL < limits.lowerGood) -> Valuation.LOW
            (sgvMmolPerL <= limits.upperGood) -> Valuation.GOOD
            (sgvMmolPerL <= limits.veryHigh) -> Valuation.HIGH
            else -> Valuation.VERY_HIGH
        }

    val color: Int
        get() = when (valuation) {
            Valuation.VERY_LOW, Valuation.LOW -> R.color.purple
            Valuation.GOOD -> R.color.colorPrimary
            Valuation.HIGH, Valuation.VERY_HIGH -> R.color.orange
        }

    /**
     * Both extremes map to SAD, LOW and HIGH to NEUTRAL, and only GOOD maps to HAPPY, matching
     * valence case for case.
     */
    val expression: BobFace.Expression
        get() = when (valuation) {
            Valuation.VERY_LOW -> BobFace.Expression.SAD
            Valuation.LOW -> BobFace.Expression.NEUTRAL
            Valuation.GOOD -> BobFace.Expression.HAPPY
            Valuation.HIGH -> BobFace.Expression.NEUTRAL
            Valuation.VERY_HIGH -> BobFace.Expression.SAD
        }

    /**
     * Both extremes share the hungry image, and LOW and HIGH share the neutral one.
     */
    val faceImageResource: Int
        get() = when (valuation) {
            Valuation.VERY_LOW -> R.drawable.mood_hungry
            Valuation.LOW -> R.drawable.mood_neutral
            Valuation.GOOD -> R.drawable.mood_happy
            Valuation.HIGH -> R.drawable.mood_neutral
            Valuation.VERY_HIGH -> R.drawable.mood_hungry
        }

    val valence: Valence
        get() = when (valuation) {
            Valuation.VERY_LOW -> Valence.SAD
            Valuation.LOW -> Valence.NEUTRAL
            Valuation.GOOD -> Valence.HAPPY
            Valuation.HIGH -> Valence.NEUTRAL
            Valuation.VERY_HIGH -> Valence.SAD
        }

    /**
     * Compares the setting with the exact string "mg/dl", so any other value selects mmol/L.
     */
    val sgv: Double
        get() = if (AppSettings.Instance.glucoseUnit() == "mg/dl") {
            sgvMgPerDl
        } else {
            sgvMmolPerL
        }

    /**
     * For mg/dL, truncates to a whole number, so 126.9 gives "126". Otherwise it formats one
     * decimal in the default locale, so 7.0 gives "7.0".
     */
    override fun toString(): String {
        return if (AppSettings.Instance.glucoseUnit() == "mg/dl") {
            "${sgv.toInt()}"
        } else {
            "${String.format("%.1f", sgv)}"
        }
    }

    /**
     * Appends the unit label to toString, for example "126 mg/dL".
     */
    val unitString: String
        get() {
            return if (AppSettings.Instance.glucoseUnit() == "mg/dl") {
                "$this mg/dL"
            } else {
                "$this mmol/L"
            }
        }
}
