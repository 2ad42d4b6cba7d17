/*
 * Reads the optional code from the bundle; an absent "code" key gives null, matching the
 * constructor default, so nothing is prefilled.
 */
package viewmodel

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of nav_graph's enterCodeFragment: a code to prefill, or none. */
data class EnterCodeFragmentArgs(val code: String? = null) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = EnterCodeFragmentArgs(bundle.getString("code"))
    }
}
