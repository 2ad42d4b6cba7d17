/*
 * Loads a raw text resource into sanitized entries, one per line, and lets through only messages
 * whose sanitized text equals an entry. A failed load is only logged, keeping any entries read
 * before the failure.
 */
package app.bob

import android.content.Context
import android.util.Log

class MessageWhitelist(context: Context, resId: Int) {
    val tag: String = "BobMessageWhitelist"
    var whitelist: MutableList<String> = mutableListOf()

    init {

        try {
            context.resources.openRawResource(resId).bufferedReader().use {
                it.forEachLine {
                    // Blank lines become empty entries, which lets through any message that
                    // sanitizes to empty.
                    whitelist.add(sanitize(it))
                }
            }
        } catch (e: Exception) {
            Log.e(tag, "Failed to load whitelist", e)
        }
    }

    // Strips quotes and newlines, turns tabs into spaces and trims the result
    fun sanitize(s: String): String {
        return s.replace("\n","")
            .replace("\"", "")
            .replace("\'", "")
            .replace("\t", " ")
            .trim()
    }


    fun filterAllowed(messages: List<String>): List<String> {
        return messages.filter { isAllowed(it) }
    }

    fun isAllowed(message: String): Boolean {
        return whitelist.contains(sanitize(message))
    }


}
