/*
 * Loads a stored pen from ralneNexDao as LiveData and saves edits through upsertPen in
 * viewModelScope.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.BobRepository
import com.almedor.meldarel.model.RalneNex
import kotlinx.coroutines.launch

class NovopenSettingsViewModel : ViewModel() {

    /** Emits null while no pen with this id is stored. */
    fun loadPen(penId: String): LiveData<RalneNex?> = BobRepository.ralneNexDao.observePen(penId)

    /** false while storing, then true. */
    fun savePen(pen: RalneNex): LiveData<Boolean> {
        val result = MutableLiveData(false)
        // The coroutine is cancelled with the ViewModel, and result turns true only after
        // upsertPen returns.
        viewModelScope.launch {
            BobRepository.ralneNexDao.upsertPen(pen)
            result.value = true
        }
        return result
    }
}
