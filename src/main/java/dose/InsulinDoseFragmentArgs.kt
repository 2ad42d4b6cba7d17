/*
 * Builds the screen's arguments from a navigation bundle.
 */
package dose

import android.os.Bundle
import androidx.navigation.NavArgs
import app.meldarel.ralnenex.models.DoseLog

/** The insulin-dose screen's arguments: the pen's dose log under "doseLog". */
data class InsulinDoseFragmentArgs(val doseLog: DoseLog) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): InsulinDoseFragmentArgs {
            // Gives the bundle the class loader that knows DoseLog so its Parcelable can be
            // unmarshalled; a missing entry throws IllegalArgumentException.
            bundle.classLoader = DoseLog::class.java.classLoader
            return InsulinDoseFragmentArgs(requireNotNull(bundle.getParcelable<DoseLog>("doseLog")) { "doseLog is missing" })
        }
    }
}
