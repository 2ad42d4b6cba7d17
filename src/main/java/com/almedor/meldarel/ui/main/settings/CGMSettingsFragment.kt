package com.almedor.meldarel.ui.main.settings

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.almedor.meldarel.R
import com.almedor.meldarel.model.CGMType
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.DexcomArea
import app.shared.core.databinding.FragmentCgmSettingsBinding
import app.shared.core.data.AppSettings
import app.shared.core.data.AppSettings.PurchaseRepository
import app.shared.core.data.DataStore
import app.shared.core.ui.BaseFragment
import app.shared.core.ui.main.settings.CGMViewModel
import app.shared.core.util.ErrorReporter
import app.shared.core.util.ViewUtils

class CGMSettingsFragment : BaseFragment() {
    enum class Mode {
        REGISTER,
        SETTINGS
    }

    private val isUsa = AppSettings.isUsa
    private lateinit var viewModel: CGMViewModel
    private var _binding: FragmentCgmSettingsBinding? = null
    /**
     * This is valid only between onCreateView and onDestroyView; reading it outside that window
     * throws.
     */
    private val binding get() = _binding!!
    private lateinit var navController: NavController
    private lateinit var selectedCGM: CGMType
    private lateinit var selectedDexcomArea: DexcomArea
    private lateinit var mode: Mode

    private fun cgmTypeForRadio(id: Int): CGMType = when (id) {
        R.id.cgmNightscoutRadioBtn -> CGMType.NIGHTSCOUT
        R.id.cgmDexcomRadioBtn -> CGMType.DEXCOM
        R.id.cgmManualRadioBtn -> CGMType.MANUAL
        else -> throw Exception("CGM type does not exist")
    }

    private fun dexcomAreaForRadio(id: Int): DexcomArea = when (id) {
        R.id.dexcomUsRadioBtn -> DexcomArea.US
        R.id.dexcomEuRadioBtn -> DexcomArea.EU
        else -> throw Exception("Dexcom area does not exist")
    }

    private fun checkCgmRadio(type: CGMType) {
        when (type) {
            CGMType.DEXCOM -> binding.cgmDexcomRadioBtn.isChecked = true
            CGMType.NIGHTSCOUT -> binding.cgmNightscoutRadioBtn.isChecked = true
            CGMType.MANUAL -> binding.cgmManualRadioBtn.isChecked = true
            else -> {}
        }
    }

    private fun fillCgmFields(type: CGMType) {
        when (type) {
            CGMType.DEXCOM -> {
                binding.dexcomUsernameEt.setText(PurchaseRepository.dexcomUsername ?: "")
                when (selectedDexcomArea) {
                    DexcomArea.US -> binding.dexcomUsRadioBtn.isChecked = true
                    DexcomArea.EU -> binding.dexcomEuRadioBtn.isChecked = true
                    else -> {}
                }
            }
            CGMType.NIGHTSCOUT -> binding.nightscoutUrlEt.setText(PurchaseRepository.nightscoutUrl ?: "")
            else -> {}
        }
    }

    /**
     * This is set again each time Nightscout is applied, and the new listener replaces the
     * previous one. The placeholder shows only while the field has focus.
     */
    private fun setupNightscoutHintListener() {
        binding.nightscoutUrlEt.setOnFocusChangeListener { view, _ ->
            if (view.hasFocus()) {
                binding.nightscoutUrlEt.hint = getString(R.string.settings_cgm_nightscoutURL_placeholder)
            } else {
                binding.nightscoutUrlEt.hint = ""
            }
        }
    }

    private fun applyCGMType(type: CGMType) {
        when (type) {
            CGMType.DEXCOM -> {
                ViewUtils.show(binding.cgmSaveBtn)
                ViewUtils.hide(binding.nightscoutSettings)
                ViewUtils.show(binding.dexcomSettings)
                ViewUtils.show(binding.dexcomShareInfoText)
                fillCgmFields(type)
            }
            CGMType.NIGHTSCOUT -> {
                ViewUtils.show(binding.cgmSaveBtn)
                ViewUtils.hide(binding.dexcomSettings)
                ViewUtils.hide(binding.dexcomShareInfoText)
                ViewUtils.show(binding.nightscoutSettings)
                setupNightscoutHintListener()
                fillCgmFields(type)
            }
            CGMType.MANUAL -> {
                ViewUtils.hide(binding.dexcomSettings)
                ViewUtils.hide(binding.nightscoutSettings)
            }
            CGMType.NONE, CGMType.OTHER -> ViewUtils.hide(binding.cgmSaveBtn)
        }
    }

    private fun watchForChanges(text: EditText) {
        text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                binding.cgmSaveBtn.isEnabled = true
            }
        })
    }

    /**
     * Each argument defaults to "" so MANUAL can log in with nothing. DEXCOM passes username and
     * password, and NIGHTSCOUT passes only the url.
     */
    private fun loginWithCgm(username: String = "", password: String = "", url: String = "") {
        viewModel.login(selectedCGM, selectedDexcomArea, username, password, url).observe(viewLifecycleOwner) {
            when (it.status) {
                DataWrapper.Status.LOADING -> ViewUtils.show(binding.loadingSpinner)
                // On success the connection flag is set, the selection is recorded and any pending
                // sync is cleared before the screen leaves for the main fragment.
                DataWrapper.Status.SUCCESS -> {
                    DataStore.isCgmConnected = true
                    ViewUtils.hide(binding.loadingSpinner)
                    ErrorReporter.saveCgmSelection(selectedCGM, selectedDexcomArea)
                    ErrorReporter.setPendingSync(false)
                    navController.navigate(R.id.action_CGMSettingsFragment_to_mainFragment)
                }
                DataWrapper.Status.ERROR -> {
                    ViewUtils.hide(binding.loadingSpinner)
                    showDialog(getString(R.string.error), it.message)
                }
            }
        }
    }

    private fun saveDexcomCredentials() {
        val username = binding.dexcomUsernameEt.text.toString().trim()
        // The password is trimmed as well, so leading and trailing spaces are never sent.
        val password = binding.dexcomPasswordEt.text.toString().trim()
        if (!validateCredentials(username, password)) return
        // The login runs only after the credentials are saved successfully. An error stops at the
        // dialog.
        viewModel.saveDexcom(username, password, selectedDexcomArea.name).observe(viewLifecycleOwner) {
            when (it.status) {
                DataWrapper.Status.LOADING -> ViewUtils.show(binding.loadingSpinner)
                DataWrapper.Status.SUCCESS -> {
                    ViewUtils.hide(binding.loadingSpinner)
                    loginWithCgm(username, password)
                }
                DataWrapper.Status.ERROR -> {
                    ViewUtils.hide(binding.loadingSpinner)
                    showDialog(getString(R.string.error), it.message)
                }
            }
        }
    }

    /**
     * Only the first missing field is marked, so an empty username hides the password error. The
     * result still requires both to be non-empty.
     */
    private fun validateCredentials(username: String, password: String): Boolean {
        when {
            username.isEmpty() -> ViewUtils.showError(binding.dexcomUsernameEtLayout)
            password.isEmpty() -> ViewUtils.showError(binding.dexcomPasswordEtLayout)
        }
        return username.isNotEmpty() && password.isNotEmpty()
    }

    private fun saveNightscoutUrl() {
        val url = binding.nightscoutUrlEt.text.toString().trim()
        if (!validateNightscoutUrl(url)) return
        viewModel.saveNightscout(normalizeUrl(url)).observe(viewLifecycleOwner) {
            when (it.status) {
                DataWrapper.Status.LOADING -> ViewUtils.show(binding.loadingSpinner)
                DataWrapper.Status.SUCCESS -> {
                    ViewUtils.hide(binding.loadingSpinner)
                    loginWithCgm(url = url)
                }
                DataWrapper.Status.ERROR -> {
                    ViewUtils.hide(binding.loadingSpinner)
                    showDialog(getString(R.string.error), it.message)
                }
            }
        }
    }

    private fun validateNightscoutUrl(url: String): Boolean {
        if (url.isEmpty()) ViewUtils.showError(binding.nightscoutUrlEtLayout)
        return url.isNotEmpty()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model is used only from click handlers, which run after this has been set.
        viewModel = ViewModelProvider(this).get(CGMViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCgmSettingsBinding.inflate(inflater, container, false)
        val view = binding.root
        navController = findNavController()
        // A stored type of NONE means no CGM is set up yet, so the screen acts as registration.
        mode = if (PurchaseRepository.cgmType == CGMType.NONE) Mode.REGISTER else Mode.SETTINGS
        val toolbar = binding.cgmToolbar.root
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        toolbar.title = getString(if (mode == Mode.REGISTER) R.string.login_registerCgm_title else R.string.settings_cgm)
        toolbar.setNavigationOnClickListener {
            hideKeyboard()
            requireActivity().onBackPressed()
        }
        when (mode) {
            Mode.REGISTER -> {
                // Registration always starts with Dexcom preselected.
                selectedCGM = CGMType.DEXCOM
                // If no area is stored, US is used.
                selectedDexcomArea = PurchaseRepository.dexcomArea ?: DexcomArea.US
                val title1 = getString(R.string.login_registerCgm_text1)
                // US users get the Dexcom-only wording.
                val title2 = if (isUsa) getString(R.string.login_registerCgm_text2_dexcomOnly) else getString(R.string.login_registerCgm_text2)
                binding.infoText.text = "$title1\n\n$title2"
            }
            Mode.SETTINGS -> {
                selectedCGM = PurchaseRepository.cgmType
                selectedDexcomArea = PurchaseRepository.dexcomArea ?: DexcomArea.US
                ViewUtils.hide(binding.infoText)
            }
        }
        // These run before the radio listeners below are attached, so setting the initial state
        // never enables the save button.
        checkCgmRadio(selectedCGM)
        applyCGMType(selectedCGM)

        // The Nightscout option is offered only when it is already the selected type; other users
        // never see it.
        if (selectedCGM != CGMType.NIGHTSCOUT) ViewUtils.hide(binding.cgmNightscoutRadioBtn)

        // Any id not listed in cgmTypeForRadio throws, including -1, which RadioGroup reports when
        // the group is cleared.
        binding.cgmTypeRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            selectedCGM = cgmTypeForRadio(checkedId)
            applyCGMType(selectedCGM)
            binding.cgmSaveBtn.isEnabled = true
        }
        binding.dexcomAreaRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            selectedDexcomArea = dexcomAreaForRadio(checkedId)
            binding.cgmSaveBtn.isEnabled = true
        }
        // These watchers are added after applyCGMType has filled the fields, so the initial
        // setText does not enable saving.
        watchForChanges(binding.dexcomUsernameEt)
        watchForChanges(binding.dexcomPasswordEt)
        watchForChanges(binding.nightscoutUrlEt)

        binding.cgmSaveBtn.setOnClickListener {
            hideKeyboard()
            when (selectedCGM) {
                CGMType.DEXCOM -> saveDexcomCredentials()
                CGMType.NIGHTSCOUT -> saveNightscoutUrl()
                CGMType.MANUAL -> loginWithCgm()
                CGMType.NONE, CGMType.OTHER -> Toast.makeText(context, "You must select CGM", Toast.LENGTH_SHORT).show()
            }
        }
        return view
    }

    // Adds an https:// scheme when none is given and strips trailing slashes.
    private fun normalizeUrl(url: String): String {
        return url
                .let { url -> if (Regex("^(http|https)://").find(url) == null) "https://$url" else url }
                .replace(Regex("/*$"), "")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped so the destroyed view hierarchy is not kept alive by the
        // fragment.
        _binding = null
    }
}
