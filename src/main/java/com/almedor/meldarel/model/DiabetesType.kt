/*
 * Maps diabetes type codes to enum constants, string resources and a gestational check;
 * asDiabetesType falls back to PREFER_NOT_TO_SAY whenever a code is null, empty or unknown.
 */
package com.almedor.meldarel.model

import com.almedor.meldarel.R

enum class DiabetesType(val value: String) {
    TYPE1("type1"),
    TYPE2("type2"),
    GESTATIONAL("gestational"),
    PREGNANT_TYPE1("pregnantType1"),
    PREGNANT_TYPE2("pregnantType2"),
    PRE("pre"),
    CAREGIVER("caregiver"),
    OTHER("other"),
    PREFER_NOT_TO_SAY("preferNotToSay");

    companion object {
        fun asDiabetesType(value: String?): DiabetesType {
            if (value.isNullOrEmpty()) {
                return PREFER_NOT_TO_SAY
            }
            // The match on value is exact and case-sensitive, so "Type1" finds nothing and yields
            // PREFER_NOT_TO_SAY.
            return values().firstOrNull { it.value == value } ?: PREFER_NOT_TO_SAY
        }
    }

    /**
     * Returns a string resource id; PREFER_NOT_TO_SAY is the only constant that reaches the else
     * branch.
     */
    fun getDisplayName(): Int {
        return when (this) {
            TYPE1 -> R.string.settings_diabetesType_type1
            TYPE2 -> R.string.settings_diabetesType_type2
            GESTATIONAL -> R.string.settings_diabetesType_gestational
            PREGNANT_TYPE1 -> R.string.settings_diabetesType_pregnantType1
            PREGNANT_TYPE2 -> R.string.settings_diabetesType_pregnantType2
            PRE -> R.string.settings_diabetesType_pre
            CAREGIVER -> R.string.settings_diabetesType_caregiver
            OTHER -> R.string.settings_diabetesType_other
            else -> R.string.settings_diabetesType_preferNotToSay
        }
    }

    fun isGestational(): Boolean {
        // True for the three gestational or pregnancy constants, and false for the other six.
        return this == GESTATIONAL || this == PREGNANT_TYPE1 || this == PREGNANT_TYPE2
    }
}
