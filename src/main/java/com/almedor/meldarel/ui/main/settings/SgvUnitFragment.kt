/*
 * Lets the user pick the blood sugar display unit from a two-button radio group that reads and
 * writes AppSettings directly. onCreateView restores the stored unit into the buttons before
 * attaching the change listener, so the restore itself does not write back. Later checks store
 * "mmol/l" or "mg/dl" and then observe the view model's result to toast any error. The view model
 * is fetched in onViewCreated, and the binding exists only between onCreateView and onDestroyView.
 */
package com.almedor.meldarel.ui.main.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.binding.SgvUnitFragmentBinding
import app.repository.AppSettings
import com.almedor.meldarel.R
import com.almedor.meldarel.model.DataWrapper
import viewmodel.SgvUnitViewModel

class SgvUnitFragment : Fragment() {
    companion object

    private var _binding: SgvUnitFragmentBinding? = null
    /**
     * Non-null accessor, valid only between onCreateView and onDestroyView; outside that window
     * the !! throws.
     */
    private val binding get() = _binding!!

    private lateinit var viewModel: SgvUnitViewModel

    private fun onBackClick(@Suppress("UNUSED_PARAMETER") v: View) {
        requireActivity().onBackPressed()
    }
    /**
     * Only the two known button ids store a unit. Any other id, such as -1 from a cleared group,
     * stores nothing but still starts observing.
     */
    private fun onUnitChecked(@Suppress("UNUSED_PARAMETER") v: RadioGroup?, checkedId: Int) {
        if (checkedId == binding.unitMmolRadioButton.id) {
            AppSettings.setGlucoseUnit("mmol/l")
        } else if (checkedId == binding.unitMgRadioButton.id) {
            AppSettings.setGlucoseUnit("mg/dl")
        }
        observeViewModel()
    }
    /**
     * Pads the root at the top and bottom by the system bar insets so content clears the status
     * and navigation bars. Left and right padding are untouched, and the insets are returned
     * unchanged rather than consumed.
     */
    private fun applyInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val insetSystemBar = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val notch = insetSystemBar.top
        val bottomNav = insetSystemBar.bottom
        v.updatePadding(top = notch, bottom = bottomNav)
        return insets
    }

    private fun observeViewModel() {
        viewModel.result.observe(viewLifecycleOwner) { result -> showErrorToast(result)}
    }

    private fun showErrorToast(wrapper: DataWrapper<String>) {
        if (wrapper.status == DataWrapper.Status.ERROR) {
            Toast.makeText(context, wrapper.message, Toast.LENGTH_LONG).show()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SgvUnitFragmentBinding.inflate(inflater, container, false)
        val view = binding.root

        // Assign toolbar as "support action bar" (to get consistent action bar UI behaviour
        // for each sdk version (auto scroll to top, size, ...)
        val toolbar: Toolbar = binding.unitToolbar.root
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        toolbar.title = getString(R.string.settings_bloodSugarUnit)
        toolbar.setNavigationOnClickListener { v -> onBackClick(v) }

        // A stored value other than these two exact strings leaves both buttons unchecked. This
        // runs before the listener is attached below, so restoring the choice does not call
        // onUnitChecked.
        val unit = AppSettings.getGlucoseUnit()
        if (unit == "mmol/l") {
            binding.unitMmolRadioButton.isChecked = true
        } else if (unit == "mg/dl") {
            binding.unitMgRadioButton.isChecked = true
        }

        binding.unitRadioGroup.setOnCheckedChangeListener { v, id -> onUnitChecked(v, id) }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not hold the destroyed view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this)[SgvUnitViewModel::class.java]

        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets -> applyInsets(v, insets)}
    }
}
