/*
 * Groups one dose record's timestamp, amount and two status bitmasks for passing through a Parcel.
 */
package app.meldarel.ralnenex.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RawDose(
    val relativeTimestamp: Int,
    val doseDispensed: MDNFFloat,
    val statusReporter: StatusReporter,
    val penStatus: PenStatus
) : Parcelable
