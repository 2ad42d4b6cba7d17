/*
 * Reads the dialog mode from a navigation Bundle under the key dialogMode.
 */
package args

import android.os.Bundle
import androidx.navigation.NavArgs
import com.almedor.meldarel.model.ManualGlucoseMode

/** Arguments of manualGlucoseDialogFragment (nav_graph): NEW unless told otherwise. */
data class ManualGlucoseDialogFragmentArgs(val dialogMode: ManualGlucoseMode = ManualGlucoseMode.NEW) : NavArgs {
    companion object {
        /**
         * A missing key or a value of another type falls back to NEW through the safe cast, so
         * this never throws on a bad value.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            ManualGlucoseDialogFragmentArgs(bundle.getSerializable("dialogMode") as? ManualGlucoseMode ?: ManualGlucoseMode.NEW)
    }
}
