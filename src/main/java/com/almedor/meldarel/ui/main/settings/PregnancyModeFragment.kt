/*
 * Runs the pregnancy mode settings screen, reading and writing the pregnancy flag and due date in
 * AppSettings straight from view listeners. Subscription status comes from navigation arguments
 * and, together with AppSettings.isPremium, decides whether the switch is usable or the paywall
 * shows. Toggling the switch or picking a date calls observeDataStatus, which watches the view
 * model's dataStatus and toasts error messages. The binding is valid only between onCreateView and
 * onDestroyView, and the view model is assigned in onViewCreated.
 */
package com.almedor.meldarel.ui.main.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.binding.PregnancyModeFragmentBinding
import app.bob.DateFormatter
import app.bob.setVisible
import app.repository.AppSettings
import com.almedor.meldarel.R
import com.almedor.meldarel.model.DataWrapper
import viewmodel.PregnancyViewModel
import org.joda.time.LocalDate
import app.datepicker.DatePickerBuilder

class PregnancyModeFragment : Fragment() {
    /**
     * Holds navigation arguments, not a view model; only isSubscribed is read from it.
     */
    private val subscriptionViewModel by navArgs<PregnancyModeFragmentArgs>()
    private var _binding: PregnancyModeFragmentBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    private lateinit var viewModel: PregnancyViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = PregnancyModeFragmentBinding.inflate(inflater, container, false)

        binding.toolbar.root.apply {
            (activity as AppCompatActivity).setSupportActionBar(this)
            title = getString(R.string.settings_pregnancyMode_title)
            setNavigationOnClickListener {
                requireActivity().onBackPressed()
            }
        }

        // The paywall shows, and the switch is locked, only when the user is neither subscribed nor
        // premium.
        binding.paywallLayout.setVisible(!subscriptionViewModel.isSubscribed && !AppSettings.isPremium)
        // Premium users get a usable switch even when not subscribed.
        binding.pregnancyModeSwitch.isEnabled = subscriptionViewModel.isSubscribed || AppSettings.isPremium

        binding.pregnancyModeSwitch.isChecked = AppSettings.isPregnancyMode
        binding.pregnancyModeSwitch.setOnCheckedChangeListener { compoundButton, isChecked ->
            AppSettings.isPregnancyMode = isChecked
            if (isChecked) {
                binding.dueDateTextInput.isEnabled = true
                // Switching the mode on resets the paywall-dismissed setting to false.
                AppSettings.setPaywallDismissed(false)
            } else {
                // Switching off clears the stored due date and its field, and disables date entry.
                AppSettings.dueDate = null
                binding.dueDateText.setText("")
                binding.dueDateTextInput.isEnabled = false
            }
            // Runs after the view model exists, since it can only fire from user interaction once
            // the view is created.
            observeDataStatus()
        }

        binding.dueDateTextInput.isEnabled = AppSettings.isPregnancyMode
        binding.dueDateText.setText(DateFormatter.formatMediumDate(AppSettings.dueDate) ?: "")
        binding.dueDateText.setOnClickListener {
            val today = LocalDate.now()
            // With no stored due date, the picker opens seven months after today.
            val date = AppSettings.dueDate ?: LocalDate.now().plusMonths(7)
            DatePickerBuilder()
                .setContext(context)
                .setOnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    (run {
                        // One is added to the picker's month because one is subtracted when dates
                        // are passed in, so picker month 0 becomes Joda month 1, January.
                        val selectedDate = LocalDate(year, monthOfYear + 1, dayOfMonth)
                        AppSettings.dueDate = selectedDate

                        binding.dueDateText.setText(DateFormatter.formatMediumDate(selectedDate))
                        observeDataStatus()
                    })
                }
                .setShowTitle(true)
                .setDefaultDate(date.year, date.monthOfYear - 1, date.dayOfMonth)
                .setMinDate(today.year, today.monthOfYear - 1, today.dayOfMonth)
                .build()
                .show()
        }

        // Shown only for subscribed users; premium alone does not reveal the note or the continue
        // button.
        binding.subscriptionNoteText.setVisible(subscriptionViewModel.isSubscribed)
        binding.continueButton.setVisible(subscriptionViewModel.isSubscribed)

        binding.continueButton.setOnClickListener {
            findNavController().navigate(R.id.action_pregnancyModeFragment_to_mainFragment)
        }
        binding.upgradeButton.setOnClickListener {
            findNavController().navigate(R.id.action_pregnancyModeFragment_to_subscriptionFragment)
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no views after they are destroyed.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this).get(PregnancyViewModel::class.java)

        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val params = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Replaces top and bottom padding with the system bar insets and keeps the side
            // padding.
            v.setPadding(v.paddingLeft, params.top, v.paddingRight, params.bottom)
            insets
        }
    }

    private fun observeDataStatus() {
        // Tied to the view lifecycle, so the observer is removed when the view is destroyed.
        viewModel.dataStatus.observe(viewLifecycleOwner, Observer<DataWrapper<*>> {
            showErrorToast(it)
        })
    }

    private fun showErrorToast(dataWrapper: DataWrapper<*>) {
        // Statuses other than ERROR show nothing.
        if (dataWrapper.status == DataWrapper.Status.ERROR) {
            Toast.makeText(context, dataWrapper.message, Toast.LENGTH_LONG).show()
        }
    }

    companion object
}
