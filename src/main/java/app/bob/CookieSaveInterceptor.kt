package app.bob

import http.HttpResponse
import http.RequestInterceptor

class CookieSaveInterceptor : RequestInterceptor {
	override fun intercept(chain: RequestInterceptor.RequestChain): HttpResponse {
		val response = chain.proceed(chain.request())
		// The stored set is only rewritten when the response sets at least one cookie, and new
		// values are added to the existing set.
		if (!response.headers("Set-Cookie").isEmpty()) {
			val cookies = PreferenceStore.getCookies()
			for (value in response.headers("Set-Cookie")) {
				cookies?.add(value)
			}
			PreferenceStore.saveCookies(cookies)
		}
		return response
	}
}
