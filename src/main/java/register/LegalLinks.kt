/*
 * A namespace holding only the LegalLink enum, with no state or behaviour.
 */
package register

object LegalLinks {
    /** The legal documents the registration screen can open. */
    enum class LegalLink { TERMS_OF_USE, PRIVACY_POLICY, USER_MANUAL }
}
