/*
 * Shows the about screen: a toolbar that goes back, the about text with the app version filled in,
 * an optional extra text, and an identifier line. The extra text is shown only when AppSettings
 * reports the sensor feature. The binding exists only between onCreateView and onDestroyView.
 * onViewCreated then pads the root view so that its content clears the system bars.
 */
package com.almedor.meldarel.ui.main.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import app.binding.AboutFragmentBinding
import app.bob.DeviceInfo
import app.bob.hide
import app.bob.show
import app.repository.AppSettings
import com.almedor.meldarel.R

class AboutFragment : Fragment() {

    private var _binding: AboutFragmentBinding? = null
    /**
     * This throws if it is used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    private val onBackClicked = { _: View ->
        requireActivity().onBackPressed()
    }

    /**
     * Pads the top and bottom by the status-bar and navigation-bar heights. It returns the insets
     * unconsumed, so child views still receive them.
     */
    private fun applyInsets(root: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        root.updatePadding(top = bars.top, bottom = bars.bottom)
        return insets
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = AboutFragmentBinding.inflate(inflater, container, false)
        val view = binding.root

        val toolbar = binding.toolbar.root
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        toolbar.title = getString(R.string.settings_about)
        toolbar.setNavigationOnClickListener(onBackClicked)

        // The "[appVersion]" token is replaced with DeviceInfo's text. If the string resource
        // lacks the token, the text is shown unchanged.
        val text = getString(R.string.settings_about_text)
            .replace("[appVersion]", DeviceInfo.getVersionInfo())

        binding.aboutText.text = text

        // Both branches set the visibility explicitly, so the result does not depend on the
        // layout's default.
        if (AppSettings.hasFreeStyleLibre()) {
            binding.additionalText.show()
            binding.additionalText.text = getString(R.string.settings_about_freeStyleLibre)
        } else {
            binding.additionalText.hide()
        }

        // The "[date]" and "[version]" placeholders are filled with fixed literals, not with
        // DeviceInfo's version info.
        val udi = "UDI (01)860004587309(11)[date](21)[version]a"
            .replace("[date]", "250930")
            .replace("[version]", "205")

        binding.udiText.text = udi

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment outlives its view, so the binding is dropped here and the destroyed view
        // hierarchy is not kept alive.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener is registered only once the view exists.
        ViewCompat.setOnApplyWindowInsetsListener(view, ::applyInsets)
    }
}
