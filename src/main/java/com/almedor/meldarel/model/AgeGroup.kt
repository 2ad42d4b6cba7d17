/*
 * Enumerates age brackets, each paired with the string value that identifies it outside the enum.
 */
package com.almedor.meldarel.model

enum class AgeGroup(val age: String) {
    UNDER18("under18"),
    FROM18TO24("from18to24"),
    FROM25TO34("from25to34"),
    FROM35TO44("from35to44"),
    FROM45TO54("from45to54"),
    FROM55TO64("from55to64"),
    FROM65TO74("from65to74"),
    OVER75("75andOver"),
    PREFER_NOT_TO_SAY("preferNotToSay")
}
