/*
 * Enumerates dose categories and parses classification strings into them.
 */
package com.almedor.meldarel.model

enum class InsulinDoseCategory(val title: String) {
    ACTUAL("actual"),
    PRIME("prime"),
    UNCLASSIFIED("unclassified");

    companion object {
        fun fromString(classification: String): InsulinDoseCategory {
            // Matching is exact and case-sensitive, so "Actual" or an empty string yields
            // UNCLASSIFIED.
            return if (classification == "actual") ACTUAL else ( if(classification == "prime") PRIME else UNCLASSIFIED)
        }
    }
}
