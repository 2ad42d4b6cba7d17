/*
 * Shows one team, chosen by the "team" fragment argument, as a member list that ends in an invite
 * row, and runs the team's actions through dialogs: invite, edit, set or clear a status, leave,
 * remove, and ban. Each action calls a TeamsViewModel method and observes the result against the
 * view lifecycle, reacting to its LOADING, ERROR and SUCCESS states. Most successes call
 * reloadTeam, which refetches the team, caches it in team, and pushes it into the toolbar, adapter
 * and description. The cached team decides which menu options appear. The dialog field holds the
 * last dialog shown so that onStop can dismiss it.
 */
package com.almedor.meldarel.ui.main.teams

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.almedor.meldarel.R
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.MemberStatus
import com.almedor.meldarel.model.Team
import com.almedor.meldarel.model.TeamMember

import app.binding.TeamFragmentBinding
import app.bob.DateFormatter
import app.bob.hide
import app.bob.setVisible
import app.bob.show
import app.bob.shake
import app.repository.AppSettings
import app.teams.TeamsViewModel
import app.ui.base.AppActionsFragment

class TeamFragment : AppActionsFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView. Code that runs inside observers tied
     * to viewLifecycleOwner may use it with !!, because those observers stop once the view is
     * destroyed.
     */
    private var binding: TeamFragmentBinding? = null
    /**
     * Assigned in onViewCreated. The listeners set up in onCreateView use it only when the user
     * taps or swipes, which happens after onViewCreated has run.
     */
    private lateinit var viewModel: TeamsViewModel
    /**
     * The dialog most recently shown by any show* method. Each new dialog overwrites it, so onStop
     * dismisses only this one.
     */
    private var dialog: AlertDialog? = null
    /**
     * Read from the required "team" argument and passed to every view model call.
     */
    private lateinit var teamId: String
    /**
     * The last team received from fetchTeam or updateTeam. It stays null until the first
     * successful load.
     */
    private var team: Team? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TeamFragmentBinding.inflate(inflater, container, false)
        val view = binding!!.root

        // A missing "team" argument throws here, so the fragment must always be opened with that
        // key.
        teamId = requireArguments().getString("team")!!

        val adapter = TeamMemberAdapter(requireContext())
        binding!!.memberList.adapter = adapter
        adapter.listener = object : TeamMemberAdapter.ItemClickListener {
            override fun onInviteClicked() {
                showInviteCode()
            }

            override fun onMemberClicked(member: TeamMember) {
                // Only the team owner or the tapped member themselves get a menu; anyone else
                // tapping a row sees nothing. team is read with !!, because member rows only exist
                // after updateTeamUi, which runs just after team is assigned.
                val isOwner = team!!.self?.isOwner ?: false
                val isSelf = member.isSelf

                if (!isOwner && !isSelf) {
                    return
                }

                val updateStatus = getString(R.string.groups_updateStatus_title)
                val clearStatus = getString(R.string.groups_action_clearStatus)
                val leaveGroup = getString(R.string.groups_action_leaveGroup)
                val remove = getString(R.string.groups_action_removeMember)
                val removeAndBan = getString(R.string.groups_action_removeAndBanMember)

                // On the user's own row the options are update and leave, plus clear when a status
                // is set. On another member's row, which only an owner reaches, the options are
                // remove, or remove and ban. For example, a member with no status gets [update,
                // leave].
                val options = if (isSelf) {
                    when (member.currentStatus) {
                        null -> listOf(updateStatus, leaveGroup)
                        else -> listOf(updateStatus, clearStatus, leaveGroup)
                    }
                } else {
                    listOf(remove, removeAndBan)
                }
                val optionAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, options)

                AlertDialog.Builder(context)
                    .setAdapter(optionAdapter) { dialog, position ->
                        val option = options[position]
                        // Options are matched by their displayed text rather than by position,
                        // because the list length changes with the case.
                        when {
                            option == updateStatus -> { showStatusDialog() }
                            // Clear is only offered on the user's own row, so updateMemberStatus,
                            // which uses team.self's id, acts on this same member.
                            option == clearStatus -> { updateMemberStatus(member.currentStatus) }
                            option == leaveGroup -> { showLeaveDialog() }
                            option == remove -> { showRemoveMemberDialog(member) }
                            option == removeAndBan -> { showBanDialog(member) }
                        }
                        dialog.dismiss()
                    }
                    .setTitle(member.firstname)
                    .setNegativeButton(getString(R.string.common_cancel), null)
                    .show()
            }

        }

        // A swipe resets the view model's state before refetching. The spinner is stopped by
        // reloadTeam's observer once a non-loading result arrives.
        binding!!.refreshLayout.setOnRefreshListener { viewModel.reset(); reloadTeam() }
        binding!!.menuButton.setOnClickListener {
            // The button does nothing until a team has loaded.
            val team = this.team ?: return@setOnClickListener
            val hasStatus = team.self?.currentStatus != null
            val updateStatus = getString(R.string.groups_updateStatus_title)
            val clearStatus = getString(R.string.groups_action_clearStatus)
            val inviteFriends = getString(R.string.groups_invite_title)
            val editGroup = getString(R.string.groups_editGroup_title)
            val leaveGroup = getString(R.string.groups_action_leaveGroup)

            // Owners also get edit group. Clear appears only when the user's own member entry has
            // a status. For example, an owner with a status sees five entries, and a non-owner
            // without one sees three.
            val options = if (isOwner()) {
                when {
                    hasStatus -> listOf(updateStatus, clearStatus, inviteFriends, editGroup, leaveGroup)
                    else -> listOf(updateStatus, inviteFriends, editGroup, leaveGroup)
                }
            } else {
                when {
                    hasStatus -> listOf(updateStatus, clearStatus, inviteFriends, leaveGroup)
                    else -> listOf(updateStatus, inviteFriends, leaveGroup)
                }
            }

            val optionAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, options)

            AlertDialog.Builder(context)
                .setAdapter(optionAdapter) { dialog, position ->
                    val option = options[position]
                    when {
                        option == inviteFriends -> { showInviteCode() }
                        option == editGroup -> { showEditTeamDialog() }
                        option == updateStatus -> { showStatusDialog() }
                        // Rereads the fragment's team field rather than the local copy taken when
                        // the menu opened, so a reload that finishes in between supplies the newer
                        // status.
                        option == clearStatus -> { updateMemberStatus(this@TeamFragment.team!!.self?.currentStatus) }
                        option == leaveGroup -> { showLeaveDialog() }
                    }
                    dialog.dismiss()
                }
                .setNegativeButton(getString(R.string.common_ok), null)
                .show()

        }

        // Column headers are set once, from settings and a string resource.
        binding!!.sgvHeader.text = AppSettings.Instance.sgvUnitLabel()
        binding!!.starsHeader.text = getString(R.string.time_today)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive by the fragment.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume, so changes made on other screens show when the user comes
        // back.
        reloadTeam()
    }

    override fun onStop() {
        super.onStop()
        // Dismisses the tracked dialog so that it does not stay open while the fragment is
        // stopped, then clears the field.
        dialog?.let {
            it.dismiss()
            dialog = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the same view model survives view recreation while the
        // fragment instance lives.
        viewModel = ViewModelProvider(this).get(TeamsViewModel::class.java)

        (activity as AppCompatActivity).setSupportActionBar(binding!!.toolbar)
        binding!!.toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    /**
     * Asks the team whether the logged-in user owns it. Returns false while no team is loaded.
     */
    private fun isOwner() = team?.isOwner(AppSettings.LoginMethod.Instance.currentUserId()) ?: false

    private fun reloadTeam() {
        // Each call attaches a new observer tied to the view lifecycle. It stops delivering once
        // the view is destroyed.
        viewModel.fetchTeam(teamId).observe(viewLifecycleOwner) { dataWrapper ->
            if (dataWrapper.status != DataWrapper.Status.LOADING) binding?.refreshLayout?.isRefreshing = false
            // Any settled result, success or error, ends the refresh spinner. Errors are not
            // otherwise shown here.
            when(dataWrapper.status) {
                DataWrapper.Status.LOADING -> {}
                DataWrapper.Status.ERROR -> {}
                DataWrapper.Status.SUCCESS -> {
                    // A success without data leaves the previous team and the UI unchanged.
                    if (dataWrapper.data != null) {
                        val team = dataWrapper.data as Team
                        this.team = team
                        updateTeamUi(team)
                    }
                }
            }
        }
    }

    private fun loadInviteCode() {
        viewModel.fetchInviteCode(teamId).observe(viewLifecycleOwner) { dataWrapper ->
            when(dataWrapper.status) {
                DataWrapper.Status.LOADING -> {}
                DataWrapper.Status.SUCCESS -> {
                    // Refreshes the cached team, which showInviteCode checks for an inviteCode
                    // before fetching again.
                    reloadTeam()
                    // The code is read with !!, so a SUCCESS result here must carry data.
                    showInviteCodeDialog(dataWrapper.data!!.code)
                }
                DataWrapper.Status.ERROR -> {
                    Toast.makeText(context, dataWrapper.message, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun updateTeamUi(team: Team) {
        // Called only from observers bound to viewLifecycleOwner or just after setting team, so
        // the binding is present.
        binding!!.toolbar.title = team.name
        (binding!!.memberList.adapter as TeamMemberAdapter).setMembers(team.activeMembers)
        binding!!.teamDescriptionText.text = team.description
    }

    private fun showInviteCode() {
        // Uses the cached code when the loaded team has one. Otherwise it fetches the code, and
        // the dialog opens from loadInviteCode's success branch instead of here.
        val inviteCode = team?.inviteCode ?: run {
            loadInviteCode()
            return
        }
        showInviteCodeDialog(inviteCode)
    }

    private fun showInviteCodeDialog(code: String) {
        // Returns without showing anything when the fragment is detached from its context.
        if (context == null) { return }

        val layoutInflater = LayoutInflater.from(context)
        val dialogLayout = layoutInflater.inflate(R.layout.share_code_dialog, null)
        val inviteCodeInput = dialogLayout.findViewById<TextInputEditText>(R.id.inviteCodeInput)
        val copyButton = dialogLayout.findViewById<Button>(R.id.copyButton)
        val shareButton = dialogLayout.findViewById<Button>(R.id.shareButton)

        inviteCodeInput.setText(code)

        // Fills the [code] and [link] placeholders in the message template. A template that lacks
        // either placeholder is left unchanged for that part.
        val shareText = getString(R.string.groups_invite_message)
            .replace("[code]", code)
            .replace("[link]", "https://invite-link.example/download")

        val d = AlertDialog.Builder(requireActivity())
            .setView(dialogLayout)
            .setPositiveButton(getString(R.string.common_ok), null)
            .show()
        // Tracked so that onStop can dismiss it.
        dialog = d

        copyButton.setOnClickListener { view ->
            val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Puts the code on the clipboard as plain text under a fixed label, then confirms with
            // a short toast.
            val clip = ClipData.newPlainText("Happy Bob clan invite code", code)
            clipboard.setPrimaryClip(clip)

            Toast.makeText(context, getString(R.string.groups_invite_copied), Toast.LENGTH_SHORT).show()
        }
        // Closes the invite dialog before handing the message to the system share chooser.
        shareButton.setOnClickListener {
            d.dismiss()
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, shareText)
                type = "text/plain"
            }

            val shareIntent = Intent.createChooser(sendIntent, getString(R.string.groups_invite_title))
            startActivity(shareIntent)
        }
    }

    private fun showEditTeamDialog() {
        // Editing needs both a context and a loaded team to prefill the fields.
        if (context == null || team == null) {
            return
        }

        val layoutInflater = LayoutInflater.from(context)
        val dialogLayout = layoutInflater.inflate(R.layout.edit_team_dialog, null)
        val teamNameTextField = dialogLayout.findViewById<TextInputLayout>(R.id.teamNameText)
        val teamDescriptionTextField = dialogLayout.findViewById<TextInputLayout>(R.id.teamDescriptionText)
        val saveText = dialogLayout.findViewById<TextView>(R.id.saveText)
        val saveButton = dialogLayout.findViewById<View>(R.id.saveButton)
        val closeButton = dialogLayout.findViewById<View>(R.id.closeButton)
        val busyIndicator = dialogLayout.findViewById<View>(R.id.busyIndicator)

        teamNameTextField.editText?.setText(team!!.name)
        teamDescriptionTextField.editText?.setText(team!!.description)
        busyIndicator.hide()

        val d = AlertDialog.Builder(requireActivity())
            .setView(dialogLayout)
            .setOnDismissListener { hideKeyboard() }
            .show()
        dialog = d

        closeButton.setOnClickListener { d.dismiss() }
        saveButton.setOnClickListener {
            // Both fields are trimmed. An empty name shakes its field and sends nothing, while an
            // empty description is sent as is.
            val name = teamNameTextField.editText?.text.toString().trim()
            val description = teamDescriptionTextField.editText?.text.toString().trim()
            if (name.isEmpty()) {
                teamNameTextField.shake()
                return@setOnClickListener
            }
            // Each tap starts a new request with its own observer. Disabling the button during
            // LOADING keeps a second tap from submitting again.
            viewModel.updateTeam(teamId, name, description).observe(viewLifecycleOwner) { dataWrapper ->
                when(dataWrapper.status) {
                    // While the request runs, the busy indicator replaces the save label and the
                    // button is disabled.
                    DataWrapper.Status.LOADING -> {
                        busyIndicator.show()
                        saveText.hide()
                        saveButton.isEnabled = false
                    }
                    // Restores the save label and button so the user can retry, and shows the
                    // server message.
                    DataWrapper.Status.ERROR -> {
                        busyIndicator.hide()
                        saveText.show()
                        saveButton.isEnabled = true
                        Toast.makeText(context, dataWrapper.message, Toast.LENGTH_LONG).show()
                    }
                    DataWrapper.Status.SUCCESS -> {
                        // The returned team replaces the cache and the UI directly, with no
                        // refetch.
                        if (dataWrapper.data != null) {
                            team = dataWrapper.data as Team
                            updateTeamUi(dataWrapper.data)
                        }
                        d.dismiss()
                    }
                }
            }
        }
    }

    private fun showStatusDialog() {
        // A status needs a context and a loaded team.
        if (context == null || team == null) {
            return
        }
        val self = team!!.self
        // A user without a member entry in this team cannot set a status.
        self ?: return

        val layoutInflater = LayoutInflater.from(context)
        val dialogLayout = layoutInflater.inflate(R.layout.status_dialog, null)
        val statusText = dialogLayout.findViewById<TextInputLayout>(R.id.statusTextInput)
        val saveText = dialogLayout.findViewById<TextView>(R.id.saveText)
        val saveButton = dialogLayout.findViewById<View>(R.id.saveButton)
        val closeButton = dialogLayout.findViewById<View>(R.id.closeButton)
        val busyIndicator = dialogLayout.findViewById<View>(R.id.busyIndicator)

        busyIndicator.hide()

        val d = AlertDialog.Builder(requireActivity())
            .setView(dialogLayout)
            .setOnDismissListener { hideKeyboard() }
            .create()
        dialog = d
        statusText.requestFocus()
        // Asks for the keyboard to be visible when the dialog opens, with focus already on the
        // status field.
        d.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        // Enables save only while the field holds text, and dims the label otherwise.
        statusText.editText!!.addTextChangedListener(StatusTextWatcher(saveButton, saveText))

        closeButton.setOnClickListener {
            d.dismiss()
        }
        // Starts disabled to match the empty field, because the watcher only reacts to later
        // changes.
        saveButton.isEnabled = false
        saveText.alpha = 0.5f

        saveButton.setOnClickListener {
            // Sends the trimmed text as the new status for the user's own member id.
            val text = statusText.editText?.text.toString().trim()
            viewModel.setMemberStatus(teamId, self.id, text).observe(viewLifecycleOwner) { dataWrapper ->
                when (dataWrapper.status) {
                    DataWrapper.Status.LOADING -> {
                        busyIndicator.show()
                        saveText.hide()
                        saveButton.isEnabled = false
                    }
                    DataWrapper.Status.ERROR -> {
                        busyIndicator.hide()
                        saveText.show()
                        saveButton.isEnabled = true
                        Toast.makeText(context, dataWrapper.message, Toast.LENGTH_LONG).show()
                    }
                    DataWrapper.Status.SUCCESS -> {
                        // Reloads the whole team instead of using returned data, then closes the
                        // dialog.
                        reloadTeam()
                        d.dismiss()
                    }
                }
            }
        }
        d.show()
    }

    /**
     * Used by both clear options. It does nothing when no status is given or the loaded team has
     * no self entry, and otherwise sends the status id for the user's own member id.
     */
    private fun updateMemberStatus(status: MemberStatus?) {
        status ?: return
        val self = team?.self ?: return

        viewModel.updateMemberStatus(teamId, self.id, status.id).observe(viewLifecycleOwner) { dataWrapper ->
            when(dataWrapper.status) {
                DataWrapper.Status.LOADING -> {}
                DataWrapper.Status.ERROR -> {
                    Toast.makeText(context, dataWrapper.message, Toast.LENGTH_LONG).show()
                }
                DataWrapper.Status.SUCCESS -> {
                    // A success reloads the team so the row and the menu reflect the new status.
                    reloadTeam()
                }
            }
        }
    }

    private fun showLeaveDialog() {
        team ?: return
        // Looks up the member user id of the logged-in user. If the team is not loaded or the user
        // is not in it, no dialog shows.
        val userId = team!!.getMemberUserIdFor(AppSettings.LoginMethod.Instance.currentUserId()) ?: return

        val d = AlertDialog.Builder(requireActivity())
            .setMessage(getString(R.string.common_confirmation))
            .setPositiveButton(getString(R.string.groups_action_leaveGroup)) { _, _ ->
                viewModel.removeMember(teamId, userId).observe(viewLifecycleOwner) { dataWrapper ->
                    when (dataWrapper.status) {
                        DataWrapper.Status.LOADING -> {}
                        DataWrapper.Status.ERROR -> {
                            Toast.makeText(context, dataWrapper.message, Toast.LENGTH_LONG).show()
                        }
                        DataWrapper.Status.SUCCESS -> {
                            // Resets the view model and leaves the screen, since the user no
                            // longer belongs to this team.
                            viewModel.reset()
                            findNavController().popBackStack()
                        }
                    }
                }
            }
            .setNegativeButton(getString(R.string.common_cancel), null)
            .show()
        dialog = d
        // Must run after show(), because the dialog's buttons exist only once it is shown. Colours
        // the leave action red.
        d.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(requireContext(), R.color.red))
    }

    private fun showRemoveMemberDialog(member: TeamMember) {
        // Asks for confirmation, then removes the member by member.id and reloads the team on
        // success.
        val d = AlertDialog.Builder(requireActivity())
            .setTitle(member.firstname)
            .setMessage(getString(R.string.common_confirmation))
            .setPositiveButton(getString(R.string.groups_action_removeMember)) { _, _ ->
                viewModel.removeMember(teamId, member.id).observe(viewLifecycleOwner) { dataWrapper ->
                    when (dataWrapper.status) {
                        DataWrapper.Status.LOADING -> {}
                        DataWrapper.Status.SUCCESS -> { reloadTeam() }
                        DataWrapper.Status.ERROR -> {
                            Toast.makeText(context, dataWrapper.message, Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
            .setNegativeButton(getString(R.string.common_cancel), null)
            .show()
        dialog = d
        // Runs after show() for the same reason as in showLeaveDialog, and colours the remove
        // action red.
        d.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(requireContext(), R.color.red))
    }

    private fun showBanDialog(member: TeamMember) {
        // Asks for confirmation, then sets the member's state to "banned" instead of calling
        // removeMember, and reloads the team on success.
        val d = AlertDialog.Builder(activity)
            .setTitle(member.firstname)
            .setMessage(getString(R.string.common_confirmation))
            .setPositiveButton(getString(R.string.groups_action_removeAndBanMember)) { _, _ ->
                viewModel.setMemberState(teamId, member.id, "banned").observe(viewLifecycleOwner) { dataWrapper ->
                    when(dataWrapper.status) {
                        DataWrapper.Status.LOADING -> {}
                        DataWrapper.Status.SUCCESS -> { reloadTeam() }
                        DataWrapper.Status.ERROR -> {
                            Toast.makeText(context, dataWrapper.message, Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
            .setNegativeButton(getString(R.string.common_cancel), null)
            .show()
        dialog = d
        d.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(requireContext(), R.color.red))
    }

    /**
     * Lists the members, always followed by one extra row holding the invite button.
     */
    class TeamMemberAdapter internal constructor( private val context: Context ) : RecyclerView.Adapter<TeamMemberAdapter.ViewHolder>() {
        var items = emptyList<TeamMember>()
        var listener: ItemClickListener? = null

        // The row after the last member holds the invite button
        override fun getItemViewType(position: Int): Int {
            // With 3 members, positions 0 to 2 get type 1 (member) and position 3 gets type 2
            // (invite).
            return if (position < items.size) 1 else 2
        }

        override fun getItemCount(): Int {
            // The extra row means an empty member list still shows the invite row.
            return items.size + 1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflater = LayoutInflater.from(parent.context)

            // Type 1 inflates a member row; any other type inflates the invite row.
            return when (viewType) {
                1 -> {
                    val view = inflater.inflate(R.layout.team_member_item, parent, false)
                    MemberViewHolder(view)
                }
                else -> {
                    val view = inflater.inflate(R.layout.team_invite_item, parent, false)
                    InviteViewHolder(view)
                }
            }
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            when(holder) {
                is MemberViewHolder -> {
                    val member = items[position]
                    holder.bind(member, context)
                    // listener is read at click time, so a listener set after binding still
                    // receives clicks.
                    holder.view.setOnClickListener { listener?.onMemberClicked(member) }
                }
                is InviteViewHolder -> {
                    holder.inviteButton.setOnClickListener { listener?.onInviteClicked() }
                }
            }
        }

        internal fun setMembers(freshMembers: List<TeamMember> ) {
            items = freshMembers
            // Rebinds every row, with no diffing between the old and new lists.
            notifyDataSetChanged()
        }

        interface ItemClickListener {
            fun onInviteClicked()
            fun onMemberClicked(member: TeamMember)
        }

        /**
         * A shared base type, so one adapter can hold both member and invite holders.
         */
        abstract class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

        class MemberViewHolder(view: View) : ViewHolder(view) {
            private val root: View = itemView.findViewById(R.id.root)
            private val bobIcon: ImageView = itemView.findViewById(R.id.bobIcon)
            private val bobIconBackground: View = itemView.findViewById(R.id.bobIconBackground)
            private val memberName: TextView = itemView.findViewById(R.id.memberName)
            private val memberStatus: TextView = itemView.findViewById(R.id.memberStatus)
            private val dailyStars: TextView = itemView.findViewById(R.id.dailyStars)
            private val sgvValue: TextView = itemView.findViewById(R.id.sgvValue)
            private val sgvTimestamp: TextView = itemView.findViewById(R.id.sgvTimestamp)
            private val bobCrown: ImageView = itemView.findViewById(R.id.bobCrown)

            fun bind(member: TeamMember, context: Context) {
                // The sgv value supplies the displayed number, the default face image and the tint
                // colour.
                val sgv = member.SGV
                memberName.text = member.firstname
                dailyStars.text = member.stars5min.toString()
                sgvValue.text = sgv.toString()
                sgvTimestamp.text = DateFormatter.formatTimeAgo(context, member.sgvEntryDate)
                val currentStatus = member.currentStatus
                memberStatus.setVisible(currentStatus != null)
                memberStatus.text = currentStatus?.status

                val bobLanguage = member.bobLanguage
                // The bobLanguage flags override the face from sgv. They are checked in the order
                // frosty, pumpkin, karen, and the first true flag wins.
                val resId = when {
                    bobLanguage.isFrosty -> { R.drawable.mood_frosty }
                    bobLanguage.isPumpkin -> { R.drawable.mood_pumpkin }
                    bobLanguage.isKaren -> { R.drawable.mood_karen }
                    else -> { sgv.faceImageResource }
                }
                bobIcon.setImageResource(resId)
                // Tints the icon background with the colour resource that sgv provides.
                bobIconBackground.background.setTint(ContextCompat.getColor(view.context, sgv.color))

                // Highlights the logged-in user's row. Other rows clear their background, because
                // a recycled view may still carry the highlight.
                if (member.userId == AppSettings.LoginMethod.Instance.currentUserId()) {
                    root.setBackgroundColor(ContextCompat.getColor(view.context, R.color.teamBackground))
                } else {
                    root.background = null
                }

                if (member.hasCrown) {
                    bobCrown.visibility = View.VISIBLE
                } else {
                    // INVISIBLE rather than GONE keeps the crown's space, so the row layout is the
                    // same whether or not a crown is shown.
                    bobCrown.visibility = View.INVISIBLE
                }
            }
        }

        class InviteViewHolder(view: View) : ViewHolder(view) {
            val inviteButton: View = itemView.findViewById(R.id.inviteButton)
        }

    }
}
