/*
 * Reads the award JSON from the bundle; a bundle without "award" throws through !! rather than
 * yielding args.
 */
package common

import android.os.Bundle
import androidx.navigation.NavArgs

/** The award detail's navigation arguments: "award" is the award as Gson JSON. */
data class AwardFragmentArgs(val awardJson: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = AwardFragmentArgs(bundle.getString("award")!!)
    }
}
