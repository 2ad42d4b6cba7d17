/*
 * Builds the settings screen's args from a bundle; a bundle without "showBackButton" yields false,
 * the same as the constructor default.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of nav_graph's settingsFragment. */
data class SettingsContainerFragmentArgs(val showBackButton: Boolean = false) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = SettingsContainerFragmentArgs(bundle.getBoolean("showBackButton", false))
    }
}
