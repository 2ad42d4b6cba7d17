/*
 * Carries one state string, which is the only field of a member edit.
 */
package com.almedor.meldarel.model

data class EditMemberBody(
    val state: String
)
