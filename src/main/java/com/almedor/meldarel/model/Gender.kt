/*
 * Converts stored gender strings to Gender constants, and each constant to a string resource id
 * for display. asGender never returns null: null, empty or unmatched input all fall back to
 * PREFER_NOT_TO_SAY.
 */
package com.almedor.meldarel.model

import com.almedor.meldarel.R

enum class Gender(val value: String) {
    FEMALE("female"),
    MALE("male"),
    NONBINARY("nonbinary"),
    OTHER("other"),
    PREFER_NOT_TO_SAY("preferNotToSay");

    companion object {
        fun asGender(value: String?): Gender {
            if(value.isNullOrEmpty()) return PREFER_NOT_TO_SAY
            // The comparison is case-sensitive, so "Female" falls through to PREFER_NOT_TO_SAY,
            // and that constant's stored form is the camelCase "preferNotToSay".
            for(gender in values()){
                if( gender.value == value)  return gender
            }
            return PREFER_NOT_TO_SAY
        }
    }

    /**
     * PREFER_NOT_TO_SAY is reached only through the else branch, so a new constant added without
     * its own branch would show the prefer-not-to-say label.
     */
    val displayName: Int
        get() {
            return when(this){
                FEMALE -> R.string.settings_gender_female
                MALE -> R.string.settings_gender_male
                NONBINARY -> R.string.settings_gender_nonbinary
                OTHER -> R.string.settings_gender_other
                else -> R.string.settings_gender_preferNotToSay
            }
        }
}
