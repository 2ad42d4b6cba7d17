/*
 * Reads insulinType from the bundle; when the key is absent, type is null rather than either
 * value.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of enterInsulinDialogFragment (nav_graph): insulinType, "long" or "fast". */
data class InsulinArgs(val type: String?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = InsulinArgs(bundle.getString("insulinType"))
    }
}
