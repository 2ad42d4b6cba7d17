/*
 * Language picker. The radio group starts checked on the saved language. Choosing a language saves
 * it, asks LanguageViewModel to update it, and applies the new locale and messages. It then
 * rebuilds the fragment's view so every string is reloaded. Order matters: the radio is checked
 * before the change listener is attached, and the update is observed before the view is torn down.
 */
package com.almedor.meldarel.ui.main.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.binding.LanguageFragmentBinding
import app.bob.Messages
import app.repository.AppSettings
import com.almedor.meldarel.R
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.Language
import viewmodel.LanguageViewModel
import locale.LocaleManager

class LanguageFragment : Fragment() {

    private var _binding: LanguageFragmentBinding? = null
    private val binding get() = _binding!!

    /**
     * Assigned in onViewCreated. The selection listener needs it, and it only fires on user taps
     * after that point.
     */
    private lateinit var viewModel: LanguageViewModel

    private val onBackClicked = { _: View ->
        requireActivity().onBackPressed()
    }

    /**
     * This maps the checked radio id to a Language and saves its normal form. Observation starts
     * before applyLanguage rebuilds the view, so the update's result is still received after the
     * rebuild.
     */
    private val onLanguageSelected = { _: RadioGroup, id: Int ->
        val lang = languageFromRadioId(id)

        AppSettings.saveLanguage(lang.normal)

        observeViewModel()
        applyLanguage(lang)
    }

    /**
     * Pads the top and bottom by the system-bar heights and returns the insets unconsumed.
     */
    private fun applyInsets(root: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        root.updatePadding(top = bars.top, bottom = bars.bottom)
        return insets
    }

    private fun observeViewModel() {
        // Each call observes a new LiveData. Observed for the fragment's lifetime, not the view's:
        // the detach/attach in applyLanguage destroys the view before the answer comes.
        viewModel.updateLanguage().observe(this) {
            handleStatus(it)
        }
    }

    /**
     * Only ERROR shows a toast. LOADING and SUCCESS are ignored because the view has already been
     * rebuilt.
     */
    private fun handleStatus(status: DataWrapper<*>) {
        when (status.status) {
            DataWrapper.Status.ERROR -> {
                Toast.makeText(context, status.message, Toast.LENGTH_LONG).show()
            }
            else -> {}
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = LanguageFragmentBinding.inflate(inflater, container, false)
        val view = binding.root

        // This runs before the listener is set, so checking the saved language does not trigger a
        // save. The rebuilt view gets a new binding and repeats this order, so the rebuild causes
        // no loop.
        selectCurrentLanguageRadio()

        val toolbar = binding.languageToolbar.root
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        toolbar.title = getString(R.string.settings_language)
        toolbar.setNavigationOnClickListener(onBackClicked)

        // The listener receives the id of the newly checked button.
        binding.languageRadioGroup.setOnCheckedChangeListener(onLanguageSelected)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(this)[LanguageViewModel::class.java]

        ViewCompat.setOnApplyWindowInsetsListener(view, ::applyInsets)
    }

    /**
     * This sets the app locale from the primary language code and reconfigures Messages before the
     * view is rebuilt.
     */
    private fun applyLanguage(language: Language) {
        val code = language.primaryLanguageCode
        LocaleManager.getInstance().setLanguage(requireContext(), code)
        Messages.configure(requireContext(), language)

        // Restart fragment: detach and attach in one transaction leave the view as it is
        parentFragmentManager.beginTransaction().detach(this).commitNow()
        parentFragmentManager.beginTransaction().attach(this).commitNow()
    }

    /**
     * Only the seven radio buttons map to a language; any other id throws.
     */
    private fun languageFromRadioId(id: Int): Language {
        return when (id) {
            R.id.enRadioBtn -> Language.ENGLISH
            R.id.deRadioBtn -> Language.GERMAN
            R.id.fiRadioBtn -> Language.FINNISH
            R.id.frRadioBtn -> Language.FRENCH
            R.id.ptRadioBtn -> Language.PORTUGUESE
            R.id.esRadioBtn -> Language.SPANISH
            R.id.seRadioBtn -> Language.SWEDISH
            else -> throw Exception("No such selection available")
        }
    }

    /**
     * This compares primary language codes. A saved code that matches none of the seven leaves
     * every button unchecked.
     */
    private fun selectCurrentLanguageRadio() {
        val currentCode = AppSettings.currentLanguage().primaryLanguageCode

        when (currentCode) {
            Language.ENGLISH.primaryLanguageCode -> {
                binding.enRadioBtn.isChecked = true
            }

            Language.FINNISH.primaryLanguageCode -> {
                binding.fiRadioBtn.isChecked = true
            }

            Language.FRENCH.primaryLanguageCode -> {
                binding.frRadioBtn.isChecked = true
            }

            Language.GERMAN.primaryLanguageCode -> {
                binding.deRadioBtn.isChecked = true
            }

            Language.SPANISH.primaryLanguageCode -> {
                binding.esRadioBtn.isChecked = true
            }

            Language.SWEDISH.primaryLanguageCode -> {
                binding.seRadioBtn.isChecked = true
            }

            Language.PORTUGUESE.primaryLanguageCode -> {
                binding.ptRadioBtn.isChecked = true
            }
        }
    }

    companion object
}
