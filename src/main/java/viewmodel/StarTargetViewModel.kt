/*
 * Retypes the shared AppSettings settings LiveData, the same object SgvUnitViewModel reads, as
 * carrying String; the cast is unchecked and erased.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.repository.AppSettings
import com.almedor.meldarel.model.DataWrapper

class StarTargetViewModel : ViewModel() {

    /** The answer to saving the settings with the new target; it carries no data. */
    @Suppress("UNCHECKED_CAST")
    val result: LiveData<DataWrapper<String>>
        get() = AppSettings.settingsLiveData as LiveData<DataWrapper<String>>
}
