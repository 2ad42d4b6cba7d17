/*
 * Lazily builds a single ProviderConnection shared by all callers, running on its own started
 * HandlerThread looper.
 */
package app.provider

import android.content.Context
import android.os.HandlerThread
import android.os.Looper
import app.connection.ProviderConnection

object ProviderConnectionManager {
    private var connection: ProviderConnection? = null

    fun getConnection(context: Context): ProviderConnection {
        // The lock makes concurrent first calls build one connection and one thread.
        return synchronized(this) {
            if (connection == null) {
                val looper = createLooper()
                // Holds the application context rather than the passed one.
                connection = ProviderConnection(context.applicationContext, looper)
            }
            connection!!
        }
    }

    fun createLooper(): Looper {
        // Each call starts a new thread with priority 9; getConnection calls this only while no
        // connection exists.
        val thread: HandlerThread = HandlerThread("ProviderConnectionManager", 9)
        thread.start()
        return thread.looper
    }
}
