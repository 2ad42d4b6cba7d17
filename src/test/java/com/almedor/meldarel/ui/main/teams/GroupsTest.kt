package com.almedor.meldarel.ui.main.teams

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.almedor.meldarel.R
import com.almedor.meldarel.model.MemberStatus
import com.almedor.meldarel.model.Team
import com.almedor.meldarel.model.TeamMember
import com.almedor.meldarel.ui.MainActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class GroupsTest {
    /**
     * The container must hold exactly one TeamsFragment child, or single throws. The wait ends
     * only once the adapter has rows and the busy indicator is gone, so row clicks land on loaded
     * content rather than a placeholder.
     */
    private fun teamsPage(activity: MainActivity): TeamsFragment {
        activity.nav().navigate(R.id.groupsContainerFragment)
        val container = activity.screen() as GroupsContainerFragment
        val page = container.childFragmentManager.fragments.filterIsInstance<TeamsFragment>().single()
        until { page.adapter.itemCount > 0 && page.requireView().findViewById<View>(R.id.busyIndicator).visibility == View.GONE }
        return page
    }

    /**
     * The team id goes in as the "team" navigation argument. The member list fills in
     * asynchronously, so this waits until at least one member is shown.
     */
    private fun openTeam(activity: MainActivity, id: String): TeamFragment {
        activity.nav().navigate(R.id.teamFragment, bundleOf("team" to id))
        val fragment = activity.screen() as TeamFragment
        until { members(fragment).isNotEmpty() }
        return fragment
    }

    private fun list(fragment: TeamFragment) = fragment.requireView().findViewById<RecyclerView>(R.id.memberList)

    /**
     * Gives user ids in adapter order, which the last test shows is the stars ordering, so exact
     * list comparisons only hold for a single member.
     */
    private fun members(fragment: TeamFragment) = (list(fragment).adapter as TeamFragment.TeamMemberAdapter).items.map { it.userId }

    /**
     * If the click opens no new dialog, this returns whichever alert dialog was opened last. The
     * ownership test relies on that with assertSame.
     */
    private fun menu(fragment: TeamFragment): AlertDialog {
        fragment.requireView().findViewById<View>(R.id.menuButton).performClick()
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    /**
     * Labels come back in list order, so an option's position matches the index clicked in choose.
     */
    private fun options(dialog: AlertDialog) = (0 until dialog.listView.adapter.count).map { dialog.listView.adapter.getItem(it).toString() }

    private fun choose(dialog: AlertDialog, option: Int) {
        // The option is found by its resolved string resource rather than a fixed position, so
        // reordering the menu does not break the tests. settle then runs the click's handlers.
        shadowOf(dialog).clickOnItem(options(dialog).indexOf(dialog.context.getString(option)))
        settle()
    }

    /**
     * After choose, the latest alert dialog is the confirmation that the chosen action opened, not
     * the menu itself.
     */
    private fun confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /**
     * Looks up the TextInputLayout by id and unwraps its EditText; the !! throws if the layout has
     * none.
     */
    private fun field(dialog: android.app.Dialog, id: Int) = dialog.findViewById<TextInputLayout>(id).editText!!

    @Test
    fun ownerCreatesAGroupAndSharesItsInviteCode() {
        val owner = Account.signUp()
        val activity = launchMain()
        val page = teamsPage(activity)
        // A freshly signed-up owner has no groups yet, and in that state the tab bar is expected
        // to be hidden.
        assertEquals(View.GONE, page.requireParentFragment().requireView().findViewById<TabLayout>(R.id.tabLayout).visibility)

        // With no groups, row 0 of the list leads to the create screen; row 1 leads to the join
        // screen in the join tests.
        page.requireView().findViewById<RecyclerView>(R.id.list).row(0).performClick()
        val create = activity.screen() as CreateTeamFragment
        create.requireView().findViewById<TextInputLayout>(R.id.teamNameText).editText!!.setText("Runners")
        create.requireView().findViewById<View>(R.id.confirmButton).performClick()

        until { activity.screen() is TeamFragment }
        val team = activity.screen() as TeamFragment
        // A new group is expected to list only its creator.
        until { members(team) == listOf(owner.userId) }
        // Row 0 is the owner's member row and row 1 carries the invite button.
        list(team).row(1).findViewById<View>(R.id.inviteButton).performClick()
        // The invite dialog fills in only once the code arrives, so this waits for its input
        // field.
        until { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.inviteCodeInput) != null }
        val dialog = ShadowDialog.getLatestDialog()
        val code = dialog.findViewById<EditText>(R.id.inviteCodeInput).text.toString()
        val created = owner.teams().single()
        assertEquals("Runners", created["name"].asString)
        // The code shown must be the single invite code the server stored for the new group.
        assertEquals(code, created["inviteCodes"].asJsonArray.single().asJsonObject["code"].asString)

        dialog.findViewById<View>(R.id.copyButton).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(code, clipboard.primaryClip!!.getItemAt(0).text)
        dialog.findViewById<View>(R.id.shareButton).performClick()
        // Sharing starts a chooser, so the actual send intent sits inside the started intent's
        // EXTRA_INTENT and holds the code in EXTRA_TEXT.
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.contains(code))
    }

    @Test
    fun memberJoinsWithTheCodeAndBothSeeEachOther() {
        val owner = Account.signUp()
        // The group and its code are made over HTTP. The next signUp leaves the app signed in as
        // the member, so the screens below act as the member.
        val (teamId, code) = owner.createTeam()
        val member = Account.signUp()
        val activity = launchMain()
        teamsPage(activity).requireView().findViewById<RecyclerView>(R.id.list).row(1).performClick()

        val join = (activity.screen() as JoinTeamFragment).requireView()
        // The code is split over three inputs: two characters, two, then the rest. For example,
        // "ABCDEF" becomes "AB", "CD" and "EF". substring throws if the code is shorter than 4.
        join.findViewById<EditText>(R.id.codeInput1).setText(code.substring(0, 2))
        join.findViewById<EditText>(R.id.codeInput2).setText(code.substring(2, 4))
        join.findViewById<EditText>(R.id.codeInput3).setText(code.substring(4))
        join.findViewById<View>(R.id.joinButton).performClick()

        until { activity.screen() is TeamFragment }
        val team = activity.screen() as TeamFragment
        // Compared as sets, because the row order depends on stars, not on join order.
        until { members(team).toSet() == setOf(owner.userId, member.userId) }
        assertEquals(setOf(owner.userId, member.userId), owner.team(teamId)["members"].asJsonArray.map { it.asJsonObject["userId"].asString }.toSet())
    }

    @Test
    fun aWrongCodeIsRefused() {
        val member = Account.signUp()
        val activity = launchMain()
        teamsPage(activity).requireView().findViewById<RecyclerView>(R.id.list).row(1).performClick()
        val join = (activity.screen() as JoinTeamFragment).requireView()
        // Only the first box is filled. The server is expected to refuse, and the app must stay on
        // the join screen without adding a team.
        join.findViewById<EditText>(R.id.codeInput1).setText("ZZ")
        join.findViewById<View>(R.id.joinButton).performClick()

        // The error dialog appears only after the server answers, so the wait is on its message
        // view existing.
        until { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message) != null }
        assertEquals("Unknown invite code", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        assertTrue(activity.screen() is JoinTeamFragment)
        assertTrue(member.teams().isEmpty())
    }

    @Test
    fun userSetsAndClearsTheirOwnStatus() {
        val owner = Account.signUp()
        val (teamId, _) = owner.createTeam()
        // The owner is the last account signed up, so the app opens the team as the owner.
        val team = openTeam(launchMain(), teamId)

        choose(menu(team), R.string.groups_updateStatus_title)
        val dialog = ShadowDialog.getLatestDialog()
        field(dialog, R.id.statusTextInput).setText("Out running")
        dialog.findViewById<View>(R.id.saveButton).performClick()
        // The row is looked up again on every poll, because the RecyclerView may rebind or replace
        // row views after each update.
        val status = { list(team).row(0).findViewById<TextView>(R.id.memberStatus) }
        until { status().visibility == View.VISIBLE && status().text == "Out running" }

        choose(menu(team), R.string.groups_action_clearStatus)
        until { status().visibility == View.GONE }
        // Clearing must also empty the member's statuses array on the server, not just hide the
        // label.
        assertTrue(owner.team(teamId)["members"].asJsonArray.single().asJsonObject["statuses"].asJsonArray.isEmpty)
    }

    @Test
    fun ownerEditsTheGroupAndRemovesAMember() {
        val owner = Account.signUp()
        val (teamId, code) = owner.createTeam()
        val member = Account.signUp()
        member.join(code)
        // member.join acts over HTTP only, but member's signUp left the app signed in as the
        // member. use switches back so the screens act as the owner.
        owner.use()
        val team = openTeam(launchMain(), teamId)

        choose(menu(team), R.string.groups_editGroup_title)
        val dialog = ShadowDialog.getLatestDialog()
        // A whitespace-only name must be rejected: after settle the dialog is still showing. Only
        // a real name closes it.
        field(dialog, R.id.teamNameText).setText("  ")
        dialog.findViewById<View>(R.id.saveButton).performClick()
        settle()
        assertTrue(dialog.isShowing)
        field(dialog, R.id.teamNameText).setText("Night owls")
        dialog.findViewById<View>(R.id.saveButton).performClick()
        until { !dialog.isShowing }
        assertEquals("Night owls", team.requireView().findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals("Night owls", owner.team(teamId)["name"].asString)

        until { members(team).size == 2 }
        // The member's row is located by id because the order depends on stars. Tapping another
        // member's row as owner opens an action list.
        list(team).row(members(team).indexOf(member.userId)).performClick()
        choose(ShadowAlertDialog.getLatestAlertDialog(), R.string.groups_action_removeMember)
        confirm()
        until { members(team) == listOf(owner.userId) }
        assertEquals(1, owner.team(teamId)["members"].asJsonArray.size())
    }

    @Test
    fun onlyTheOwnerEditsTheGroupAndActsOnOthers() {
        val owner = Account.signUp()
        val (teamId, code) = owner.createTeam()
        val member = Account.signUp()
        member.join(code)
        // The app is still signed in as the member here, since member was the last signUp.
        val asMember = openTeam(launchMain(), teamId)
        val memberMenu = menu(asMember)
        assertFalse(options(memberMenu).contains(asMember.getString(R.string.groups_editGroup_title)))
        memberMenu.dismiss()
        list(asMember).row(members(asMember).indexOf(owner.userId)).performClick()
        // As a plain member, tapping the owner's row opens no dialog, so the latest alert dialog
        // is still the dismissed menu.
        assertSame(memberMenu, ShadowAlertDialog.getLatestAlertDialog())

        owner.use()
        val asOwner = openTeam(launchMain(), teamId)
        // The menu is dismissed at once so it does not stay open while the member row is tapped.
        assertTrue(options(menu(asOwner).also { it.dismiss() }).contains(asOwner.getString(R.string.groups_editGroup_title)))
        list(asOwner).row(members(asOwner).indexOf(member.userId)).performClick()
        choose(ShadowAlertDialog.getLatestAlertDialog(), R.string.groups_action_removeAndBanMember)
        confirm()
        until { members(asOwner) == listOf(owner.userId) }
        // After a ban, rejoining with the same code must fail. Account.call puts the HTTP status
        // in the exception message, so "403" is looked for there.
        assertTrue(runCatching { member.join(code) }.exceptionOrNull()!!.message!!.contains("403"))
    }

    @Test
    fun activeMembersAreOrderedByTodaysStars() {
        // Only the id, the state and the stars differ between these members; the other positional
        // arguments are fixed filler.
        fun member(id: String, stars: Int, state: String = "active") =
            TeamMember(id, "u$id", id, "", emptyList<MemberStatus>(), "member", "en", state, stars, 120.0, null, false)
        val team = Team("1", "normal", "g", "", false, emptyList(),
            listOf(member("a", 2), member("b", 5), member("c", 9, "banned"), member("d", 0)))
        // c is excluded because it is banned, despite having the most stars. The others sort by
        // stars, descending: b with 5, a with 2, d with 0.
        assertEquals(listOf("b", "a", "d"), team.activeMembers.map { it.id })
    }
}
