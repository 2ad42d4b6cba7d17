/*
 * Holds a list of sharings, each pairing an id and state with one professional's details.
 */
package com.almedor.meldarel.model

data class DataSharingInfo(
    val sharings: List<DataSharing>
) {
    data class DataSharing(
        val id: String,
        val state: String,
        val professionalId: String,
        val professionalFullName: String,
        val professionalEducation: String
    )
}
