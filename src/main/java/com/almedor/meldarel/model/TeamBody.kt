/*
 * Groups a user id with a team name and description as one payload.
 */
package com.almedor.meldarel.model

data class TeamBody(
    val userId: String,
    val name: String,
    val description: String
)
