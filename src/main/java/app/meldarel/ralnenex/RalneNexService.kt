/*
 * Handles each incoming intent on the service's worker thread: it takes the NFC tag from the
 * NfcAdapter.EXTRA_TAG extra, opens a PhdSession on it and asks that session to read the dose log.
 * The completion callback broadcasts the result to this app's package only. Intents without a tag
 * are ignored.
 */
package app.meldarel.ralnenex

import android.app.IntentService
import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import app.meldarel.ralnenex.models.DoseLog
import phd.PhdSession

class RalneNexService : IntentService("RalneNexService") {

    companion object {
        fun broadcastDoseLog(context: RalneNexService, doseLog: DoseLog?) {
            val intent = Intent()
            intent.action = "app.meldarel.ralnenex.pen_read_result"
            intent.setPackage(context.packageName)
            // A null log becomes an error-string extra instead, so receivers must check which of
            // the two extras is present.
            if (doseLog != null) {
                intent.putExtra("app.meldarel.dose_log", doseLog)
            } else {
                intent.putExtra("app.meldarel.dose_log_error", "Could not read doseLog")
            }
            context.sendBroadcast(intent)
        }
    }

    var reader: PhdSession? = null

    override fun onHandleIntent(intent: Intent?) {
        if (intent != null) {
            val tag = intent.getParcelableExtra<Tag?>(NfcAdapter.EXTRA_TAG)

            if (tag != null) {
                // Each tagged intent replaces the session stored in reader.
                reader = PhdSession(tag)
                reader!!.readDoseLog(onComplete = { doseLog ->
                    broadcastDoseLog(this, doseLog)
                })
            }
        }
    }
}
