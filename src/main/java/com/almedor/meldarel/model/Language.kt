/*
 * Maps language-and-mood codes such as "fr-KAREN" or "en-SNARKY-CLEAN" to enum entries and works
 * out how entries relate. Each code is a base language code, optionally followed by a mood part
 * and then a "CLEAN" part. mood and primaryLanguageCode take an entry's code apart. withMood,
 * clean, banner and normal build a target code string and look it up among values(). A failed
 * lookup falls back to this entry or to the plain-language entry instead of failing. hasOption
 * also reads AppSettings.Instance, so its answer depends on the current clean or banner setting.
 */
package com.almedor.meldarel.model

import app.repository.AppSettings

enum class Language(private val code: String) {
    ENGLISH("en"),
    ENGLISH_SNARKY("en-SNARKY"),
    ENGLISH_SNARKY_CLEAN("en-SNARKY-CLEAN"),
    ENGLISH_KAREN("en-KAREN"),
    ENGLISH_DADBOB("en-DADBOB"),
    ENGLISH_DADBOB_CLEAN("en-DADBOB-CLEAN"),
    ENGLISH_CINEMAN("en-CINEMAN"),
    ENGLISH_CINEMAN_CLEAN("en-CINEMAN-CLEAN"),
    ENGLISH_PUMPKIN("en-PUMPKIN"),
    ENGLISH_FROSTY("en-FROSTY"),
    ENGLISH_HAPPYMOM("en-HAPPYMOM"),

    FINNISH("fi"),
    FINNISH_SNARKY("fi-SNARKY"),
    FINNISH_KAREN("fi-KAREN"),
    FINNISH_HAPPYMOM("fi-HAPPYMOM"),

    FRENCH("fr"),
    FRENCH_SNARKY("fr-SNARKY"),
    FRENCH_KAREN("fr-KAREN"),
    FRENCH_DADBOB("fr-DADBOB"),
    FRENCH_FROSTY("fr-FROSTY"),
    FRENCH_HAPPYMOM("fr-HAPPYMOM"),

    GERMAN("de"),
    GERMAN_SNARKY("de-SNARKY"),
    GERMAN_KAREN("de-KAREN"),
    GERMAN_DADBOB("de-DADBOB"),
    GERMAN_PUMPKIN("de-PUMPKIN"),
    GERMAN_FROSTY("de-FROSTY"),
    GERMAN_HAPPYMOM("de-HAPPYMOM"),

    SPANISH("es"),
    SPANISH_HAPPYMOM("es-HAPPYMOM"),

    SWEDISH("sv"),
    SWEDISH_SNARKY("sv-SNARKY"),
    SWEDISH_HAPPYMOM("sv-HAPPYMOM"),

    PORTUGUESE("pt"),
    PORTUGUESE_SNARKY("pt-SNARKY"),
    PORTUGUESE_HAPPYMOM("pt-HAPPYMOM");


    companion object {
        /**
         * Searches every entry for an exact code match; an unknown or differently cased string
         * such as "EN" yields ENGLISH.
         */
        fun asLanguage(value: String): Language {
            return values().find { it.code == value } ?: ENGLISH
        }

        /**
         * Collapses every variant to its base code, so the set holds one code per language: en,
         * fi, fr, de, es, sv, pt.
         */
        fun all(): Set<String> {
            return values().map { it.primaryLanguageCode }.toSet()
        }
    }

    /**
     * Keeps the base language and swaps the mood: FRENCH_SNARKY.withMood(KAREN) builds "fr-KAREN"
     * and returns FRENCH_KAREN. A combination with no entry, such as "es-SNARKY", falls back to
     * the plain entry, here SPANISH.
     */
    fun withMood(mood: Mood): Language {
        return mood.suffix?.let { suffix ->
            // Can return self (same language + default mood)
            values().find { it.code == "${this.primaryLanguageCode}-$suffix" }
        } ?: normal
    }

    // Returns this when no banner variant exists for the current mood
    fun banner(): Language =
        if (mood.isSupportedWithBannerLanguage()) values().find {
            // The code is built from withMood(mood), not from this code, so a CLEAN part is
            // dropped first: ENGLISH_SNARKY_CLEAN looks up "en-SNARKY-BANNER".
            it.code == "${withMood(mood).code}-BANNER"
        } ?: this
        else normal

    // Returns this when no clean variant exists for the current mood
    fun clean(): Language =
        if (mood.isSupportedWithCleanLanguage()) values().find { it.code == "${withMood(mood).code}-CLEAN" }
            ?: this
        else normal

    /**
     * The when is exhaustive over the enum, so adding an entry without listing it here is a
     * compile error; every variant shares its base language's label.
     */
    val displayName: String
        get() = when (this) {
            FRENCH,
            FRENCH_SNARKY,
            FRENCH_KAREN,
            FRENCH_DADBOB,
            FRENCH_FROSTY,
            FRENCH_HAPPYMOM -> "Français"
            SWEDISH,
            SWEDISH_SNARKY,
            SWEDISH_HAPPYMOM -> "Svenska"
            FINNISH,
            FINNISH_SNARKY,
            FINNISH_KAREN,
            FINNISH_HAPPYMOM -> "Suomi"
            SPANISH,
            SPANISH_HAPPYMOM -> "Española"
            GERMAN,
            GERMAN_SNARKY,
            GERMAN_KAREN,
            GERMAN_DADBOB,
            GERMAN_PUMPKIN,
            GERMAN_FROSTY,
            GERMAN_HAPPYMOM -> "Deutsch"
            PORTUGUESE,
            PORTUGUESE_SNARKY,
            PORTUGUESE_HAPPYMOM -> "Português (Brasil)"
            ENGLISH,
            ENGLISH_SNARKY,
            ENGLISH_KAREN,
            ENGLISH_SNARKY_CLEAN,
            ENGLISH_DADBOB,
            ENGLISH_DADBOB_CLEAN,
            ENGLISH_CINEMAN,
            ENGLISH_CINEMAN_CLEAN,
            ENGLISH_PUMPKIN,
            ENGLISH_FROSTY,
            ENGLISH_HAPPYMOM -> "English"
        }

    /**
     * Groups each entry under its base entry's code; normal, withMood, hasOption and all() rely on
     * this grouping, so each new variant must be listed under its language.
     */
    val primaryLanguageCode: String
        get() = when (this) {
            FRENCH,
            FRENCH_SNARKY,
            FRENCH_KAREN,
            FRENCH_DADBOB,
            FRENCH_FROSTY,
            FRENCH_HAPPYMOM -> FRENCH.code
            SWEDISH,
            SWEDISH_SNARKY,
            SWEDISH_HAPPYMOM -> SWEDISH.code
            FINNISH,
            FINNISH_SNARKY,
            FINNISH_KAREN,
            FINNISH_HAPPYMOM -> FINNISH.code
            SPANISH,
            SPANISH_HAPPYMOM -> SPANISH.code
            GERMAN,
            GERMAN_SNARKY,
            GERMAN_KAREN,
            GERMAN_DADBOB,
            GERMAN_PUMPKIN,
            GERMAN_FROSTY,
            GERMAN_HAPPYMOM -> GERMAN.code
            PORTUGUESE,
            PORTUGUESE_SNARKY,
            PORTUGUESE_HAPPYMOM -> PORTUGUESE.code
            ENGLISH,
            ENGLISH_SNARKY,
            ENGLISH_KAREN,
            ENGLISH_SNARKY_CLEAN,
            ENGLISH_DADBOB,
            ENGLISH_DADBOB_CLEAN,
            ENGLISH_CINEMAN,
            ENGLISH_CINEMAN_CLEAN,
            ENGLISH_PUMPKIN,
            ENGLISH_FROSTY,
            ENGLISH_HAPPYMOM -> ENGLISH.code
        }

    /**
     * True only when an entry exists for the mood's suffix and the mood is allowed under the
     * active setting; the clean setting is checked before the banner one. Example: "en-KAREN"
     * exists, but under clean language KAREN is unsupported, so the result is false. HAPPY's null
     * suffix becomes the text "null" in the template, so no code matches it.
     */
    fun hasOption(mood: Mood): Boolean {
        val match = values().find {
            it.code == "${primaryLanguageCode}-${mood.suffix}"
        }

        val settings = AppSettings.Instance
        val hasValidMoodForSetting = when {
            settings.usesCleanLanguage() -> mood.isSupportedWithCleanLanguage()
            settings.usesBannerLanguage() -> mood.isSupportedWithBannerLanguage()
            else -> true
        }

        return match != null && hasValidMoodForSetting
    }

    /**
     * Stops at the first mood hasOption accepts; an empty list yields false.
     */
    fun hasSomeOption(moods: List<Mood>): Boolean {
        moods.forEach {
            if (hasOption(it)) return true
        }

        return false
    }

    /**
     * Every base code (en, fi, fr, de, es, sv, pt) has its own entry, so this find succeeds for
     * all current entries.
     */
    val normal: Language
        get() = values().find {
            (it.code == primaryLanguageCode)
        }!!

    val mood: Mood
        get() {
            // "en-SNARKY-CLEAN" splits into [en, SNARKY, CLEAN], while "en" gives a single part,
            // which moodFrom maps to HAPPY.
            val codes = code.split("-")
            // A trailing "CLEAN" part is skipped so the mood part comes last
            return moodFrom(if (codes.last() == "CLEAN") codes.dropLast(1) else codes)
        }

    /**
     * Only the last part is read, so a bare language code or any unrecognised final part means
     * HAPPY.
     */
    private fun moodFrom(code: List<String>): Mood {
        return when (code.last()) {
            "SNARKY" -> Mood.SNARKY
            "KAREN" -> Mood.KAREN
            "DADBOB" -> Mood.DADBOB
            "CINEMAN" -> Mood.CINEMAN
            "PUMPKIN" -> Mood.PUMPKIN
            "FROSTY" -> Mood.FROSTY
            "HAPPYMOM" -> Mood.HAPPYMOM
            else -> Mood.HAPPY
        }
    }

    /**
     * Exposes the private code unchanged, including any mood and CLEAN parts.
     */
    val fullLanguageCode: String
        get() = code

    /**
     * These flags compare the parsed mood, so a CLEAN variant reports the same flag as its mood;
     * ENGLISH_SNARKY_CLEAN counts as snarky.
     */
    val isHappy: Boolean
        get() = mood == Mood.HAPPY

    val isFrosty: Boolean
        get() = mood == Mood.FROSTY

    val isHappyMom: Boolean
        get() = mood == Mood.HAPPYMOM

    val isSnarky: Boolean
        get() = mood == Mood.SNARKY

    val isKaren: Boolean
        get() = mood == Mood.KAREN

    val isDadBob: Boolean
        get() = mood == Mood.DADBOB

    val isCineman: Boolean
        get() = mood == Mood.CINEMAN

    val isPumpkin: Boolean
        get() = mood == Mood.PUMPKIN
}
