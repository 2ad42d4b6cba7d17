/*
 * Builds the navigation action from the insulin dose screen to the settings screen: the companion
 * factory wraps penId in a private NavDirections whose bundle carries it under the key "penId".
 */
package com.almedor.meldarel.ui.main.ralnenex

import android.os.Bundle
import com.almedor.meldarel.R
import androidx.navigation.NavDirections

abstract class InsulinDoseFragmentDirections private constructor() {
  companion object {
    fun actionInsulinDoseFragmentToRalnenexSettingsFragment(penId: String): NavDirections =
        ActionInsulinDoseFragmentToRalnenexSettingsFragment(penId)
  }

  private data class ActionInsulinDoseFragmentToRalnenexSettingsFragment(
    val penId: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_insulinDoseFragment_to_ralnenexSettingsFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The key must match the argument name the navigation graph declares for this action.
      result.putString("penId", this.penId)
      return result
    }
  }
}
