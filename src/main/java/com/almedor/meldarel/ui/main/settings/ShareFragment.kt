/*
 * Shows the user's current data sharings with care providers and lets them add one by code or
 * revoke an existing one, through LiveData calls on AppSettings observed with the view lifecycle.
 * onResume, a successful share and a successful revoke each call loadSharingInfo, which rebuilds
 * the list rows in showSharings from the returned DataSharingInfo. Each row's stop button opens a
 * confirmation dialog, and its positive button revokes that row's sharing by id. Every result
 * arrives as a DataWrapper whose LOADING, SUCCESS or ERROR status picks the response, with errors
 * shown through showDialog.
 */
package com.almedor.meldarel.ui.main.settings

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.binding.ShareFragmentBinding
import app.bob.hide
import app.bob.show
import app.repository.AppSettings
import app.ui.base.AppActionsFragment
import com.almedor.meldarel.R
import com.almedor.meldarel.model.DataSharingInfo
import com.almedor.meldarel.model.DataWrapper

class ShareFragment : AppActionsFragment() {
    companion object

    private var _binding: ShareFragmentBinding? = null
    /**
     * Non-null accessor that throws if read before onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!

    private fun applyInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val insetSystemBar = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val notch = insetSystemBar.top
        val bottomNav = insetSystemBar.bottom
        v.updatePadding(top = notch, bottom = bottomNav)
        return insets
    }

    /**
     * Dismisses the dialog first, then observes revokeSharing for the captured sharing's id. The
     * observer is tied to viewLifecycleOwner, so it stops when the view is destroyed.
     */
    private fun onStopSharingConfirmed(sharing: DataSharingInfo.DataSharing, dialog: DialogInterface, @Suppress("UNUSED_PARAMETER") which: Int) {
        dialog.dismiss()

        AppSettings.revokeSharing(sharing.id).observe(viewLifecycleOwner) { result -> handleStopSharingResult(result) }
    }

    /**
     * LOADING changes nothing visible. SUCCESS reloads the list so the revoked row disappears.
     * ERROR shows the wrapper's own message.
     */
    private fun handleStopSharingResult(wrapper: DataWrapper<String>) {
        when (wrapper.status) {
            DataWrapper.Status.LOADING -> {}
            DataWrapper.Status.SUCCESS -> {
                loadSharingInfo()
            }
            DataWrapper.Status.ERROR -> {
                showDialog(getString(R.string.error), wrapper.message)
            }
        }
    }

    private fun onStopSharingCancelled(dialog: DialogInterface, @Suppress("UNUSED_PARAMETER") which: Int) {
        dialog.dismiss()
    }

    private fun onBackClick(@Suppress("UNUSED_PARAMETER") v: View) {
        requireActivity().onBackPressed()
    }

    /**
     * Sends whatever text is in the field as the code, including an empty string. The code is
     * passed on to the result handler so the success message can quote it.
     */
    private fun onShareClick(@Suppress("UNUSED_PARAMETER") v: View) {
        hideKeyboard()

        val code = binding.codeEditText.text.toString()
        AppSettings.sendSharingCode(code).observe(viewLifecycleOwner) { result -> handleShareResult(code, result)}
    }

    /**
     * The spinner and send button swap while LOADING and swap back on either outcome. ERROR always
     * shows the fixed invalid-code text, never wrapper.message. For example, code "AB12" yields
     * the success text with "[careProvider]" replaced by "AB12".
     */
    private fun handleShareResult(code: String, wrapper: DataWrapper<String>) {
        when (wrapper.status) {
            DataWrapper.Status.SUCCESS -> {
                binding.loadingSpinner.hide()
                binding.sendButton.show()

                loadSharingInfo()
                var message = getString(R.string.settings_shareData_success_text)
                message = message.replace("[careProvider]", code)
                showDialog(getString(R.string.settings_cgm_dexcomOAuth2_success_title), message)
            }
            DataWrapper.Status.LOADING -> {
                binding.loadingSpinner.show()
                binding.sendButton.hide()
            }
            DataWrapper.Status.ERROR -> {
                binding.loadingSpinner.hide()
                binding.sendButton.show()
                showDialog(getString(R.string.error), getString(R.string.error_invalidPartnerCode))
            }
        }
    }

    /**
     * Puts the professional's full name in place of "[educatorName]". The positive button revokes
     * this sharing, and the neutral button only dismisses.
     */
    private fun showStopSharingDialog(sharing: DataSharingInfo.DataSharing) {
        val dialog = MaterialAlertDialogBuilder(requireContext()).create()
        var message = getString(R.string.settings_account_stopSharing_message)
        message = message.replace("[educatorName]", sharing.professionalFullName)
        dialog.setMessage(message)
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.settings_account_stopSharing)) { dialogInterface, which -> onStopSharingConfirmed(sharing, dialogInterface, which) }
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.common_cancel)) { dialogInterface, which -> onStopSharingCancelled(dialogInterface, which) }
        dialog.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ShareFragmentBinding.inflate(inflater, container, false)
        val view = binding.root

        val toolbar: Toolbar = binding.toolbar.root
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { v -> onBackClick(v) }
        toolbar.title = getString(R.string.settings_shareDataWithCareTeam)

        binding.sendButton.setOnClickListener { v -> onShareClick(v) }

        return view
    }

    /**
     * Reloads the sharing list each time the fragment resumes, so the rows reflect the latest
     * server state.
     */
    override fun onResume() {
        super.onResume()
        loadSharingInfo()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets -> applyInsets(v, insets)}
    }

    private fun onStopSharingClick(sharing: DataSharingInfo.DataSharing, @Suppress("UNUSED_PARAMETER") v: View) {
        showStopSharingDialog(sharing)
    }

    /**
     * Null or empty data only hides the section; old rows stay in codesList. Otherwise all rows
     * are removed first, so repeated loads do not duplicate them. One row is then inflated per
     * sharing with attach set to false and added explicitly. Each stop listener captures its own
     * sharing.
     */
    private fun showSharings(data: DataSharingInfo?) {
        if (data == null || data.sharings.isEmpty()) {
            binding.codesLayout.hide()
        } else {
            binding.codesLayout.show()
            binding.codesList.removeAllViews()
            val layoutInflater = LayoutInflater.from(requireContext())
            for (sharing in data.sharings) {
                val item = layoutInflater.inflate(R.layout.share_code_list_item, binding.codesList, false)
                val name: TextView = item.findViewById(R.id.name)
                val info : TextView = item.findViewById(R.id.info)
                val stopButton: TextView = item.findViewById(R.id.stopButton)
                name.text = sharing.professionalFullName
                info.text = sharing.professionalEducation
                stopButton.setOnClickListener { v -> onStopSharingClick(sharing, v) }
                binding.codesList.addView(item)
            }
        }
    }

    private fun loadSharingInfo() {
        AppSettings.getSharingInfo().observe(viewLifecycleOwner) { result -> handleShareInfoResult(result)}
    }

    /**
     * The as cast lets null through to showSharings, but it throws ClassCastException if data is a
     * non-null object of another type.
     */
    private fun handleShareInfoResult(wrapper: DataWrapper<Any>) {
        when (wrapper.status) {
            DataWrapper.Status.LOADING -> {}
            DataWrapper.Status.SUCCESS -> showSharings(wrapper.data as DataSharingInfo?)
            DataWrapper.Status.ERROR -> showDialog(getString(R.string.error), wrapper.message)
        }
    }
}
