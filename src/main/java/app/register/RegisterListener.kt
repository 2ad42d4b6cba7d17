/*
 * Each call is made by a page, and the implementer decides what checking or navigation follows.
 */
package app.register

/**
 * What the registration pages report: AccountFormView submits its form, CountryView reports the
 * picked country and then asks for the next page.
 */
interface RegisterListener {
    fun submitAccount()
    fun onCountrySelected(country: String)
    fun moveToNext()
}
