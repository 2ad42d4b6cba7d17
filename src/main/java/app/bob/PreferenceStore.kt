/*
 * Holds the app's preferences in one shared object backed by two SharedPreferences files: the
 * default file for settings and a separate file for cookies. initialize must run before any other
 * member, since the lateinit fields are only set there and reading them earlier throws. Each write
 * opens its own editor and calls commit, which writes synchronously before returning.
 * clearPreferences empties both files and then writes back two settings it read beforehand.
 */
package app.bob

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

object PreferenceStore {
	lateinit var sharedPref: SharedPreferences
	lateinit var cookiesPref: SharedPreferences
	lateinit var appContext: Context

	fun saveCookies(cookies: HashSet<String>?) {
		val editor = cookiesPref.edit()
		editor.putStringSet("PREF_COOKIES", cookies)
		editor.commit()
	}

	// Clears all preferences and cookies but keeps the language and glucose unit settings
	fun clearPreferences() {
		// Both values are read before clearing, since clear would erase them.
		val language = readString("language")
		val sgvUnit = readString("sgvUnit")
		val editor = sharedPref.edit()
		editor.clear()
		editor.commit()
		val cookiesEditor = cookiesPref.edit()
		cookiesEditor.clear()
		cookiesEditor.commit()
		// If a value was absent it comes back as null, and putString with null removes the key
		// instead of storing it.
		writeString("language", language)
		writeString("sgvUnit", sgvUnit)
	}

	fun getCookies(): HashSet<String>? {
		// With no saved set the default is an empty HashSet, so callers get null only if null was
		// stored.
		return cookiesPref.getStringSet("PREF_COOKIES", HashSet()) as HashSet<String>?
	}

	fun initialize(context: Context) {
		appContext = context
		sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
		cookiesPref = context.getSharedPreferences("PREF_COOKIES", Context.MODE_PRIVATE)
	}

	fun readBoolean(key: String, default: Boolean): Boolean = sharedPref.getBoolean(key, default)

	fun readInt(key: String, default: Int): Int = sharedPref.getInt(key, default)

	/**
	 * Missing keys read as 0.
	 */
	fun readLong(key: String): Long = sharedPref.getLong(key, 0)

	fun readString(key: String, default: String? = null): String? = sharedPref.getString(key, default)

	fun readStringSet(key: String, default: Set<String>? = null): Set<String>? = sharedPref.getStringSet(key, default)

	fun writeBoolean(key: String, value: Boolean) {
		val editor = sharedPref.edit()
		editor.putBoolean(key, value)
		editor.commit()
	}

	fun writeInt(key: String, value: Int) {
		val editor = sharedPref.edit()
		editor.putInt(key, value)
		editor.commit()
	}

	fun writeLong(key: String, value: Long) {
		val editor = sharedPref.edit()
		editor.putLong(key, value)
		editor.commit()
	}

	fun writeString(key: String, text: String?) {
		val editor = sharedPref.edit()
		editor.putString(key, text)
		editor.commit()
	}

	fun writeStringSet(key: String, data: Set<String>?) {
		val editor = sharedPref.edit()
		editor.putStringSet(key, data)
		editor.commit()
	}
}
