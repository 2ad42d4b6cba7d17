package app.meldarel.ralnenex.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable list of doses, broadcast by RalneNexService as its read result.
 */
@Parcelize
class DoseLog(
    val doses: List<Dose>
) : Parcelable
