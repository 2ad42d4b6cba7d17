/*
 * Reads the pen id from the bundle; a missing "penId" throws IllegalArgumentException with "penId
 * is missing" instead of producing args.
 */
package viewmodel

import android.os.Bundle
import androidx.navigation.NavArgs

/** The pen settings screen's argument: the pen's id under "penId". */
data class NovopenSettingsFragmentArgs(val penId: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            NovopenSettingsFragmentArgs(requireNotNull(bundle.getString("penId")) { "penId is missing" })
    }
}
