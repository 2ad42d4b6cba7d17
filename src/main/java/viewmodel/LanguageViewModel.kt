/*
 * Returns AppSettings' shared settings LiveData, the same one the pregnancy, unit and target
 * ViewModels read; nothing here starts a save.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.repository.AppSettings
import com.almedor.meldarel.model.DataWrapper

class LanguageViewModel : ViewModel() {

    /** The answer to saving the settings with the language just chosen. */
    fun updateLanguage(): LiveData<DataWrapper<Any?>> = AppSettings.settingsLiveData
}
