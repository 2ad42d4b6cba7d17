/*
 * Returns AppSettings' shared settings LiveData on every read, the same one the language, unit and
 * target ViewModels read.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.repository.AppSettings
import com.almedor.meldarel.model.DataWrapper

class PregnancyViewModel : ViewModel() {

    /** The answer to saving the settings with the pregnancy mode and due date. */
    val dataStatus: LiveData<DataWrapper<Any?>>
        get() = AppSettings.settingsLiveData
}
