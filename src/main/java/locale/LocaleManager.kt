/*
 * Builds a Locale from the code's part before the first "-" and the country of the configuration's
 * first locale. It sets that Locale as the JVM default and writes it into the context's resource
 * configuration; the instance method and getInstance only route to the static applyLanguage.
 */
package locale

import android.content.Context
import java.util.Locale

/**
 * Applies a language code such as "en-SNARKY-CLEAN" as the app's locale: only its primary part
 * ("en") names the language; the configuration's country stays.
 */
class LocaleManager {
    fun setLanguage(context: Context, code: String) = applyLanguage(context, code)

    companion object {
        private val instance = LocaleManager()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun applyLanguage(context: Context, code: String) {
            // With a configuration locale of en_US, the code "fi-x" gives fi_US.
            val locale = Locale(code.split("-").first(), context.resources.configuration.locales[0].country)
            Locale.setDefault(locale)
            val resources = context.resources
            val configuration = resources.configuration
            configuration.setLocale(locale)
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }
}
