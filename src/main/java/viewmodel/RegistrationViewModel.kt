/*
 * Holds the country picked on an earlier registration page so that it outlives page changes while
 * the ViewModel lives. It passes email checks and the registration itself to AppSettings.Instance.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.repository.AppSettings
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.RegistrationProcess

class RegistrationViewModel : ViewModel() {

    /**
     * The code last picked on the country page; null until a country is confirmed.
     */
    private var countryCode: String? = null

    fun updateCountryCode(countryCode: String) {
        this.countryCode = countryCode
    }

    fun checkEmail(email: String): LiveData<DataWrapper<Any?>> {
        return AppSettings.Instance.checkEmail(email)
    }

    /**
     * The kept country code is sent as the registration's country; the process's own country is
     * used only when none was picked.
     */
    fun register(registrationProcess: RegistrationProcess): LiveData<DataWrapper<Any?>> {
        // A picked "SE" with the process's "FI" sends "SE", and nothing picked sends "FI"; the
        // passed object is copied, not changed.
        return AppSettings.Instance.register(registrationProcess.copy(country = countryCode ?: registrationProcess.country))
    }
}
