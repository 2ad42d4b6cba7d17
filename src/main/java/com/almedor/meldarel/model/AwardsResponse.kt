/*
 * Holds a list of Award values together as one response object.
 */
package com.almedor.meldarel.model

data class AwardsResponse(
    val awards: List<Award>
)
