package common

import android.os.Bundle
import androidx.navigation.NavArgs

/** The award detail's navigation arguments: "award" is the award as Gson JSON. */
data class AwardViewModel(val awardJson: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = AwardViewModel(bundle.getString("award")!!)
    }
}
