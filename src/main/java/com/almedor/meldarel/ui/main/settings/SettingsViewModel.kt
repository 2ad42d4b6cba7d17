/*
 * Gives the settings screen the outcome of saving a changed switch by passing through AppSettings'
 * settingsLiveData, holding no state of its own.
 */
package com.almedor.meldarel.ui.main.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.repository.AppSettings
import com.almedor.meldarel.model.DataWrapper

class SettingsViewModel : ViewModel() {

    /** The answer to saving the settings after a switch changed. */
    fun getUpdateResult(): LiveData<DataWrapper<Any?>> = AppSettings.settingsLiveData
}
