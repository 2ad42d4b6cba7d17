/*
 * Shows the signed-in account's profile and offers log-out and account deletion. onCreateView
 * inflates the binding, fills the inputs from AppSettings, sets up the toolbar and wires three
 * buttons. Log-out and delete both go through showConfirmDialog first. Deleting starts
 * observeAccountAction, which follows the DataWrapper status of AppSettings.deleteAccount() and
 * logs out once it succeeds. The binding exists only between onCreateView and onDestroyView, and
 * every use of it relies on that.
 */
package com.almedor.meldarel.ui.main.settings

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.binding.AccountFragmentBinding
import app.repository.AppSettings
import app.ui.base.AppActionsFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.almedor.meldarel.R
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.DiabetesType
import com.almedor.meldarel.model.Gender
import com.almedor.meldarel.model.InsulinTherapy

class AccountFragment : AppActionsFragment() {

  /**
   * Null outside the view lifecycle; the !! uses below assume a live view, which holds for
   * observers bound to viewLifecycleOwner.
   */
  private var binding: AccountFragmentBinding? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = AccountFragmentBinding.inflate(inflater, container, false)
    val v = binding!!.root
    // The profile as this app holds it: the name given at registration and the loaded settings.
    val settings = AppSettings.remoteSettings
    binding!!.firstnameInput.setText(AppSettings.LoginMethod.getUserName())
    binding!!.birthDayInput.setText(settings?.birthDay)
    // Stored raw values go through the asX converters to get display text; a missing settings
    // object or field leaves the input as inflated.
    settings?.diabetesType?.let { binding!!.diabetesTypeInput.setText(DiabetesType.asDiabetesType(it).getDisplayName()) }
    settings?.gender?.let { binding!!.genderInput.setText(Gender.asGender(it).displayName) }
    settings?.insulinTherapy?.let { binding!!.insulinInput.setText(InsulinTherapy.asInsulinTherapy(it).displayName) }
    binding!!.partnerCodeInput.setText(settings?.partnerCode)
    // Unchecked unless the flag is exactly true, so a null settings object reads as not
    // subscribed.
    binding!!.newsletterCheckbox.isChecked = settings?.subscribeNewsletter == true

    val toolbar = binding!!.toolbar.root
    (activity as AppCompatActivity).setSupportActionBar(toolbar)
    toolbar.title = getString(R.string.settings_account)
    toolbar.setNavigationOnClickListener { _ -> requireActivity().onBackPressed() }

    binding!!.invitationCodeButton.setOnClickListener {
      findNavController().run {
        // Navigating only while this fragment is the current destination means a second quick tap,
        // landing after the first navigation, doesn't fire an action the new destination lacks,
        // which the Navigation component rejects with an exception.
        if (currentDestination != null && currentDestination!!.id == R.id.accountFragment) {
          navigate(R.id.action_accountFragment_to_invitationCodeFragmentMain)
        }
      }
    }

    binding!!.logoutButton.setOnClickListener {
      showConfirmDialog(getString(R.string.settings_logOut_confirm), ConfirmAction.LOGOUT)
    }

    binding!!.deleteAccountButton.setOnClickListener {
      showConfirmDialog(
        getString(R.string.settings_account_deleteAccount_confirm),
        ConfirmAction.DELETE_ACCOUNT
      )
    }

    return v
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  private fun observeAccountAction() {
    AppSettings.deleteAccount().observe(viewLifecycleOwner, Observer { data ->
      when (data.status) {
        DataWrapper.Status.SUCCESS -> {
          binding!!.loadingSpinner.visibility = View.GONE
          logout()
        }
        DataWrapper.Status.ERROR -> {
          binding!!.loadingSpinner.visibility = View.GONE
          showDialog(getString(R.string.error), data.message)
        }
        DataWrapper.Status.LOADING -> {
          binding!!.loadingSpinner.visibility = View.VISIBLE
        }
      }
    })
  }

  private fun showConfirmDialog(message: String, action: ConfirmAction) {
    val confirmText = when (action) {
      ConfirmAction.DELETE_ACCOUNT -> getString(R.string.common_delete)
      ConfirmAction.LOGOUT -> getString(R.string.settings_logOutButton)
    }
    // The dialog is created first and its buttons are added before show; the positive label
    // depends on the action.
    val dialog = MaterialAlertDialogBuilder(requireContext()).create()
    dialog.setMessage(message)
    dialog.setButton(DialogInterface.BUTTON_POSITIVE, confirmText) { dialogInterface, _ ->
      dialogInterface.dismiss()
      when (action) {
        // Deletion goes through AppSettings.deleteAccount(). Each confirmation adds
        // another observer, tied to the view lifecycle.
        ConfirmAction.DELETE_ACCOUNT -> observeAccountAction()
        ConfirmAction.LOGOUT -> logout()
      }
    }
    // Cancel sits on the neutral button and only dismisses.
    dialog.setButton(
      DialogInterface.BUTTON_NEUTRAL,
      getString(R.string.common_cancel),
      DismissListener
    )
    dialog.show()
  }

  /**
   * Holds no state, so one shared instance serves every dialog.
   */
  object DismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
      dialog.dismiss()
    }
  }

  /**
   * Picks both the positive button label and what confirming does.
   */
  enum class ConfirmAction { LOGOUT, DELETE_ACCOUNT }
}
