/*
 * Pairs an optional value with a SUCCESS, ERROR or LOADING status and a message; the factories fix
 * the status, and only error can set expiredToken.
 */
package com.almedor.meldarel.model

/**
 * A generic class that holds a value with its loading status.
 */
data class DataWrapper<out T>(val status: Status, val data: T?, val message: String?, val expiredToken: Boolean = false) {

    enum class Status { SUCCESS, ERROR, LOADING }

    companion object {
        /**
         * The message is the first parameter, so a single positional argument becomes the message,
         * not the data.
         */
        fun <T> success(message: String? = null,data: T? = null): DataWrapper<T> {
            return DataWrapper(Status.SUCCESS, data, message, false)
        }

        fun <T> error(msg: String, data: T? = null, expiredToken: Boolean = false): DataWrapper<T> {
            return DataWrapper(Status.ERROR, data, msg, expiredToken)
        }

        fun <T> loading(data: T? = null): DataWrapper<T> {
            return DataWrapper(Status.LOADING, data, null, false)
        }
    }
}
