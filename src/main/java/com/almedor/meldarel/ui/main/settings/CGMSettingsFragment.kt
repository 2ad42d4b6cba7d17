/*
 * Lets the user choose where glucose readings come from (none, manual entry, Dexcom, FreeStyle
 * Libre or a simulator rate) and sends that choice to the server. onCreateView reads the stored
 * type, picks register or settings mode, checks the matching radio button and only then attaches
 * the listeners. Each radio change re-runs applyCGMType to show that type's texts. Continue either
 * saves at once or, for the two sign-in types, first opens OAuthActivity and saves only when it
 * returns OK. The save shows a spinner, then opens the home screen or an error dialog; binding is
 * usable only between onCreateView and onDestroyView.
 */
package com.almedor.meldarel.ui.main.settings

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.almedor.meldarel.R
import com.almedor.meldarel.model.CGMSettingsBody
import com.almedor.meldarel.model.CGMType
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.DexcomArea
import com.almedor.meldarel.repository.BaseRepository
import app.binding.CgmSettingsBinding
import app.bob.hide
import app.bob.setVisible
import app.bob.show
import app.repository.AppSettings
import app.ui.base.AppActionsFragment

class CGMSettingsFragment : AppActionsFragment() {
    enum class Mode {
        REGISTER,
        SETTINGS
    }

    private val isUsa = AppSettings.isUsa
    private var _binding: CgmSettingsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when the backing field is null.
     */
    private val binding get() = _binding!!
    private lateinit var navController: NavController
    private lateinit var mode: Mode
    /**
     * List order is the dropdown order, so a dropdown position and an index here name the same
     * simulator type.
     */
    private val simulators = listOf(CGMType.SIMULATOR_1MIN, CGMType.SIMULATOR_5MIN, CGMType.SIMULATOR_15MIN)

    /** OAuthActivity finishes OK once the provider's sign-in has reached its redirect. */
    private val signIn = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // The type is read again from the radio group when the result arrives, not taken from the
        // moment the sign-in was launched.
        if (it.resultCode == Activity.RESULT_OK) saveCgm(selectedCgm())
    }

    private fun cgmTypeForRadio(id: Int): CGMType = when (id) {
        R.id.cgmNoneRadioBtn -> CGMType.NONE
        R.id.cgmManualRadioBtn -> CGMType.MANUAL
        R.id.cgmDexcomOauth2RadioBtn -> CGMType.DEXCOM_OAUTH2
        R.id.cgmFreeStyleLibreRadioBtn -> CGMType.FREESTYLE_LIBRE
        // The three simulator types share one radio button, so the dropdown position decides which
        // one is meant; for example, position 1 gives SIMULATOR_5MIN.
        R.id.cgmSimulatorRadioBtn -> simulators[binding.simulatorDropdown.selectedItemPosition]
        else -> throw Exception("CGM type does not exist")
    }

    private fun selectedCgm() = cgmTypeForRadio(binding.typeRadioGroup.checkedRadioButtonId)

    private fun checkCgmRadio(type: CGMType) {
        when (type) {
            CGMType.NONE -> binding.noneRadioBtn.isChecked = true
            CGMType.MANUAL -> binding.manualRadioBtn.isChecked = true
            CGMType.DEXCOM_OAUTH2 -> binding.dexcomOauth2RadioBtn.isChecked = true
            CGMType.FREESTYLE_LIBRE -> binding.freeStyleLibreRadioBtn.isChecked = true
            else -> {
                binding.simulatorRadioBtn.isChecked = true
                binding.simulatorDropdown.setSelection(simulators.indexOf(type))
            }
        }
    }

    /** Shows the texts of the chosen type; "connected" only for the type already in use. */
    private fun applyCGMType(type: CGMType) {
        val current = AppSettings.CgmSource.type
        binding.dexcomDescriptionText.setVisible(type == CGMType.DEXCOM_OAUTH2)
        binding.dexcomShareText.setVisible(type == CGMType.DEXCOM_OAUTH2)
        binding.dexcomConnectedText.setVisible(type == CGMType.DEXCOM_OAUTH2 && current == type)
        binding.freeStyleLibreDescriptionText.setVisible(type == CGMType.FREESTYLE_LIBRE)
        binding.freeStyleLibreInfoText.setVisible(type == CGMType.FREESTYLE_LIBRE)
        binding.freeStyleLibreConnectedText.setVisible(type == CGMType.FREESTYLE_LIBRE && current == type)
        binding.simulatorText.setVisible(type in simulators)
        binding.simulatorDropdownLayout.setVisible(type in simulators)
    }

    /**
     * The provider's sign-in page, which sends the browser on to the redirect OAuthActivity waits
     * for. A run or test on this machine (meldarel.serverUrl, as BaseRepository reads it) uses the
     * stand-in server's sign-in page instead.
     */
    private fun signInUrl(type: CGMType): String {
        val dexcom = type == CGMType.DEXCOM_OAUTH2
        // A set system property overrides both provider pages; its trailing slashes are trimmed so
        // the appended path does not get a doubled slash.
        val page = System.getProperty("meldarel.serverUrl")?.let { it.trimEnd('/') + "/oauth/authorize" }
            ?: if (!dexcom) "https://stream.app.example/api/libreview/authorize"
            else if (isUsa) "https://api.dexcom.com/v2/oauth2/login" else "https://api.dexcom.eu/v2/oauth2/login"
        // The Dexcom redirect goes to this app's own backend base URL, while the Libre redirect is
        // fixed.
        val redirect = if (dexcom) BaseRepository.getBaseUrl().trimEnd('/') + "/api/v2/dexcom/redirect"
            else "https://stream.app.example/api/libreview/redirect"
        // The user id is sent as the state value, so the redirect can be tied to this account; the
        // query also asks for a code response with offline access.
        return Uri.parse(page).buildUpon().appendQueryParameter("redirect_uri", redirect)
            .appendQueryParameter("response_type", "code").appendQueryParameter("scope", "offline_access")
            .appendQueryParameter("state", AppSettings.Session.userId()).build().toString()
    }

    private fun onContinueClicked() {
        when (val type = selectedCgm()) {
            // Only these two types need an outside sign-in first, and their save happens later in
            // the signIn callback.
            CGMType.DEXCOM_OAUTH2, CGMType.FREESTYLE_LIBRE ->
                signIn.launch(Intent(requireContext(), OAuthActivity::class.java).putExtra("url", signInUrl(type)))
            else -> saveCgm(type)
        }
    }

    /** POST /api/v1/bob/settings; once accepted the type is stored and the home screen opens. */
    private fun saveCgm(type: CGMType) {
        // The region follows the app-wide USA flag, not the chosen type, so non-Dexcom types are
        // sent with an area too.
        val area = if (isUsa) DexcomArea.US else DexcomArea.EU
        // Observing with the view's lifecycle owner stops updates once the view is destroyed, so
        // binding is not touched after that.
        AppSettings.saveCgmSettings(CGMSettingsBody(type.value, area.name, AppSettings.getStarTarget(type).targetFor(type))).observe(viewLifecycleOwner) {
            when (it.status) {
                DataWrapper.Status.LOADING -> binding.loadingSpinner.show()
                DataWrapper.Status.SUCCESS -> {
                    binding.loadingSpinner.hide()
                    navController.navigate(R.id.action_CGMSettingsFragment_to_mainFragment)
                }
                DataWrapper.Status.ERROR -> {
                    binding.loadingSpinner.hide()
                    showDialog(getString(R.string.error), it.message)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = CgmSettingsBinding.inflate(inflater, container, false)
        val view = binding.root
        navController = findNavController()
        val current = AppSettings.CgmSource.type
        // With no stored source the screen acts as first-time registration; any other stored type
        // means the user is editing settings.
        mode = if (current == CGMType.NONE) Mode.REGISTER else Mode.SETTINGS
        val toolbar = binding.toolbar.root
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        toolbar.title = getString(if (mode == Mode.REGISTER) R.string.login_registerCgm_title else R.string.settings_cgm)
        toolbar.setNavigationOnClickListener {
            hideKeyboard()
            requireActivity().onBackPressed()
        }
        when (mode) {
            Mode.REGISTER -> {
                val title1 = getString(R.string.login_registerCgm_text1)
                // USA users get the Dexcom-only wording.
                val title2 = if (isUsa) getString(R.string.login_registerCgm_text2_dexcomOnly) else getString(R.string.login_registerCgm_text2)
                binding.infoText.text = "$title1\n\n$title2"
            }
            Mode.SETTINGS -> binding.infoText.hide()
        }
        binding.simulatorDropdown.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item,
            simulators.map { it.value.removePrefix("simulator").replace("min", " min") })
        // The simulator is offered only to users with its feature flag, or while it is in use.
        binding.simulatorRadioBtn.setVisible(AppSettings.isSimulatorEnabled() || current in simulators)
        // Set before the listener below is attached, so showing the stored type changes nothing.
        checkCgmRadio(current)
        applyCGMType(current)

        // Only changes made after the initial check above reach this listener.
        binding.typeRadioGroup.setOnCheckedChangeListener { _, checkedId -> applyCGMType(cgmTypeForRadio(checkedId)) }
        binding.continueButton.setOnClickListener {
            hideKeyboard()
            onContinueClicked()
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the fragment does not hold the destroyed view; it is created
        // again in the next onCreateView.
        _binding = null
    }
}
