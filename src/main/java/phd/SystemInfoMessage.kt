/*
 * Pulls the system ID and product specification out of an attribute list in the message body.
 * Attributes are walked one after another from body offset 6, and each is parsed by Attribute and
 * matched on its ID. Construction throws if either value is missing, which makes readDoseLog fail
 * before any page is read.
 */
package phd

import app.meldarel.ralnenex.models.Attribute
import app.meldarel.ralnenex.models.ProductSpecification
import java.nio.ByteBuffer

class SystemInfoMessage(bytes: List<Byte>) : PhdMessage(bytes) {
    val systemId: String
    val productSpecification: ProductSpecification

    val systemIdAttributeId: Short = 0x0984
    val productSpecAttributeId: Short = 0x092D

    init {
        var foundSystemId: String? = null
        var foundProductSpec: ProductSpecification? = null

        ByteBuffer.wrap(body.toByteArray()).apply {
            position(6)

            var offset = position()
            // Each attribute takes attributeLength plus 4 bytes, so one at offset 6 with length 10
            // puts the next at 20. A repeated ID overwrites the earlier value.
            while (offset < capacity()) {
                val attribute = Attribute(body.drop(offset))

                if (attribute.attributeId == systemIdAttributeId) {
                    foundSystemId = attribute.asVariableLengthOctetString()
                }

                if (attribute.attributeId == productSpecAttributeId) {
                    foundProductSpec = attribute.asProductSpecification()
                }

                offset += attribute.attributeLength + 4
            }
        }

        // Both fields are non-null after init, or the constructor has already thrown.
        systemId = foundSystemId ?: throw Exception("Could not read system ID")
        productSpecification = foundProductSpec ?: throw Exception("Could not read product specification")
    }


    companion object {
        fun createFactory(): MessageFactory {
            return SystemInfoMessageFactory()
        }

        private class SystemInfoMessageFactory : MessageFactory {
            override fun create(bytes: List<Byte>): SystemInfoMessage {
                return SystemInfoMessage(bytes)
            }
        }
    }
}
