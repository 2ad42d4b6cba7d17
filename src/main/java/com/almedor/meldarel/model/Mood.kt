/*
 * Lists the moods a Language variant can carry and supplies each mood's localized name and
 * description from string resources, its color resource and its code suffix. Language appends
 * suffix to a base code, so each constant's name must match the mood part used in Language codes.
 * Language.hasOption, clean() and banner() read the clean and banner support flags to decide
 * whether a variant may be used.
 */
package com.almedor.meldarel.model

import android.content.Context
import com.almedor.meldarel.R

enum class Mood {
    HAPPY,
    SNARKY,
    KAREN,
    DADBOB,
    CINEMAN,
    PUMPKIN,
    FROSTY,
    HAPPYMOM;

    /**
     * The when is exhaustive over the constants, so a new mood must add string lookups here and in
     * displayName before it compiles.
     */
    fun description(context: Context): String {
        return when (this) {
            PUMPKIN -> context.getString(R.string.bob_mood_pumpkin_description)
            HAPPYMOM -> context.getString(R.string.bob_mood_happyMom_description)
            HAPPY -> context.getString(R.string.bob_mood_happy_description)
            KAREN -> context.getString(R.string.bob_mood_karen_description)
            SNARKY -> context.getString(R.string.bob_mood_snarky_description)
            DADBOB -> context.getString(R.string.bob_mood_dadbob_description)
            CINEMAN -> context.getString(R.string.bob_mood_cineman_description)
            FROSTY -> context.getString(R.string.bob_mood_frosty_description)
        }
    }

    fun displayName(context: Context): String {
        return when (this) {
            PUMPKIN -> context.getString(R.string.bob_mood_pumpkin)
            HAPPYMOM -> context.getString(R.string.bob_mood_happyMom)
            HAPPY -> context.getString(R.string.bob_mood_happy)
            KAREN -> context.getString(R.string.bob_mood_karen)
            SNARKY -> context.getString(R.string.bob_mood_snarky)
            DADBOB -> context.getString(R.string.bob_mood_dadbob)
            CINEMAN -> context.getString(R.string.bob_mood_cineman)
            FROSTY -> context.getString(R.string.bob_mood_frosty)
        }
    }

    /**
     * Only KAREN is excluded; giving each constant its own branch forces a decision whenever a
     * mood is added.
     */
    fun isSupportedWithBannerLanguage(): Boolean {
        return when (this) {
            KAREN -> false
            HAPPY -> true
            SNARKY -> true
            DADBOB -> true
            CINEMAN -> true
            PUMPKIN -> true
            FROSTY -> true
            HAPPYMOM -> true
        }
    }

    /**
     * Same table as the banner check: KAREN alone returns false.
     */
    fun isSupportedWithCleanLanguage(): Boolean {
        return when (this) {
            KAREN -> false
            HAPPY -> true
            SNARKY -> true
            DADBOB -> true
            CINEMAN -> true
            PUMPKIN -> true
            FROSTY -> true
            HAPPYMOM -> true
        }
    }

    /**
     * Only HAPPYMOM maps valuations to its own palette: pink for very low and low, blue for good,
     * yellow for high and very high. Every other mood ignores the valuation and returns its fixed
     * color.
     */
    fun colorForValuation(valuation: SGV.Valuation): Int {
        if (this == Mood.HAPPYMOM) {
            return when (valuation) {
                SGV.Valuation.VERY_LOW -> R.color.happyMomPink
                SGV.Valuation.LOW -> R.color.happyMomPink
                SGV.Valuation.GOOD -> R.color.happyMomBlue
                SGV.Valuation.HIGH -> R.color.happyMomYellow
                SGV.Valuation.VERY_HIGH -> R.color.happyMomYellow
            }
        }

        return color
    }

    /**
     * Returns a color resource id, not a color value; only PUMPKIN and HAPPYMOM differ from
     * colorPrimary.
     */
    val color: Int
        get() = when (this) {
            PUMPKIN -> R.color.pumpkinOrange
            HAPPYMOM -> R.color.happyMomBlue
            else -> R.color.colorPrimary
        }
    /**
     * The constant's name, such as "DADBOB", goes after a dash on a base code to form "de-DADBOB";
     * HAPPY returns null because plain codes carry no mood part.
     */
    val suffix: String?
        get() = when (this) {
            HAPPY -> null
            else -> this.name
        }
}
