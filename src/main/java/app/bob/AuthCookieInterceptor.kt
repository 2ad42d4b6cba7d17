/*
 * Adds stored tokens to each outgoing OkHttp request: each value from PreferenceStore becomes a
 * "token" cookie sent in its own Cookie header, then the rebuilt request goes on down the chain. A
 * null list leaves the request unchanged.
 */
package app.bob

import com.almedor.meldarel.repository.BaseRepository
import okhttp3.Interceptor
import okhttp3.Response
import java.net.HttpCookie

class AuthCookieInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {

        val requestBuilder = chain.request().newBuilder()
        val cookies = PreferenceStore.getCookies()

        if(cookies != null) {
            cookies.forEach {
                val httpCookie = HttpCookie("token", it)
                // Version 0 writes the plain name=value form that servers read in a Cookie header.
                httpCookie.version = 0
                httpCookie.path = "/"
                httpCookie.domain = BaseRepository.getBaseUrl()
                val cookie = httpCookie.toString()
                // addHeader appends rather than replaces, so several stored values give several
                // Cookie headers.
                requestBuilder.addHeader("Cookie", cookie)
            }

        }

        return chain.proceed(requestBuilder.build())
    }
}
