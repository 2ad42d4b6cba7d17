/*
 * Splits raw message bytes into a 12-byte MessageHeader and the body after it. The factory
 * interface lets callers choose which subclass parses a received message.
 */
package phd

interface MessageFactory { fun create(bytes: List<Byte>): PhdMessage }

open class PhdMessage(bytes: List<Byte>) {
    /**
     * Fewer than 12 bytes make subList throw, so construction fails.
     */
    val header = MessageHeader(bytes.subList(0, 12))
    val body = bytes.subList(12, bytes.size)

    companion object {
        fun createFactory(): MessageFactory {
            return PhdMessageFactory()
        }

        private class PhdMessageFactory : MessageFactory {
            override fun create(bytes: List<Byte>): PhdMessage {
                return PhdMessage(bytes)
            }
        }
    }
}
