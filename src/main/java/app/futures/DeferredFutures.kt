/*
 * Bridges s0_2 to j_2 through c_2.a. A handler passed to g0 sends cancellation to c(), any other
 * throwable to e(), and no throwable to b() with f(); the lambda returns tag.
 */
package app.futures

import be.s0_2
import java.util.concurrent.CancellationException
import y.c_2
import z8.j_2

/**
 * Converts [Deferred] to a [ListenableFuture].
 */
fun <T> s0_2<T>.asListenableFuture(tag: Any? = "Deferred.asListenableFuture"): j_2<T> = c_2
    .a { completer: c_2.a_2<T> ->
        this.g0 { throwable: Throwable? ->
            if (throwable != null) {
                // Cancellation is checked before the general failure branch so it does not reach
                // e().
                if (throwable is CancellationException) {
                    completer.c()
                } else {
                    completer.e(throwable)
                }
            } else {
                completer.b(this.f())
            }
        }
        tag
    }
