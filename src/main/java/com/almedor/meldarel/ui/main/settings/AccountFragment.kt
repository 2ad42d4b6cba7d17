package com.almedor.meldarel.ui.main.settings

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.shared.core.data.purchase.PurchaseRepository
import app.shared.core.databinding.AccountBinding
import app.shared.core.ui.BaseFragment
import app.shared.core.ui.main.account.AccountViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.almedor.meldarel.R
import com.almedor.meldarel.model.DataWrapper

class AccountFragment : BaseFragment() {

  private var binding: AccountBinding? = null
  private lateinit var viewModel: AccountViewModel

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // The view model is only assigned here, after onCreateView, so onCreateView itself must not
    // touch it. The click handlers run later.
    viewModel = ViewModelProvider(this).get(AccountViewModel::class.java)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = AccountBinding.inflate(inflater, container, false)
    val v = binding!!.root
    binding!!.appIdText.text = PurchaseRepository.getAppID()
    binding!!.userIdText.text = PurchaseRepository.getUserID()
    binding!!.receiptText.text = PurchaseRepository.getReceipt()

    val toolbar = binding!!.accountToolbar.root
    (activity as AppCompatActivity).setSupportActionBar(toolbar)
    toolbar.title = getString(R.string.settings_account)
    toolbar.setNavigationOnClickListener { _ -> requireActivity().onBackPressed() }

    binding!!.invitationCodeButton.setOnClickListener {
      findNavController().run {
        // A fast second tap after navigation would run from another destination, where this action
        // does not exist and navigate throws.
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
    // Dropping the binding keeps the destroyed view from being held by the fragment.
    binding = null
  }

  private fun observeAccountAction() {
    viewModel.accountAction().observe(viewLifecycleOwner, Observer { data ->
      when (data.status) {
        DataWrapper.Status.SUCCESS -> {
          // The observer only fires while the view lifecycle is active, so binding is set here.
          binding!!.loadingSpinner.visibility = View.GONE
          // A successful account action ends in the same logout as the logout button.
          logout()
        }
        DataWrapper.Status.ERROR -> {
          binding!!.loadingSpinner.visibility = View.GONE
          showErrorDialog(getString(R.string.error), data.message)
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
    val dialog = MaterialAlertDialogBuilder(requireContext()).create()
    dialog.setMessage(message)
    dialog.setButton(DialogInterface.BUTTON_POSITIVE, confirmText) { dialogsi, _ ->
      dialogsi.dismiss()
      when (action) {
        // Deletion goes through the view model's accountAction stream. Each confirmation adds
        // another observer, tied to the view lifecycle.
        ConfirmAction.DELETE_ACCOUNT -> observeAccountAction()
        ConfirmAction.LOGOUT -> logout()
      }
    }
    dialog.setButton(
      DialogInterface.BUTTON_NEUTRAL,
      getString(R.string.common_cancel),
      DismissListener
    )
    dialog.show()
  }

  object DismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
      dialog.dismiss()
    }
  }

  enum class ConfirmAction { LOGOUT, DELETE_ACCOUNT }
}
