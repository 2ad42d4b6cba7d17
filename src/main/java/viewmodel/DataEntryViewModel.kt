/*
 * Exposes BobRepository's BobData state LiveData, taken once at construction, so every observer of
 * this ViewModel shares the repository's value.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.repository.BobRepository
import com.almedor.meldarel.model.BobData
import com.almedor.meldarel.model.DataWrapper

/** The data-entry dialog's view of the app's data, whose timeline it counts today's entries from. */
class DataEntryViewModel : ViewModel() {
    val result: LiveData<DataWrapper<BobData>> = BobRepository.getBobDataState()
}
