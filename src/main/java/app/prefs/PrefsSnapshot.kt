/*
 * Takes a filtered copy of the stored preferences, with stored string sets turned into lists.
 */
package app.prefs

import android.content.SharedPreferences

class PrefsSnapshot(
    @JvmField val prefs: SharedPreferences,
    @JvmField val allowedKeys: Set<String>?,
) {
    fun filteredEntries(): Map<String, Any?> {
        return prefs.all
            .filter { (k, _) -> allowedKeys?.contains(k) ?: true }
            .mapValues { (_, v) ->
                when (v) {
                    is Set<*> -> v.toList()
                    else -> v
                }
            }
    }
}
