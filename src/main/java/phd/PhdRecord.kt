/*
 * True only for a record whose type is exactly the three bytes P, H, D.
 */
package phd

import android.nfc.NdefRecord

fun NdefRecord.isPhdRecord(): Boolean {
    return type.size == 3
            && type[0].toInt().toChar() == 'P'
            && type[1].toInt().toChar() == 'H'
            && type[2].toInt().toChar() == 'D'
}
