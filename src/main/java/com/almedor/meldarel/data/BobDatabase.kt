package com.almedor.meldarel.data

import android.content.Context
import dao.BobEntryDao
import dao.BobQueryDao
import v3.n_2
import v3.r_2

abstract class BobDatabase : r_2() {
    abstract fun getBobQueryDao(): BobQueryDao

    abstract fun getBobEntryDao(): BobEntryDao

    companion object {
        @Volatile
        private var instance: BobDatabase? = null

        /**
         * Uses the application context so the cached instance holds no shorter-lived context.
         */
        fun buildDatabase(context: Context): BobDatabase {
            return n_2.a(
                context.applicationContext,
                BobDatabase::class.java,
                "bob_database",
            ).a()
        }

        /**
         * The volatile field plus the second null check inside synchronized make concurrent first
         * callers share one built database.
         */
        fun getDatabase(context: Context): BobDatabase {
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }
    }
}
