/*
 * Carries a team's name and description, both required non-null strings.
 */
package com.almedor.meldarel.model

data class EditTeamBody (
    val name: String,
    val description: String
)
