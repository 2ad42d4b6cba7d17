/*
 * Checks how the phone decodes a pen's answers: ByteUtils decimal floats, MDNFFloat special
 * values, SegmEvtStatus flags, and whole dose-log reads. The read helper has PenIsoDepShadow hold
 * a StandInPen, takes the NFC Tag from the returned intent, and runs PhdSession's readDoseLog on
 * it. The tests then compare the decoded amounts, relative times, absolute times and page handling
 * with what the pen was given.
 */
package com.almedor.meldarel.ui.main.ralnenex

import android.nfc.Tag
import app.bytes.ByteUtils
import app.meldarel.ralnenex.models.DoseLog
import app.meldarel.ralnenex.models.MDNFFloat
import app.meldarel.ralnenex.models.SegmEvtStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import phd.PhdSession
import standin.pen.PenDose
import standin.pen.StandInPen
import android.nfc.NfcAdapter

/** The rules by which the phone reads the pen's answers. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PenIsoDepShadow::class])
class DoseDecodingTest {
    private fun read(pen: StandInPen): DoseLog? {
        val tag = PenIsoDepShadow.hold(pen).getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)!!
        var log: DoseLog? = null
        // The log is taken right after readDoseLog returns, so only a callback made during that
        // call is seen; otherwise the result stays null.
        PhdSession(tag).readDoseLog { log = it }
        return log
    }

    @Test
    fun amountsAreAMantissaTimesTenToTheSignedExponent() {
        // Each constant packs an exponent and a mantissa into one 32-bit word; the expected values
        // are mantissa times ten to that exponent.
        assertEquals(1.0f, ByteUtils.decodeDecimalFloat(0xFE000064.toInt()), 1e-6f)
        assertEquals(-1.5f, ByteUtils.decodeDecimalFloat(0xFFFFFFF1.toInt()), 1e-6f)
        assertEquals(120f, ByteUtils.decodeDecimalFloat(0x01000000 or 12), 1e-4f)
        // Amounts given to the pen come back as the same MDNFFloat.Float values, in dose order.
        val amounts = read(StandInPen("0a0b", "S", listOf(PenDose(10, 12.0), PenDose(20, 0.5), PenDose(30, 1.25))))!!
            .doses.map { it.doseDispensed }
        assertEquals(listOf(MDNFFloat.Float(12f), MDNFFloat.Float(0.5f), MDNFFloat.Float(1.25f)), amounts)
    }

    @Test
    fun specialValuesAreNotAmounts() {
        // These reserved patterns decode to their own MDNFFloat kinds, not to Float amounts.
        assertTrue(MDNFFloat.from(0x7fffff) is MDNFFloat.NaN)
        assertTrue(MDNFFloat.from(0x800000) is MDNFFloat.NRes)
        assertTrue(MDNFFloat.from(0x7ffffe) is MDNFFloat.NegativeInfinity)
        assertTrue(MDNFFloat.from(0x800002) is MDNFFloat.PositiveInfinity)
        assertTrue(MDNFFloat.from(0x800001) is MDNFFloat.ReservedForFutureUse)
        // With an exponent the same bits are a number.
        assertTrue(MDNFFloat.from(0xFF7FFFFF.toInt()) is MDNFFloat.Float)
    }

    @Test
    fun pagesAreReadUntilTheOneMarkedLast() {
        val status = SegmEvtStatus(0xC000.toShort())
        // This status has both the first-entry and last-entry flags set, as a single-page answer
        // would.
        assertTrue(SegmEvtStatus.Flag.SEVTSTA_FIRST_ENTRY in status && SegmEvtStatus.Flag.SEVTSTA_LAST_ENTRY in status)
        assertFalse(SegmEvtStatus.Flag.SEVTSTA_MANAGER_CONFIRM in status)
        // withManagerConfirmFlag adds the confirm flag, which the original status lacks.
        assertTrue(SegmEvtStatus.Flag.SEVTSTA_MANAGER_CONFIRM in status.withManagerConfirmFlag())

        val doses = (1..25).map { PenDose(it * 60, it.toDouble()) }
        // 25 doses at 10 per page come in three pages (10, 10, 5), and every dose time returns in
        // order.
        val log = read(StandInPen("0a0b", "S", doses, dosesPerPage = 10))!!
        assertEquals(doses.map { it.time }, log.doses.map { it.relativeTimestamp })
        assertEquals("0a0b", log.doses.first().systemId)
        assertEquals("S", log.doses.first().serialNumber)
    }

    @Test
    fun doseTimesCountBackFromTheReadByThePensClock() {
        val before = System.currentTimeMillis()
        // With the pen's clock at 5000, the doses at 4400 and 5000 are 600 s apart (600_000 ms).
        // The latest dose lies at the read time, within the one-second window.
        val log = read(StandInPen("0a0b", "S", listOf(PenDose(4400, 1.0), PenDose(5000, 1.0)), clock = 5000))!!
        val after = System.currentTimeMillis()
        val (earlier, latest) = log.doses.map { it.absoluteTimestamp().time }
        assertEquals(600_000L, latest - earlier)
        assertTrue(latest in before - 1000..after)
    }

    @Test
    fun aBrokenExchangeKeepsThePagesAlreadyRead() {
        val doses = (1..15).map { PenDose(it * 60, 1.0) }
        // Breaking after 6 answers with the default page size yields no log at all.
        assertEquals(null, read(StandInPen("0a0b", "S", doses, breakAfter = 6)))
        val pen = StandInPen("0a0b", "S", doses, dosesPerPage = 10)
        // A complete read first, so pen.answers gives the number of exchanges a whole read takes.
        read(pen)
        // Breaking three answers before the end keeps only the first full page, 10 of the 15
        // doses.
        val partial = read(StandInPen("0a0b", "S", doses, dosesPerPage = 10, breakAfter = pen.answers - 3))!!
        assertEquals(10, partial.doses.size)
    }
}
