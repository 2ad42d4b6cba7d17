/*
 * Sends the IsoDep exchanges made during Robolectric tests to a StandInPen. hold stores the pen in
 * the shared companion field and builds the tag intent that the activity receives. Every
 * transceive the app then makes on that tag is answered by the same pen.
 */
package com.almedor.meldarel.ui.main.ralnenex

import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.nfc.tech.TagTechnology
import android.os.Bundle
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowIsoDep
import standin.pen.StandInPen

/** IsoDep of the tag held to the phone: its exchange goes to the stand-in [pen]. */
@Implements(IsoDep::class)
class PenIsoDepShadow : ShadowIsoDep() {
    companion object {
        var pen: StandInPen? = null

        /** The tag of [pen] held to the phone, as NFC dispatch delivers it. */
        fun hold(pen: StandInPen): Intent {
            this.pen = pen
            val tag = Tag.createMockTag(byteArrayOf(1, 2, 3, 4), intArrayOf(TagTechnology.ISO_DEP), arrayOf(Bundle()), 0L)
            return Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag)
        }
    }

    /**
     * pen is read with !!, so transceive throws if hold has not run first. The field is shared by
     * every instance, so the pen from the latest hold answers.
     */
    @Implementation
    public override fun transceive(data: ByteArray): ByteArray = pen!!.transceive(data)
}
