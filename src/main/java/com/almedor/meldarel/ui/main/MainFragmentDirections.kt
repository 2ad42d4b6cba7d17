/*
 * Builds the navigation actions that leave the main screen. Each companion factory wraps its one
 * argument in a private NavDirections class, which pairs a fixed action id with a Bundle of
 * arguments. The navigation controller reads these through getActionId and getArguments, so the
 * bundle keys "doseLog", "dialogMode" and "fromMain" must match the argument names the
 * destinations read. Equality and hashCode depend only on the wrapped argument, so two actions
 * built from equal arguments compare equal.
 */
package com.almedor.meldarel.ui.main

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.meldarel.ralnenex.models.DoseLog
import com.almedor.meldarel.R
import com.almedor.meldarel.model.ManualGlucoseMode
import java.io.Serializable

/**
 * The private constructor on an abstract class means no instance can exist; only the companion
 * factories are usable.
 */
abstract class MainFragmentDirections private constructor() {
  companion object {
    fun toInsulinDoseFragment(doseLog: DoseLog): NavDirections =
        ToInsulinDoseFragmentAction(doseLog)

    fun toManualGlucoseDialogFragment(dialogMode: ManualGlucoseMode): NavDirections =
        ToManualGlucoseDialogFragmentAction(dialogMode)

    fun toSubscriptionFragment(fromMain: Boolean): NavDirections =
        ToSubscriptionFragmentAction(fromMain)
  }

  private class ToInsulinDoseFragmentAction(
    public val doseLog: DoseLog
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_mainFragment_to_insulinDoseFragment

    public override fun getArguments(): Bundle {
        val result = Bundle()
        // The check runs on the declared class, not on the instance, and Parcelable is tried first
        // when a type is both. If DoseLog is neither, the exception is thrown when the arguments
        // are read during navigation, not when the action is built.
        if (Parcelable::class.java.isAssignableFrom(DoseLog::class.java)) {
          result.putParcelable("doseLog", this.doseLog as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DoseLog::class.java)) {
          result.putSerializable("doseLog", this.doseLog as Serializable)
        } else {
          throw UnsupportedOperationException(DoseLog::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }

      // A smart cast after this check lets the comparison below read other.doseLog.
      if (other !is ToInsulinDoseFragmentAction) {
        return false
      }

      if (this.doseLog != other.doseLog) {
        return false
      }

      return true
    }

    public override fun hashCode(): Int {
      return this.doseLog.hashCode()
    }

    public override fun toString(): String = "ActionMainFragmentToInsulinDoseFragment(doseLog=" +
        "$doseLog" + ")"
  }

  private class ToManualGlucoseDialogFragmentAction(
    public val dialogMode: ManualGlucoseMode
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_mainFragment_to_manualGlucoseDialogFragment

    public override fun getArguments(): Bundle {
        val result = Bundle()
        // This branch has no else, so if ManualGlucoseMode were neither Parcelable nor
        // Serializable, the bundle would come back with no "dialogMode" key instead of throwing.
        if (Parcelable::class.java.isAssignableFrom(ManualGlucoseMode::class.java)) {
          result.putParcelable("dialogMode", this.dialogMode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ManualGlucoseMode::class.java)) {
          result.putSerializable("dialogMode", this.dialogMode as Serializable)
        }
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }

      if (other !is ToManualGlucoseDialogFragmentAction) {
        return false
      }

      if (this.dialogMode != other.dialogMode) {
        return false
      }

      return true
    }

    public override fun hashCode(): Int {
      return this.dialogMode.hashCode()
    }

    public override fun toString(): String =
        "ActionMainFragmentToManualGlucoseDialogFragment(dialogMode=" + "$dialogMode" + ")"
  }

  private class ToSubscriptionFragmentAction(
    public val fromMain: Boolean
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_mainFragment_to_subscriptionFragment

    public override fun getArguments(): Bundle {
        val result = Bundle()
        // A primitive needs no type check; the value goes straight into the bundle under the key
        // the subscription screen reads.
        result.putBoolean("fromMain", this.fromMain)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }

      if (other !is ToSubscriptionFragmentAction) {
        return false
      }

      if (this.fromMain != other.fromMain) {
        return false
      }

      return true
    }

    public override fun hashCode(): Int {
      return this.fromMain.hashCode()
    }

    public override fun toString(): String =
        "ActionMainFragmentToSubscriptionFragment(fromMain=" + "$fromMain" + ")"
  }
}
