/*
 * Reads and writes one NDEF message on an ISO-DEP tag by exchanging APDUs. connectAndSelect leaves
 * the NDEF file selected, readNdefMessage and writeNdefMessage then issue READ BINARY and UPDATE
 * BINARY against it, and close releases the tag. Every exchange goes through transceiveAck, which
 * rejects responses not ending in the 90 00 status word. Reads and writes retry after errors with
 * a short pause, but stop at once if the tag is lost. ApduCommands holds the fixed commands and
 * builds the length-dependent ones.
 */
package nfc

import android.nfc.NdefMessage
import android.nfc.TagLostException
import android.nfc.tech.IsoDep
import android.util.Log
import app.bytes.ByteUtils.concat
import app.bytes.ByteUtils.toHex
import app.bytes.ByteUtils.toUnsignedShort

internal class Type4TagReader(private val tag: IsoDep) {

  fun close() {
    tag.close()
  }

  /** @throws IOException */
  fun connectAndSelect() {
    // The order matters, because later reads and writes act on the file selected last, here the
    // NDEF file, so this must run before either. A non-ack status stops the sequence with an
    // exception, and the CC contents read here are discarded.
    tag.connect()
    with(ApduCommands) {
      transceiveAck(selectNdefAppCommand)
      transceiveAck(selectCcFileCommand)
      transceiveAck(readCcCommand)
      transceiveAck(selectNdefFileCommand)
    }
  }

  fun isAckResponse(response: ByteArray): Boolean {
    // At least two bytes are required, so short responses count as failures; for example, 00 14 90
    // 00 passes and 6A 82 does not.
    return (response.size >= 2 && response[response.size - 2] == SW1 && response[response.size - 1] == SW2)
  }

  fun readNdefMessage(): NdefMessage? {
    var messageLength = 0
    var ndefBytes: ByteArray
    var ndefByteBlock1: ByteArray
    var ndefByteBlock2: ByteArray
    var messageLengthBlock: ByteArray
    for (i in 0 until MAX_TRIES) {
      try {
        with(ApduCommands) {
          messageLengthBlock = transceiveAck(readLengthCommand)
          // The response holds two NLEN bytes plus the status word; any other size goes straight
          // to the next try with no pause.
          if (messageLengthBlock.size == 4) {
            messageLength = toUnsignedShort(messageLengthBlock.slice(0 until 2))
            ndefBytes =
              if (messageLength < MAX_READ_LENGTH) {
                ndefByteBlock1 = transceiveAck(buildReadCommand(messageLength))
                // This is sent after the message is read; if it fails, the bytes just read are
                // dropped and the whole read is retried.
                transceiveAck(clearNdefLengthCommand)
                ndefByteBlock1.copyOfRange(0, ndefByteBlock1.size - 2)
              } else {
                // The first block covers offsets 2 through 0x0100, which is 255 bytes, so the
                // second read starts at 0x0101; for example, NLEN 300 asks for 45 more bytes.
                ndefByteBlock1 = transceiveAck(buildReadCommand(MAX_READ_LENGTH))
                ndefByteBlock2 = transceiveAck(buildReadOffsetCommand(messageLength - MAX_READ_LENGTH))
                transceiveAck(clearNdefLengthCommand)
                concat(
                  ndefByteBlock1.copyOfRange(0, ndefByteBlock1.size - 2),
                  ndefByteBlock2.copyOfRange(0, ndefByteBlock2.size - 2),
                )
              }
            // Results of 7 bytes or fewer are returned as null instead of being parsed.
            return if (ndefBytes.size > 7) {
              NdefMessage(ndefBytes)
            } else {
              null
            }
          }
        }
      } catch (expectedException: TagLostException) {
        Log.e(TAG, "Lost tag while reading.")
        // TagLostException is caught ahead of the general handler, so a lost tag ends the retries
        // at once and reaches the final throw.
        break
      } catch (exception: Exception) {
        Log.e(TAG, "Error reading NDEF, ${exception.localizedMessage}")
        // Other failures, including non-ack responses, wait WAIT_DURATION milliseconds and then
        // retry.
        Thread.sleep(WAIT_DURATION.toLong())
      }
    }
    throw Exception("Could not read an NDEF message.")
  }

  /** @throws IOException */
  fun transceiveAck(command: ByteArray): ByteArray {
    // The returned array still ends with the status word, and callers strip it; IOException from
    // transceive propagates.
    val response: ByteArray = tag.transceive(command)
    if (!isAckResponse(response)) {
      throw Exception("Not an Ack response (${toHex(response)}).")
    }
    return response
  }

  fun writeNdefMessage(message: NdefMessage) {
    // The retry rules match readNdefMessage, with the whole message, NLEN included, written by one
    // UPDATE BINARY at offset 0.
    for (i in 0 until MAX_TRIES) {
      try {
        transceiveAck(ApduCommands.buildWriteCommand(message))
        return
      } catch (expectedException: TagLostException) {
        Log.d(TAG, "Lost tag while writing.")
        break
      } catch (exception: Exception) {
        Log.e(TAG, "Error writing NDEF, ${exception.localizedMessage}")
        Thread.sleep(WAIT_DURATION.toLong())
      }
    }
    throw Exception("Could not write an NDEF message.")
  }

  internal abstract class ApduCommands {
    internal companion object {
      val selectNdefAppCommand = byteArrayOf(
        CLASS_BYTE,
        INS_SELECT, // Instruction code
        0x04, // P1 - Direct selection by DF Name (ISO7816)
        0x00, // P2
        0x07, // Lc
        // Data
        0xD2.toByte(),
        0x76.toByte(),
        0x00,
        0x00.toByte(),
        0x85.toByte(),
        0x01,
        0x01,
        0x00,
      )

      val selectCcFileCommand =
        byteArrayOf(CLASS_BYTE, INS_SELECT, 0x00, SELECT_FILE_P2, 0x02, 0xE1.toByte(), 0x03)
      val readCcCommand = byteArrayOf(CLASS_BYTE, INS_READ_BINARY, 0x00, 0x00, 0x0F)
      val selectNdefFileCommand =
        byteArrayOf(CLASS_BYTE, INS_SELECT, 0x00, SELECT_FILE_P2, 0x02, 0xE1.toByte(), 0x04)
      /**
       * This is UPDATE BINARY at offset 0 with five data bytes, so it overwrites the NLEN field
       * that buildWriteCommand writes.
       */
      val clearNdefLengthCommand =
        byteArrayOf(CLASS_BYTE, INS_UPDATE_BINARY, 0x00, 0x00, 0x05, 0x00, 0x03, 0xD0.toByte(), 0x00, 0x00)

      /** Reads the two-byte NLEN field at the start of the NDEF file. */
      val readLengthCommand = byteArrayOf(CLASS_BYTE, INS_READ_BINARY, 0x00, 0x00, 0x02)

      /** Builds a READ BINARY command for the given length, starting right after the NLEN field. */
      fun buildReadCommand(messageByteLength: Int): ByteArray {
        // readNdefMessage only passes lengths below 0xFF here, so toByte keeps the full value; for
        // example, 20 gives 00 B0 00 02 14.
        return byteArrayOf(
          CLASS_BYTE,
          INS_READ_BINARY,
          0x00,
          0x02,
          messageByteLength.toByte(),
        )
      }

      /** Builds a READ BINARY command for the given length, starting at offset 0x0101. */
      fun buildReadOffsetCommand(messageByteOffset: Int): ByteArray {
        // readNdefMessage passes the number of bytes still to read; for example, 45 gives 00 B0 01
        // 01 2D.
        return byteArrayOf(
          CLASS_BYTE,
          INS_READ_BINARY,
          0x01,
          0x01,
          messageByteOffset.toByte(),
        )
      }

      /**
       * Builds the APDU command for writing the provided NDEF message.
       *
       * The message is appended to the file write command header.
       */
      fun buildWriteCommand(message: NdefMessage): ByteArray {
        // The data starts with two length bytes (NLEN, the message's length) ahead of the message.
        // For a 20-byte message, the header ends 0x16, 0x00, 0x14. Lc keeps only the low 8 bits.
        val header = byteArrayOf(
          CLASS_BYTE,
          INS_UPDATE_BINARY,
          0x00.toByte(),
          0x00.toByte(),
          (message.byteArrayLength + 2).toByte(),
          (message.byteArrayLength / 256).toByte(),
          message.byteArrayLength.toByte(),
        )
        val messageBytes = message.toByteArray()
        return concat(header, messageBytes)
      }
    }
  }

  companion object {
    private const val TAG = "Type4Tag"

    private const val MAX_TRIES = 5
    private const val WAIT_DURATION = 10
    /**
     * NLEN values at or above this split the read into two commands.
     */
    private const val MAX_READ_LENGTH = 0xFF
    private const val CLASS_BYTE = 0x00.toByte()
    private const val INS_READ_BINARY = 0xB0.toByte()
    private const val INS_UPDATE_BINARY = 0xD6.toByte()
    private const val INS_SELECT = 0xA4.toByte()
    private const val SELECT_FILE_P2: Byte = 0x0C
    private const val SW1 = 0x90.toByte()
    private const val SW2 = 0x00.toByte()
  }
}
