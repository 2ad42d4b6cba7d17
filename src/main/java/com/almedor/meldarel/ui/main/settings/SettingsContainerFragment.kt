/*
 * Renders the settings screen and its mood picker. onCreateView inflates the binding and installs
 * the toolbar. onViewCreated gets the SubscriptionViewModel, applies system-bar insets, builds the
 * mood picker when the current language offers any non-Happy mood, shows the version and region,
 * and wires the buttons. A mood tap goes through a per-mood handler that checks the premium flag
 * captured at setup, or the Pumpkin/Frosty unlock flags set by the purchase listener. Then
 * selectMood restyles the buttons, stores the language with that mood and reconfigures Messages.
 * The binding is usable only between onCreateView and onDestroyView.
 */
package com.almedor.meldarel.ui.main.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.ui.base.AppActionsFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.almedor.meldarel.R
import com.almedor.meldarel.model.CGMType
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.Language
import com.almedor.meldarel.model.Mood
import com.almedor.meldarel.model.Region
import app.binding.SettingsContainerFragmentBinding
import navargs.SettingsContainerFragmentArgs
import app.repository.AppSettings
import app.bob.DeviceInfo
import app.bob.Messages
import app.bob.animateTextSize
import app.bob.hide
import app.bob.setTint
import app.bob.setVisible
import app.bob.show

/**
 * Button handlers below are public and take a View so they can serve as click callbacks; most of
 * them read and write the global AppSettings rather than fragment state.
 */
class SettingsContainerFragment : AppActionsFragment() {
    companion object

    /**
     * Backing field for binding: assigned in onCreateView and set back to null in onDestroyView,
     * so the fragment does not keep the view hierarchy after its view is destroyed.
     */
    private var _binding: SettingsContainerFragmentBinding? = null
    /**
     * Navigation arguments; only showBackButton is read, in onViewCreated.
     */
    private val args: SettingsContainerFragmentArgs by navArgs()
    /**
     * Assigned in onViewCreated before setupMoodSelection runs, which needs it for
     * addPurchaseListener; observeStatus also reads it, so neither may run before that assignment.
     */
    private lateinit var viewModel: SubscriptionViewModel
    /**
     * Cached in onCreateView; every use goes through ?. so a null controller turns navigation into
     * a no-op instead of a crash.
     */
    private var navController: NavController? = null
    /**
     * Set only by the purchase listener and never persisted here: they let Pumpkin and Frosty be
     * chosen without premium for the life of this fragment instance, and start false again on a
     * new instance.
     */
    private var pumpkinUnlocked = false
    private var frostyUnlocked = false

    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Reads AppSettings on every access, so after selectMood stores a new language, later reads
     * already see the new mood.
     */
    private val language: Language get() = AppSettings.language

    /**
     * Toolbar navigation taps arrive here and are forwarded to the activity's back handling.
     */
    fun onNavigateUpClicked(view: View) {
        requireActivity().onBackPressed()
    }

    /**
     * Replaces only top and bottom padding with the system-bar insets and keeps left and right;
     * for example, a 24 px status bar and a 48 px navigation bar give top 24 and bottom 48,
     * overwriting any top or bottom padding from the layout. The insets are returned unconsumed,
     * so child views still receive them.
     */
    private fun applyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val padding = insets.getInsets(WindowInsetsCompat.Type.systemBars())

        view.setPadding(view.paddingLeft, padding.top, view.paddingRight, padding.bottom)

        return insets
    }

    /**
     * Bound to the replay-tutorial button: it only clears the tutorialCompleted flag and pops this
     * screen off the back stack; no other setting is touched.
     */
    fun onClearDataClicked(view: View) {
        AppSettings.tutorialCompleted = false
        navController?.popBackStack()
    }

    /**
     * Logging out happens only after the positive button of this dialog is pressed.
     */
    fun onLogOutClicked(view: View) {
        showLogOutDialog(getString(R.string.settings_logOut_confirm))
    }

    /**
     * Scrolls the horizontal mood row to its right end only when the stored mood is Pumpkin or
     * Frosty; for any other mood the row keeps its starting position. Runs through post() from
     * onViewCreated so the row is already measured.
     */
    fun scrollToMoodSection() {
        if (AppSettings.mood == Mood.PUMPKIN || AppSettings.mood == Mood.FROSTY) {
            binding.moodHorizontalScroll.fullScroll(View.FOCUS_RIGHT)
        }
    }

    fun onPregnancyModeClicked(view: View) {
        navController?.navigate(R.id.action_settingsFragment_to_pregnancyModeFragment)
    }

    /**
     * Opens a site chosen by the configured CGM source type; any other type, including none, does
     * nothing.
     */
    fun onCgmLogoClicked(view: View) {
        when (AppSettings.CgmSource.type) {
            CGMType.DEXCOM_OAUTH2 -> openInCustomTab("https://www.dexcom.com")
            CGMType.FREESTYLE_LIBRE -> openInCustomTab("https://www.freestyle.abbott")
            else -> return
        }
    }

    /**
     * Happy needs no premium check; tapping the mood that is already stored does nothing.
     */
    fun onHappyMoodClicked(view: View) {
        if (AppSettings.mood != Mood.HAPPY) {
            selectMood(Mood.HAPPY)
            observeStatus()
        }
    }

    /**
     * Same pattern for every premium mood: isPremium is the value captured when setupMoodSelection
     * ran, not re-read at tap time. Without premium, the tap navigates to the subscription screen
     * and the stored mood is left unchanged.
     */
    fun onSnarkyMoodClicked(isPremium: Boolean, view: View) {
        if (AppSettings.mood != Mood.SNARKY) {
            if (isPremium) {
                selectMood(Mood.SNARKY)
                observeStatus()
            } else {
                navController?.navigate(R.id.action_settingsFragment_to_subscriptionFragment)
            }
        }
    }

    fun onKarenMoodClicked(isPremium: Boolean, view: View) {
        if (AppSettings.mood != Mood.KAREN) {
            if (isPremium) {
                selectMood(Mood.KAREN)
                observeStatus()
            } else {
                navController?.navigate(R.id.action_settingsFragment_to_subscriptionFragment)
            }
        }
    }

    fun onDadBobMoodClicked(isPremium: Boolean, view: View) {
        if (AppSettings.mood != Mood.DADBOB) {
            if (isPremium) {
                selectMood(Mood.DADBOB)
                observeStatus()
            } else {
                navController?.navigate(R.id.action_settingsFragment_to_subscriptionFragment)
            }
        }
    }

    fun onCineManMoodClicked(isPremium: Boolean, view: View) {
        if (AppSettings.mood != Mood.CINEMAN) {
            if (isPremium) {
                selectMood(Mood.CINEMAN)
                observeStatus()
            } else {
                navController?.navigate(R.id.action_settingsFragment_to_subscriptionFragment)
            }
        }
    }

    /**
     * Pumpkin can also be chosen without premium once the purchase listener has set
     * pumpkinUnlocked.
     */
    fun onPumpkinMoodClicked(isPremium: Boolean, view: View) {
        if (AppSettings.mood != Mood.PUMPKIN) {
            if (isPremium || pumpkinUnlocked) {
                selectMood(Mood.PUMPKIN)
                observeStatus()
            } else {
                navController?.navigate(R.id.action_settingsFragment_to_subscriptionFragment)
            }
        }
    }

    /**
     * Frosty likewise accepts frostyUnlocked as an alternative to premium.
     */
    fun onFrostyMoodClicked(isPremium: Boolean, view: View) {
        if (AppSettings.mood != Mood.FROSTY) {
            if (isPremium || frostyUnlocked) {
                selectMood(Mood.FROSTY)
                observeStatus()
            } else {
                navController?.navigate(R.id.action_settingsFragment_to_subscriptionFragment)
            }
        }
    }

    fun onHappyMomMoodClicked(isPremium: Boolean, view: View) {
        if (AppSettings.mood != Mood.HAPPYMOM) {
            if (isPremium) {
                selectMood(Mood.HAPPYMOM)
                observeStatus()
            } else {
                navController?.navigate(R.id.action_settingsFragment_to_subscriptionFragment)
            }
        }
    }

    /**
     * The dialog is dismissed before logout runs.
     */
    fun onLogOutConfirmed(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        logout()
    }

    private fun onLogOutCancelled(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * The observer is tied to viewLifecycleOwner, so it is removed automatically when the view is
     * destroyed.
     */
    private fun observeStatus() {
        viewModel.accountState.observe(viewLifecycleOwner) { state ->
            handleStatus(state)
        }
    }

    /**
     * Only ERROR produces feedback, as a long toast with the wrapper's message; every other status
     * is ignored.
     */
    private fun handleStatus(state: DataWrapper<*>) {
        when (state.status) {
            DataWrapper.Status.ERROR -> Toast.makeText(context, state.message, Toast.LENGTH_LONG).show()
            else -> {}
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = SettingsContainerFragmentBinding.inflate(inflater, container, false)
        val settingsContainer = binding.root

        navController = findNavController()

        // The host must be an AppCompatActivity, otherwise this cast throws; the toolbar becomes
        // the activity's support action bar.
        val toolbar = binding.settingsToolbar.root
        (activity as AppCompatActivity).setSupportActionBar(toolbar)

        toolbar.setNavigationOnClickListener { view ->
            onNavigateUpClicked(view)
        }

        return settingsContainer
    }

    /**
     * Clearing the binding here pairs with its creation in onCreateView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Builds the accessibility label of each of the eight mood buttons from its display name. The
     * given mood gets the "selected" string and the rest get "unselected", so when the mood is one
     * of these eight, exactly one button is announced as selected.
     */
    private fun updateMoodDescriptions(mood: Mood) {
        val happyName = Mood.HAPPY.displayName(requireContext())
        val snarkyName = Mood.SNARKY.displayName(requireContext())
        val karenName = Mood.KAREN.displayName(requireContext())
        val dadbobName = Mood.DADBOB.displayName(requireContext())
        val cinemanName =  Mood.CINEMAN.displayName(requireContext())
        val pumpkinName =  Mood.PUMPKIN.displayName(requireContext())
        val frostyName =  Mood.FROSTY.displayName(requireContext())
        val happymomName =  Mood.HAPPYMOM.displayName(requireContext())
        val happyMoodContentDesc = if (mood == Mood.HAPPY) {
            getString(R.string.accessibility_mood_selected, happyName)
        } else {
            getString(R.string.accessibility_mood_unselected, happyName)
        }
        binding.moodHappyButton.setContentDescription(happyMoodContentDesc)

        val snarkyMoodContentDesc = if (mood == Mood.SNARKY) {
            getString(R.string.accessibility_mood_selected, snarkyName)
        } else {
            getString(R.string.accessibility_mood_unselected, snarkyName)
        }
        binding.moodSnarkyButton.setContentDescription(snarkyMoodContentDesc)

        val karenMoodContentDesc = if (mood == Mood.KAREN) {
            getString(R.string.accessibility_mood_selected, karenName)
        } else {
            getString(R.string.accessibility_mood_unselected, karenName)
        }
        binding.moodKarenButton.setContentDescription(karenMoodContentDesc)

        val dadBobMoodContentDesc = if (mood == Mood.DADBOB) {
            getString(R.string.accessibility_mood_selected, dadbobName)
        } else {
            getString(R.string.accessibility_mood_unselected, dadbobName)
        }
        binding.moodDadBobButton.setContentDescription(dadBobMoodContentDesc)

        val cineManMoodContentDesc = if (mood == Mood.CINEMAN) {
            getString(R.string.accessibility_mood_selected, cinemanName)
        } else {
            getString(R.string.accessibility_mood_unselected, cinemanName)
        }
        binding.moodCineManButton.setContentDescription(cineManMoodContentDesc)

        val pumpkinMoodContentDesc = if (mood == Mood.PUMPKIN) {
            getString(R.string.accessibility_mood_selected, pumpkinName)
        } else {
            getString(R.string.accessibility_mood_unselected, pumpkinName)
        }
        binding.moodPumpkinButton.setContentDescription(pumpkinMoodContentDesc)

        val frostyMoodContentDesc = if (mood == Mood.FROSTY) {
            getString(R.string.accessibility_mood_selected, frostyName)
        } else {
            getString(R.string.accessibility_mood_unselected, frostyName)
        }
        binding.moodFrostyButton.setContentDescription(frostyMoodContentDesc)

        val happyMomMoodContentDesc = if (mood == Mood.HAPPYMOM) {
            getString(R.string.accessibility_mood_selected, happymomName)
        } else {
            getString(R.string.accessibility_mood_unselected, happymomName)
        }
        binding.moodHappyMomButton.setContentDescription(happyMomMoodContentDesc)

    }

    /**
     * Applies the mood color to the selected button, enlarges its label and shows
     * the description of the given mood.
     */
    private fun applyMoodStyle(mood: Mood) {
        // The selected button gets the mood's own color resource; every other button gets the
        // shared moodBackground color.
        val moodColor = ContextCompat.getColor(requireContext(), mood.color)
        val backgroundColor = ContextCompat.getColor(requireContext(), R.color.moodBackground)

        // getDimension returns pixels, and getTextSize used below also reports pixels, so each
        // animation goes between sizes in the same unit.
        val selectedSize = resources.getDimension(R.dimen.text_size_16sp)
        val defaultSize = resources.getDimension(R.dimen.text_size_12sp)

        // Each button's background drawable is tinted in place: moodColor when it matches the
        // mood, otherwise backgroundColor.
        val happyButtonBackground: Drawable = binding.moodHappyButton.background
        val newHappyBackgroundColor = if (mood == Mood.HAPPY) moodColor else backgroundColor
        setTint(happyButtonBackground, newHappyBackgroundColor)
        val snarkyButtonBackground: Drawable = binding.moodSnarkyButton.background
        val newSnarkyBackgroundColor = if (mood == Mood.SNARKY) moodColor else backgroundColor
        setTint(snarkyButtonBackground, newSnarkyBackgroundColor)
        val dadbobButtonBackground: Drawable = binding.moodDadBobButton.background
        val newDadBobBackgroundColor = if (mood == Mood.DADBOB) moodColor else backgroundColor
        setTint(dadbobButtonBackground, newDadBobBackgroundColor)
        val cinemanButtonBackground: Drawable = binding.moodCineManButton.background
        val newCineManBackgroundColor = if (mood == Mood.CINEMAN) moodColor else backgroundColor
        setTint(cinemanButtonBackground, newCineManBackgroundColor)
        val karenButtonBackground: Drawable = binding.moodKarenButton.background
        val newKarenBackgroundColor = if (mood == Mood.KAREN) moodColor else backgroundColor
        setTint(karenButtonBackground, newKarenBackgroundColor)
        val pumpkinButtonBackground: Drawable = binding.moodPumpkinButton.background
        val newPumpkinBackgroundColor = if (mood == Mood.PUMPKIN) moodColor else backgroundColor
        setTint(pumpkinButtonBackground, newPumpkinBackgroundColor)
        val frostyButtonBackground: Drawable = binding.moodFrostyButton.background
        val newfrostyBackgroundColor = if (mood == Mood.FROSTY) moodColor else backgroundColor
        setTint(frostyButtonBackground, newfrostyBackgroundColor)
        val happymomButtonBackground: Drawable = binding.moodHappyMomButton.background
        // HappyMom is the one exception: when selected it is tinted with colorPrimary instead of
        // its mood.color.
        val newhappymomBackgroundColor = if (mood == Mood.HAPPYMOM) ContextCompat.getColor(
            requireContext(), R.color.colorPrimary
        ) else backgroundColor
        setTint(happymomButtonBackground, newhappymomBackgroundColor)

        // Each label animates from its current size to the target, so the newly chosen label grows
        // toward the 16sp dimension and the previous one shrinks back toward the 12sp dimension.
        animateTextSize(binding.moodHappyText, binding.moodHappyText.getTextSize(), if (mood == Mood.HAPPY) selectedSize else defaultSize)
        animateTextSize(binding.moodSnarkyText, binding.moodSnarkyText.getTextSize(), if (mood == Mood.SNARKY) selectedSize else defaultSize)
        animateTextSize(binding.moodDadBobText, binding.moodDadBobText.getTextSize(), if (mood == Mood.DADBOB) selectedSize else defaultSize)
        animateTextSize(binding.moodCineManText, binding.moodCineManText.getTextSize(), if (mood == Mood.CINEMAN) selectedSize else defaultSize)
        animateTextSize(binding.moodKarenText, binding.moodKarenText.getTextSize(), if (mood == Mood.KAREN) selectedSize else defaultSize)
        animateTextSize(binding.moodPumpkinText, binding.moodPumpkinText.getTextSize(), if (mood == Mood.PUMPKIN) selectedSize else defaultSize)
        animateTextSize(binding.moodFrostyText, binding.moodFrostyText.getTextSize(), if (mood == Mood.FROSTY) selectedSize else defaultSize)
        animateTextSize(binding.moodHappyMomText, binding.moodHappyMomText.getTextSize(), if (mood == Mood.HAPPYMOM) selectedSize else defaultSize)

        binding.aboutMoodText.setText(mood.description(requireContext()))
        // The pregnancy-mode note is visible only while HappyMom is the mood and pregnancy mode is
        // off in AppSettings.
        setVisible(binding.pregnancyModeNote, mood == Mood.HAPPYMOM && !AppSettings.isPregnancyModeEnabled)

        // Accessibility labels are refreshed after the visual change so they match the new
        // selection.
        updateMoodDescriptions(mood)
    }

    /**
     * Runs once per view, from onViewCreated: it hides moods the language lacks, styles the
     * current mood, shows the lock icons and installs the click and purchase listeners.
     */
    private fun setupMoodSelection() {
        // Read once; every click lambda below closes over this value, so a premium change after
        // this point is not seen until the view is created again.
        val isPremium = AppSettings.isPremium

        // Each optional mood's button and label are hidden when the current language does not
        // offer it; the Happy mood is never hidden.
        if (!language.hasOption(Mood.SNARKY)) {
            hide(binding.moodSnarkyButton)
            hide(binding.moodSnarkyText)
        }

        if (!language.hasOption(Mood.KAREN)) {
            hide(binding.moodKarenButton)
            hide(binding.moodKarenText)
        }

        if (!language.hasOption(Mood.DADBOB)) {
            hide(binding.moodDadBobButton)
            hide(binding.moodDadBobText)
        }

        if (!language.hasOption(Mood.CINEMAN)) {
            hide(binding.moodCineManButton)
            hide(binding.moodCineManText)
        }

        if (!language.hasOption(Mood.PUMPKIN)) {
            hide(binding.moodPumpkinButton)
            hide(binding.moodPumpkinText)
        }

        if (!language.hasOption(Mood.FROSTY)) {
            hide(binding.moodFrostyButton)
            hide(binding.moodFrostyText)
        }

        // Without HappyMom the pregnancy-mode note has no purpose, so it is hidden along with the
        // button and label.
        if (!language.hasOption(Mood.HAPPYMOM)) {
            hide(binding.moodHappyMomButton)
            hide(binding.moodHappyMomText)
            hide(binding.pregnancyModeNote)
        }


        // Styles whichever mood AppSettings holds now, before any tap can change it.
        applyMoodStyle(AppSettings.mood)

        // A lock icon is shown on every mood except Happy whenever the user is not premium.
        setVisible(binding.moodSnarkyLockIcon, !isPremium)
        setVisible(binding.moodKarenLockIcon, !isPremium)
        setVisible(binding.moodDadBobLockIcon, !isPremium)
        setVisible(binding.moodCineManLockIcon, !isPremium)
        setVisible(binding.moodFrostyLockIcon, !isPremium)
        setVisible(binding.moodPumpkinLockIcon, !isPremium)
        setVisible(binding.moodHappyMomLockIcon, !isPremium)

        binding.moodHappyButton.setOnClickListener { onHappyMoodClicked(it) }
        binding.moodSnarkyButton.setOnClickListener { onSnarkyMoodClicked(isPremium, it) }
        binding.moodKarenButton.setOnClickListener { onKarenMoodClicked(isPremium, it) }
        binding.moodDadBobButton.setOnClickListener { onDadBobMoodClicked(isPremium, it) }
        binding.moodCineManButton.setOnClickListener { onCineManMoodClicked(isPremium, it) }
        binding.moodPumpkinButton.setOnClickListener { onPumpkinMoodClicked(isPremium, it) }
        binding.moodFrostyButton.setOnClickListener { onFrostyMoodClicked(isPremium, it) }
        binding.moodHappyMomButton.setOnClickListener { onHappyMomMoodClicked(isPremium, it) }

        // When a purchase result reports Pumpkin or Frosty as enabled, the matching unlock flag is
        // set and its lock icon hidden; a false value leaves both untouched, so an unlock is never
        // taken back here.
        viewModel.addPurchaseListener(object : SubscriptionViewModel.ResultListener {
            override fun onResult(pumpkinEnabled: Boolean, frostyEnabled: Boolean) {
                if (pumpkinEnabled) {
                    pumpkinUnlocked = true
                    hide(binding.moodPumpkinLockIcon)
                }
                if (frostyEnabled) {
                    frostyUnlocked = true
                    hide(binding.moodFrostyLockIcon)
                }
            }
        })
    }

    /**
     * Runs on every resume, so the attribution logo follows CGM source changes made on other
     * screens. Each known source shows the attribution block with its own logo; any other source
     * hides the block.
     */
    override fun onResume() {
        super.onResume()
        when (AppSettings.CgmSource.type) {
            CGMType.DEXCOM_OAUTH2 -> {
                show(binding.cgmDataAttribution)
                binding.cgmDataLogo.setImageDrawable(
                    AppCompatResources.getDrawable(requireContext(), R.drawable.dexcom_logo_green)
                )
            }
            CGMType.FREESTYLE_LIBRE -> {
                show(binding.cgmDataAttribution)
                binding.cgmDataLogo.setImageDrawable(
                    AppCompatResources.getDrawable(requireContext(), R.drawable.freestyle_logo)
                )
            }
            else -> hide(binding.cgmDataAttribution)

        }
    }

    /**
     * The dialog is created first and its buttons are added afterwards. The positive button calls
     * onLogOutConfirmed, and the neutral one calls onLogOutCancelled, which only dismisses.
     */
    private fun showLogOutDialog(message: String) {
        val logOutText = getString(R.string.settings_logOutButton)

        val dialog = MaterialAlertDialogBuilder(requireContext()).create()
        dialog.setMessage(message)
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, logOutText) { dialog, which ->
            onLogOutConfirmed(dialog, which)
        }

        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.common_cancel)) { dialog, which ->
            onLogOutCancelled(dialog, which)
        }
        dialog.show()

    }

    /**
     * The ViewModel must be assigned before setupMoodSelection below, which registers the purchase
     * listener on it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment, so the ViewModel is kept across configuration changes of this
        // fragment and is not shared with other screens.
        viewModel = ViewModelProvider(this).get(SubscriptionViewModel::class.java)

        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            applyWindowInsets(v, insets)
        }

        // Removing the navigation icon hides the back arrow; the click listener set in
        // onCreateView stays installed.
        if (!args.showBackButton) {
            binding.settingsToolbar.toolbar.navigationIcon = null
        }

        // The picker is built only if the language offers at least one of the seven non-Happy
        // moods; otherwise the title, picker, description, note and divider are all hidden.
        if (language.hasSomeOption(listOf(Mood.SNARKY, Mood.KAREN, Mood.DADBOB, Mood.CINEMAN, Mood.PUMPKIN, Mood.FROSTY, Mood.HAPPYMOM))) {
            setupMoodSelection()
        } else {
            hide(binding.moodTitle)
            hide(binding.moodSelection)
            hide(binding.aboutMoodText)
            hide(binding.pregnancyModeNote)
            hide(binding.moodDivider)
        }

        // For example, with a version info of "2.1" the text becomes "Version 2.1 US" for
        // Region.US and "Version 2.1 EU" for every other region.
        var versionString = "Version " + DeviceInfo.getVersionInfo()
        versionString += if (AppSettings.region == Region.US) " US" else " EU"
        binding.versionText.text = versionString

        binding.replayTutorialButton.setOnClickListener { onClearDataClicked(it) }
        binding.signOutButton.setOnClickListener { onLogOutClicked(it) }

        // Posted so the scroll runs once the layout has been measured
        binding.moodHorizontalScroll.post { scrollToMoodSection() }

        binding.pregnancyModeButton.setOnClickListener { onPregnancyModeClicked(it) }

        binding.cgmDataLogo.setOnClickListener { onCgmLogoClicked(it) }
    }

    /**
     * Every branch restyles the picker and then stores language.withMood(mood) back into
     * AppSettings. Because language reads AppSettings each time, the mood is applied to whatever
     * language is current at that moment.
     */
    private fun selectMood(mood: Mood) {
        when (mood) {
            Mood.DADBOB -> {
                applyMoodStyle(Mood.DADBOB)
                AppSettings.language = language.withMood(Mood.DADBOB)
            }
            Mood.CINEMAN -> {
                applyMoodStyle(Mood.CINEMAN)
                AppSettings.language = language.withMood(Mood.CINEMAN)
            }
            Mood.SNARKY -> {
                applyMoodStyle(Mood.SNARKY)
                AppSettings.language = language.withMood(Mood.SNARKY)
            }
            Mood.KAREN -> {
                applyMoodStyle(Mood.KAREN)
                AppSettings.language = language.withMood(Mood.KAREN)
            }
            Mood.HAPPY -> {
                applyMoodStyle(Mood.HAPPY)
                AppSettings.language = language.withMood(Mood.HAPPY)
            }
            Mood.PUMPKIN -> {
                applyMoodStyle(Mood.PUMPKIN)
                AppSettings.language = language.withMood(Mood.PUMPKIN)
            }
            Mood.FROSTY -> {
                applyMoodStyle(Mood.FROSTY)
                AppSettings.language = language.withMood(Mood.FROSTY)
            }
            Mood.HAPPYMOM -> {
                applyMoodStyle(Mood.HAPPYMOM)
                AppSettings.language = language.withMood(Mood.HAPPYMOM)
            }
        }
        // Runs after the store so that Messages is configured with the language that already
        // carries the new mood.
        Messages.configure(requireContext(), AppSettings.language)
    }
}
