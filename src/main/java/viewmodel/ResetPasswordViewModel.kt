/*
 * Passes an email to AppSettings.Instance.resetPassword and returns that LiveData answer as is;
 * nothing is kept here.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.repository.AppSettings
import com.almedor.meldarel.model.DataWrapper

class ResetPasswordViewModel : ViewModel() {

    fun requestReset(email: String): LiveData<DataWrapper<Any?>> {
        return AppSettings.Instance.resetPassword(email)
    }
}
