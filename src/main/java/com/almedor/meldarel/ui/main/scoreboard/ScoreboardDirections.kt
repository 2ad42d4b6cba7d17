/*
 * Builds the navigation step from the user statistics screen to the manual glucose dialog,
 * carrying the dialog mode as its single argument. Callers use toManualGlucoseDialog, which wraps
 * the mode in a private data class. The navigation component then reads the nav-graph action id
 * from getActionId and the argument Bundle from getArguments.
 */
package com.almedor.meldarel.ui.main.scoreboard

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.almedor.meldarel.R
import com.almedor.meldarel.model.ManualGlucoseMode
import java.io.Serializable

/**
 * The private constructor prevents instances, so the companion factory is the only entry point.
 */
abstract class ScoreboardDirections private constructor() {
    private data class ActionUserStatisticsFragmentToManualGlucoseDialogFragment(
        public val dialogMode: ManualGlucoseMode,
    ) : NavDirections {
        public override fun getActionId(): Int = R.id.action_userStatisticsFragment_to_manualGlucoseDialogFragment

        /**
         * Each cast runs only after isAssignableFrom has confirmed the type at runtime.
         */
        @Suppress("CAST_NEVER_SUCCEEDS")
        public override fun getArguments(): Bundle {
                val result = Bundle()
                // Parcelable is checked first, so a mode type that is both goes in as Parcelable.
                // If it is neither, the Bundle stays empty and the dialog gets no "dialogMode".
                if (Parcelable::class.java.isAssignableFrom(ManualGlucoseMode::class.java)) {
                    result.putParcelable("dialogMode", this.dialogMode as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ManualGlucoseMode::class.java)) {
                    result.putSerializable("dialogMode", this.dialogMode as Serializable)
                }
                return result
            }
    }

    public companion object {
        public fun toManualGlucoseDialog(dialogMode: ManualGlucoseMode): NavDirections =
            ActionUserStatisticsFragmentToManualGlucoseDialogFragment(dialogMode)
    }
}
