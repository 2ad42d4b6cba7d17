package app.bob

import okhttp3.Interceptor
import okhttp3.Response

class CookieSaveInterceptor : Interceptor {
	override fun intercept(chain: Interceptor.Chain): Response {
		val response = chain.proceed(chain.request())
		// The stored set is only rewritten when the response sets at least one cookie, and new
		// values are added to the existing set.
		if (!response.headers("Set-Cookie").isEmpty()) {
			// A copy: the set SharedPreferences hands out must not be changed and written back.
			val cookies = PreferenceStore.getCookies()?.let { HashSet(it) }
			for (value in response.headers("Set-Cookie")) {
				cookies?.add(value)
			}
			PreferenceStore.saveCookies(cookies)
		}
		return response
	}
}
