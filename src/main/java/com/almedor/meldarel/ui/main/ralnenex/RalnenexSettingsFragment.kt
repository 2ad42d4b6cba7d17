/*
 * Lets the user pick an insulin type and brand for the pen given by the penId navigation argument,
 * and save them after confirmation. The view model loads the pen as observable data, and bindPen
 * copies its type and brand into insulinType and insulinBrand and fills the dropdowns. Picking a
 * type refills the brand list and may reset the brand. Save validates both fields, asks for
 * confirmation, then builds a RalneNex and hands it to the view model, going back once the save
 * reports success.
 */
package com.almedor.meldarel.ui.main.ralnenex

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import app.binding.RalnenexSettingsFragmentBinding
import app.bob.hide
import app.bob.shake
import app.bob.show
import app.ui.base.AppActionsFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.almedor.meldarel.R
import com.almedor.meldarel.model.RalneNex
import viewmodel.NovopenSettingsFragmentArgs
import viewmodel.NovopenSettingsViewModel
import java.util.Locale

class RalnenexSettingsFragment : AppActionsFragment() {
    private var _binding: RalnenexSettingsFragmentBinding? = null
    private val binding get() = _binding!!
    /**
     * Supplies penId, used both to load the pen and as the id of the saved RalneNex.
     */
    private val args: NovopenSettingsFragmentArgs by navArgs()

    private lateinit var viewModel: NovopenSettingsViewModel

    /**
     * Current selections, filled from the loaded pen or from the dropdowns and read when saving.
     */
    private var insulinType: RalneNex.InsulinType? = null
    private var insulinBrand: RalneNex.InsulinBrand? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = RalnenexSettingsFragmentBinding.inflate(inflater, container, false)
        val root = binding.root

        // Initialize toolbar
        val toolbar = binding.toolbar.rootView
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        toolbar.title = getString(R.string.ralnenex_insulinPen_settings_title)
        toolbar.setNavigationOnClickListener { onNavigateUp(it) }

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this)[NovopenSettingsViewModel::class.java]

        // Init UI
        // Insulin type
        val insulinTypes = RalneNex.InsulinType.values().map { it.getName(requireContext()) }
        val typeAdapter =
            ArrayAdapter(requireContext(), R.layout.insulin_menu_item, insulinTypes)
        val typeEditText = (binding.insulinTypeMenu.editText as AutoCompleteTextView)
        typeEditText.setAdapter(typeAdapter)

        // Insulin brand
        val insulinBrands = RalneNex.InsulinBrand.values().map { it.title }
        val brandAdapter =
            ArrayAdapter(requireContext(), R.layout.insulin_menu_item, insulinBrands)
        val brandEditText = (binding.insulinBrandMenu.editText as AutoCompleteTextView)
        brandEditText.setAdapter(brandAdapter)

        // On a fresh fragment no type is chosen yet, so the brand menu stays disabled until the
        // pen loads or a type is picked.
        if (insulinType == null)
            binding.insulinBrandMenu.isEnabled = false

        // Observe pen setting
        viewModel.loadPen(args.penId).observe(viewLifecycleOwner) { pen ->
            bindPen(brandAdapter, typeEditText, brandEditText, pen)
        }

        typeEditText.setOnItemClickListener { parent, view, pos, id ->
            onInsulinTypeSelected(brandAdapter, brandEditText, parent, view, pos, id)
        }
        brandEditText.setOnItemClickListener { parent, view, pos, id ->
            onBrandSelected(insulinBrands, parent, view, pos, id)
        }

        binding.saveButton.setOnClickListener {
            onSaveClicked(it)
        }
    }

    /**
     * A null pen leaves the selections untouched but still reveals both menus and hides the
     * loading spinner.
     */
    private fun bindPen(
        brandAdapter: ArrayAdapter<String>,
        typeEditText: AutoCompleteTextView,
        brandEditText: AutoCompleteTextView,
        pen: RalneNex?
    ) {
        pen?.let {
            insulinType = pen.insulinType
            insulinBrand = pen.insulinBrand
            binding.insulinBrandMenu.isEnabled = true
            brandAdapter.clear()
            val brands = RalneNex.InsulinBrand.allByType(insulinType).map { it.title }
            brandAdapter.addAll(brands)
            // Passing false to setText turns off filtering, so the dropdown keeps listing every
            // item rather than only those matching the text.
            typeEditText.setText(pen.insulinType.getName(requireContext()), false)
            brandEditText.setText(pen.insulinBrand.title, false)
        }
        binding.insulinTypeMenu.show()
        binding.insulinBrandMenu.show()
        binding.loadingSpinner.hide()
    }

    private fun onInsulinTypeSelected(
        brandAdapter: ArrayAdapter<String>,
        brandEditText: AutoCompleteTextView,
        parent: AdapterView<*>,
        view: View,
        pos: Int,
        id: Long
    ) {
        // ArrayAdapter reports an item's position as its id, so id 0 is the first listed type and
        // becomes LONG_ACTING, 1 becomes FAST_ACTING, and any other id clears the type.
        insulinType = when (id) {
            0L -> RalneNex.InsulinType.LONG_ACTING
            1L -> RalneNex.InsulinType.FAST_ACTING
            else -> null
        }
        binding.insulinBrandMenu.isEnabled = true
        val brands = RalneNex.InsulinBrand.allByType(insulinType).map { it.title }
        brandAdapter.clear()
        brandAdapter.addAll(RalneNex.InsulinBrand.allByType(insulinType).map { it.title })
        // Keeps the current brand only if it belongs to the newly chosen type; otherwise the first
        // brand of that type is shown and stored, resolved from its title through fromString.
        if (insulinBrand?.insulinType != insulinType) {
            // Change brand as well
            brandEditText.setText(brands.first(), false)
            insulinBrand = RalneNex.InsulinBrand.fromString(brands.first())
        }
    }

    private fun onBrandSelected(
        insulinBrands: List<String>,
        parent: AdapterView<*>,
        view: View,
        pos: Int,
        id: Long
    ) {
        // Maps the picked position to a title in the list passed in and resolves that title back
        // to a brand.
        insulinBrand = RalneNex.InsulinBrand.fromString(insulinBrands[pos])
    }

    private fun onSaveClicked(it: View) {
        // Save pen
        if (validateSelection(insulinType, insulinBrand)) {
            val dialog = MaterialAlertDialogBuilder(requireContext()).create()
            // The confirmation text comes from a string resource; its [insulinType] and
            // [insulinBrand] placeholders are replaced with the lowercased type name and the brand
            // title.
            val message = getString(R.string.ralnenex_insulinPen_confirmChange)
                .replace(
                    "[insulinType]",
                    insulinType?.getName(requireContext()).toString().lowercase(Locale.getDefault())
                )
                .replace("[insulinBrand]", insulinBrand?.title.toString())
            dialog.setMessage(message)
            // Yes runs onConfirm, while the neutral Cancel button only dismisses the dialog.
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.common_yes),
                this::onConfirm)
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.common_cancel),
                this::onCancel)
            dialog.show()
        }
    }

    private fun onConfirm(di: DialogInterface, i: Int) {
        // The non-null assertions rely on validateSelection having passed before the dialog was
        // shown.
        savePen(RalneNex(args.penId, insulinType!!, insulinBrand!!))
        di.dismiss()
    }

    private fun onCancel(di: DialogInterface, i: Int) = di.dismiss()

    private fun savePen(ralneNex: RalneNex) {
        viewModel.savePen(ralneNex).observe(viewLifecycleOwner) { success ->
            handleSaveResult(success)
        }
    }

    /**
     * Only true leaves the screen through the back action; false is just logged, so the user stays
     * here.
     */
    private fun handleSaveResult(success: Boolean) {
        when (success) {
            true -> {
                Log.d("NovoSettings", "Success")
                requireActivity().onBackPressed()
            }
            false -> {
                Log.d("NovoSettings", "Loading")
            }
        }
    }

    /**
     * Checks the type first, so when both are missing only the type menu shakes; returns true only
     * when both are set.
     */
    private fun validateSelection(
        insulinType: RalneNex.InsulinType?,
        insulinBrand: RalneNex.InsulinBrand?
    ): Boolean {
        if (insulinType == null) {
            binding.insulinTypeMenu.shake()
            return false
        } else if (insulinBrand == null) {
            binding.insulinBrandMenu.shake()
            return false
        }
        return true
    }

    private fun onNavigateUp(view: View) = requireActivity().onBackPressed()

    companion object
}
