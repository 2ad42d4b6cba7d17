package app.teams

import androidx.lifecycle.s0_2
import androidx.lifecycle.t_2
import app.repository.AppSettings
import com.almedor.meldarel.model.TeamInviteCodeBody

/**
 * success, selectedTeamId and loading are plain fields with no change notification; readers see
 * only the last set value.
 */
class TeamsViewModel : s0_2() {
    /**
     * Read once when the model is built; getTeams() always returns this same object.
     */
    private val teams = AppSettings.Instance.getTeams()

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

    /**
     * Each call below delegates to the shared AppSettings.Instance and returns its result
     * unchanged.
     */
    fun fetchTeam(teamId: String): t_2<*> {
        return AppSettings.Instance.fetchTeam(teamId)
    }

    fun deleteTeam(id: String): t_2<*> {
        return AppSettings.Instance.deleteTeam(id)
    }

    fun updateTeam(id: String, name: String, description: String): t_2<*> {
        return AppSettings.Instance.updateTeam(id, name, description)
    }

    fun createTeam(name: String, description: String): t_2<*> {
        return AppSettings.Instance.createTeam(name, description)
    }

    /**
     * Resets the shared settings instance; this model's success, selectedTeamId and loading keep
     * their values.
     */
    fun reset() { AppSettings.Instance.reset() }

    fun joinTeamByInviteCode(inviteCode: String): t_2<*> {
        // The code is wrapped as given, with no check here, so an empty code is still sent.
        val body = TeamInviteCodeBody(inviteCode)

        return AppSettings.Instance.joinTeamByInviteCode(body)
    }

    fun addMember(teamId: String, userId: String): t_2<*> {
        return AppSettings.Instance.addTeamMember(teamId, userId)
    }

    fun setMemberStatus(teamId: String, memberId: String, status: String): t_2<*> {
        return AppSettings.Instance.setMemberStatus(teamId, memberId, status)
    }

    fun updateMemberStatus(teamId: String, memberId: String, statusId: String): t_2<*> {
        return AppSettings.Instance.updateMemberStatus(teamId, memberId, statusId)
    }

    fun setMemberState(teamId: String, memberId: String, state: String): t_2<*> {
        return AppSettings.Instance.setMemberState(teamId, memberId, state)
    }
}
