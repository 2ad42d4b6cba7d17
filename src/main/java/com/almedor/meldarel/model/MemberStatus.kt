/*
 * Immutable record of a status id and text, a visibility flag and a Joda-Time creation date.
 */
package com.almedor.meldarel.model

import org.joda.time.DateTime

data class MemberStatus (
    val id: String,
    val status: String,
    val visible: Boolean,
    val creationDate: DateTime
)
