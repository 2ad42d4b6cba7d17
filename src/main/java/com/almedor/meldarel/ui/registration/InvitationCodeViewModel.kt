/*
 * Forwards an invitation code to AppSettings.redeemCode and returns that LiveData answer
 * unchanged; the ViewModel keeps no state.
 */
package com.almedor.meldarel.ui.registration

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.repository.AppSettings
import com.almedor.meldarel.model.DataWrapper

class InvitationCodeViewModel : ViewModel() {

    fun redeemInvitationCode(code: String): LiveData<DataWrapper<Any?>> = AppSettings.redeemCode(code)
}
