/*
 * Splits a product-specification payload into typed entries after a 4-byte header, then finds the
 * serial number.
 */
package app.meldarel.ralnenex.models

class ProductSpecification(bytes: List<Byte>) {
    private val entriesList = mutableListOf<ProductSpecificationEntry>()

    val entries: List<ProductSpecificationEntry>
        get() = entriesList

    init {
        var i = 4
        while (i < bytes.size) {
            // Each entry spans 6 framing bytes plus its string, so i advances by that.
            val entry = ProductSpecificationEntry(bytes.drop(i))
            entriesList.add(entry)

            // shift i accordingly
            i += entry.value.length + 6
        }
    }

    /**
     * Throws NoSuchElementException when no entry has the serial-number type.
     */
    fun serialNumber(): String =
        entries.first { it.type.id == ProductSpecificationEntry.Type.SerialNumber.id }.value
}
