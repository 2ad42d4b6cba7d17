/*
 * Holds one fixed list of country codes and returns that same list from both getters.
 */
package app.bob

/** The countries the app is offered in, as ISO 3166 codes. */
object CountryCodes {
    private val codes = listOf("AT", "BE", "CH", "DE", "DK", "ES", "FI", "FR", "GB", "IE", "IT", "NL", "NO", "PT", "BR", "SE", "US")

    fun getCodes(): List<String> = codes

    fun supportedCountries(): List<String> = codes
}
