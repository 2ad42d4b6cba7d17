/*
 * Passes a new password to AppSettings.Instance.setPassword and returns that LiveData answer as
 * is; nothing is kept here.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.repository.AppSettings
import com.almedor.meldarel.model.DataWrapper

class ChangePasswordViewModel : ViewModel() {

    fun changePassword(password: String): LiveData<DataWrapper<Any?>> {
        return AppSettings.Instance.setPassword(password)
    }
}
