/*
 * Wraps AppSettings: awards is its shared award LiveData, refresh calls loadAwards, and markSeen
 * passes an award id to markAwardSeen; nothing is held here.
 */
package common

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.repository.AppSettings
import com.almedor.meldarel.model.Award
import com.almedor.meldarel.model.DataWrapper

/** The award catalogue with the user's wins (GET /api/v5/user/awards) and marking one seen. */
class AwardsViewModel : ViewModel() {
    val awards: LiveData<DataWrapper<List<Award>>> = AppSettings.awardsLiveData

    fun refresh() = AppSettings.loadAwards()

    fun markSeen(id: String) = AppSettings.markAwardSeen(id)
}
