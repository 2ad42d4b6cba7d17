/*
 * Passes the sign-in and the region choice to AppSettings.Instance and returns the sign-in's
 * LiveData unchanged; the ViewModel holds no state of its own.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.repository.AppSettings
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.Region
import com.almedor.meldarel.repository.BaseRepository

class LoginViewModel : ViewModel() {

    fun login(email: String, password: String): LiveData<DataWrapper<Any?>> {
        return AppSettings.Instance.login(email, password)
    }

    /**
     * Stores the region, then rebuilds the API so the next call goes to that region's server.
     */
    fun saveRegion(region: Region) {
        AppSettings.Instance.saveRegion(region)
        BaseRepository.refresh()
    }
}
