/*
 * Shows the doses of a scanned dose log passed as a navigation argument, lets the user select and
 * classify them, and saves them through InsulinDoseViewModel. onCreateView reads the log and fills
 * the adapter, and for a single-dose log it may replace the list with an error message.
 * onViewCreated then observes the pen and the already saved doses, and the arrival of those doses
 * decides whether only today's doses are listed first. Saving needs the pen to have loaded. A
 * successful save records an analytics event and opens an emotion-tracking dialog, and onDismiss
 * navigates to the main screen.
 */
package com.almedor.meldarel.ui.main.ralnenex

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.meldarel.ralnenex.models.Dose
import app.meldarel.ralnenex.models.DoseLog
import app.meldarel.ralnenex.models.StatusReporter
import app.ui.base.AppActionsFragment
import com.almedor.meldarel.R
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.InsulinDoseCategory
import com.almedor.meldarel.model.NovoDose
import com.almedor.meldarel.model.NovoError
import com.almedor.meldarel.model.RalneNex
import app.binding.InsulinDoseFragmentBinding
import dose.DoseListAdapter
import dose.InsulinDoseFragmentArgs
import dose.InsulinDoseViewModel
import org.joda.time.DateTime
import org.json.JSONObject
import app.bob.Analytics
import app.bob.Analytics.AnalyticsEvent
import app.bob.toNovoDoses
import app.bob.hide
import app.bob.show

class InsulinDoseFragment : AppActionsFragment(), DialogInterface.OnDismissListener {
    /**
     * Non-null only between onCreateView and onDestroyView, and requireBinding throws outside that
     * window.
     */
    private var binding: InsulinDoseFragmentBinding? = null

    private lateinit var navController: NavController

    private val args: InsulinDoseFragmentArgs by navArgs()

    private lateinit var viewModel: InsulinDoseViewModel

    private val doseListAdapter = DoseListAdapter()

    private lateinit var doseLog: DoseLog

    private lateinit var novoDoses: List<NovoDose>

    /**
     * Stays null until onPenLoaded receives a pen, and onSaveClick refuses to save while it is
     * null.
     */
    private var ralneNex: RalneNex? = null

    /**
     * Doses already stored, as delivered by viewModel.savedDoses(). They are marked in the adapter
     * and left out of the saved-doses count.
     */
    private var savedDoses: List<NovoDose> = emptyList()

    private fun onSaveClick(ignored: View) {
        if (ralneNex == null) {
            Toast.makeText(context, "Insulin pen info missing!", Toast.LENGTH_LONG)
                .show()
            return
        }

        val allDoses = doseListAdapter.allDoses
        // UNCLASSIFIED selections are dropped here, but allDoses still goes whole to saveDoses.
        // For example, 3 selected doses with 1 unclassified give 2 classified, and if one of those
        // is already saved, targetDoses holds 1.
        val classifiedDoses = doseListAdapter.selectedDoses.filter {
            it.category != InsulinDoseCategory.UNCLASSIFIED
        }
        // Only doses not stored yet are counted when the save succeeds
        val targetDoses = classifiedDoses.filterNot { savedDoses.contains(it) }

        // Each status the returned LiveData emits goes to handleSaveResult. Every click adds
        // another observer, tied to the view lifecycle.
        viewModel.saveDoses(allDoses, classifiedDoses, ralneNex!!).observe(viewLifecycleOwner) {
            handleSaveResult(targetDoses, it)
        }
    }

    /**
     * newDoses holds only the newly classified doses, so the analytics count excludes doses
     * already stored.
     */
    private fun handleSaveResult(newDoses: List<NovoDose>, wrapper: DataWrapper<Boolean>) {
        when (wrapper.status) {
            DataWrapper.Status.ERROR -> {
                requireBinding().loadingSpinner.hide()
                showDialog(getString(R.string.error), wrapper.message)
            }
            DataWrapper.Status.LOADING -> requireBinding().loadingSpinner.show()
            DataWrapper.Status.SUCCESS -> {
                requireBinding().loadingSpinner.hide()
                // Only true counts as saved: false just logs progress, null logs missing data, and
                // neither sends analytics nor opens the dialog.
                when(wrapper.data) {
                    false -> Log.d("InsulinDoseFragment", "Saving doses to local DB...")
                    true -> {
                        Log.d("InsulinDoseFragment", "Doses saved to local DB!")
                        Analytics.track(
                            AnalyticsEvent.RALNENEX_DOSES_SAVED,
                            json = JSONObject().put("Scanned amount", newDoses.size)
                        )
                        showEmotionTracking()
                    }
                    null -> Log.d("InsulinDoseFragment", "No data found...")
                }
            }
        }
    }

    /**
     * Navigates only while this fragment is the current destination, so a late callback or
     * repeated click after leaving does nothing. NavController rejects actions that are undefined
     * on another screen. id wins when both arguments are given, and with neither nothing happens.
     */
    private fun navigateTo(id: Int? = null, destination: NavDirections? = null) {
        val navDestination = navController.currentDestination
        if (navDestination?.id == R.id.insulinDoseFragment) {
            if (id != null) {
                navController.navigate(id)
            } else if( destination != null ) {
                navController.navigate(destination)
            }
        }
    }

    private fun onNavigationClick(ignored: View?) {
        requireActivity().onBackPressed()
    }

    /**
     * When no pen is found for systemId, the user is sent to the pen settings screen with that id.
     * Otherwise the pen is kept for saving and its insulin type and brand are shown.
     */
    private fun onPenLoaded(systemId: String, pen: RalneNex?) {
        if (pen == null) {
            navigateTo(destination = InsulinDoseFragmentDirections.actionInsulinDoseFragmentToRalnenexSettingsFragment(systemId))
        } else {
            ralneNex = pen

            val penText = pen.insulinType.getName(requireContext()) + " (${pen.insulinBrand.title})"
            requireBinding().penInsulinText.text = penText
        }
    }

    private fun onDosesLoaded(doses: List<NovoDose>) {
        savedDoses = doses
        doseListAdapter.setSavedDoses(savedDoses)

        // DateTime.now() uses the device's default time zone, so "today" follows the device clock.
        val today = DateTime.now().toLocalDate()
        val todaysDoses = novoDoses.filter { it.date.toLocalDate() == today }.toList()

        // When older doses exist, list only today's first and offer the rest via the show-more button
        if (todaysDoses.isNotEmpty() && todaysDoses.size != novoDoses.size) {
            doseListAdapter.submitDoses(todaysDoses)
            requireBinding().showMoreButton.show()
            requireBinding().loadingSpinner.hide()
        } else {
            doseListAdapter.submitDoses(novoDoses)
            requireBinding().showMoreButton.hide()
            requireBinding().loadingSpinner.hide()
        }
    }

    /**
     * Lists every dose of the log, replacing the today-only list set by onDosesLoaded.
     */
    private fun onShowMoreClick(ignored: View?) {
        doseListAdapter.submitDoses(novoDoses)
        requireBinding().showMoreButton.hide()
    }

    private fun showEmotionTracking() {
        EmotionTrackingFragment.newInstance().show(childFragmentManager, "emotion_tracking_fragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
            View {
        binding = InsulinDoseFragmentBinding.inflate(inflater, container, false)

        navController = findNavController()

        val toolbar = requireBinding().doseSelectionToolbar.rootView
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        toolbar.title = getString(R.string.ralnenex_selectDoses_title)
        toolbar.setNavigationOnClickListener(this::onNavigationClick)

        doseLog = args.doseLog

        // Only a log holding exactly one dose is checked for an error, and showDoseError may hide
        // the list and buttons.
        if (doseLog.doses.size == 1) {
            showDoseError(doseLog.doses.first())
        }

        // novoDoses must be set here before onViewCreated starts observing, because onDosesLoaded
        // reads it.
        novoDoses = doseLog.toNovoDoses()
        requireBinding().doseList.adapter = doseListAdapter
        doseListAdapter.setDoses(novoDoses)

        // A log with no doses names no pen: it lists nothing and offers no pen settings.
        val systemId = doseLog.doses.firstOrNull()?.systemId ?: return requireBinding().root
        requireBinding().insulinPenInfo.setOnClickListener {
            navigateTo(destination = InsulinDoseFragmentDirections.actionInsulinDoseFragmentToRalnenexSettingsFragment(systemId))
        }

        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this).get(InsulinDoseViewModel::class.java)

        // An empty log requests no pen, so ralneNex stays null and a save attempt shows the
        // missing-info toast.
        doseLog.doses.firstOrNull()?.systemId?.let { systemId ->
            viewModel.getPen(systemId).observe(viewLifecycleOwner) { onPenLoaded(systemId, it) }
        }

        // Each new emission replaces savedDoses and resubmits the list, which also resets an
        // expanded show-more list.
        viewModel.savedDoses().observe(viewLifecycleOwner, this::onDosesLoaded)

        requireBinding().showMoreButton.setOnClickListener(this::onShowMoreClick)

        requireBinding().saveButton.setOnClickListener(this::onSaveClick)
    }

    private fun requireBinding() = binding!!

    private fun showDoseError(dose: Dose) {
        // A completed medication course with no pen flags is not treated as an error, so the list
        // stays usable.
        if (dose.statusReporter.contains(StatusReporter.Flag.MEDICATION_COURSE_COMPLETE) &&
            dose.penStatus.hasAnyFlags() == false)
            return

        // The error text is built from both the status reporter and the pen status. The list, save
        // button and show-more button are hidden so the errored log cannot be saved.
        val error = NovoError.getError(dose.statusReporter, dose.penStatus)
        requireBinding().doseErrorText.text = error.message

        requireBinding().doseErrorText.show()
        requireBinding().errorIcon.show()
        requireBinding().doseList.hide()

        requireBinding().saveButton.hide()
        requireBinding().showMoreButton.hide()
    }

    /**
     * On any dismissed dialog this fragment listens to, it goes to the main screen through the
     * action, guarded by navigateTo.
     */
    override fun onDismiss(dialog: DialogInterface) {
        navigateTo(R.id.action_insulinDoseFragment_to_mainFragment)
    }

    companion object
}
