/*
 * Keeps the team screens' state and forwards team operations to AppSettings.Instance. The success,
 * selected-team and loading flags are plain fields read and written through getters and setters,
 * with no change notification. Each operation returns the LiveData from AppSettings.Instance
 * unchanged, so callers observe results there.
 */
package app.teams

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.repository.AppSettings
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.TeamInviteCode
import com.almedor.meldarel.model.TeamInviteCodeBody

class TeamsViewModel : ViewModel() {
    /**
     * Read once when the ViewModel is built; getTeams returns this same object on every call.
     */
    private val teams = AppSettings.Instance.getTeams()

    /**
     * These flags live only as long as this ViewModel, and no observer learns of a change.
     */
    private var success: Boolean = false

    private var selectedTeamId: String? = null

    private var loading: Boolean = false

    fun getTeams() = teams

    fun isSuccess(): Boolean {
        return success
    }

    fun setSuccess(success: Boolean) {
        this.success = success
    }

    fun getSelectedTeamId(): String? {
        return selectedTeamId
    }

    fun setSelectedTeamId(selectedTeamId: String?) {
        this.selectedTeamId = selectedTeamId
    }

    fun isLoading(): Boolean {
        return loading
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun fetchTeam(teamId: String): LiveData<DataWrapper<Any?>> {
        return AppSettings.Instance.fetchTeam(teamId)
    }

    fun updateTeam(id: String, name: String, description: String): LiveData<DataWrapper<Any?>> {
        return AppSettings.Instance.updateTeam(id, name, description)
    }

    fun createTeam(name: String, description: String): LiveData<DataWrapper<Any?>> {
        return AppSettings.Instance.createTeam(name, description)
    }

    /**
     * Resets AppSettings.Instance only; the success, selectedTeamId and loading values here stay
     * as they were.
     */
    fun reset() { AppSettings.Instance.reset() }

    fun joinTeamByInviteCode(inviteCode: String): LiveData<DataWrapper<Any?>> {
        // The raw code is wrapped in TeamInviteCodeBody because the repository call takes that
        // body type.
        val body = TeamInviteCodeBody(inviteCode)

        return AppSettings.Instance.joinTeamByInviteCode(body)
    }

    fun setMemberStatus(teamId: String, memberId: String, status: String): LiveData<DataWrapper<Any?>> {
        return AppSettings.Instance.setMemberStatus(teamId, memberId, status)
    }

    /**
     * Passes a status id, while setMemberStatus passes a status value; both forward their
     * arguments unchanged.
     */
    fun updateMemberStatus(teamId: String, memberId: String, statusId: String): LiveData<DataWrapper<Any?>> {
        return AppSettings.Instance.updateMemberStatus(teamId, memberId, statusId)
    }

    fun setMemberState(teamId: String, memberId: String, state: String): LiveData<DataWrapper<Any?>> {
        return AppSettings.Instance.setMemberState(teamId, memberId, state)
    }

    /**
     * Forwards to removeTeamMember with the same team and member ids.
     */
    fun removeMember(teamId: String, memberId: String): LiveData<DataWrapper<Any?>> {
        return AppSettings.Instance.removeTeamMember(teamId, memberId)
    }

    /** A new invite code of the team. */
    @Suppress("UNCHECKED_CAST")
    fun fetchInviteCode(teamId: String) = AppSettings.Instance.createInviteCode(teamId) as LiveData<DataWrapper<TeamInviteCode>>
}
