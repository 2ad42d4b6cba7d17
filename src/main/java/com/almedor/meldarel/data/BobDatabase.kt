/*
 * Declares a Room database with two DAO accessors and keeps one lazily built instance for the
 * whole process.
 */
package com.almedor.meldarel.data

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.ralnenex.dao.NovoDoseDao
import app.ralnenex.dao.RalneNexDao

abstract class BobDatabase : RoomDatabase() {
    abstract fun getNovoDoseDao(): NovoDoseDao

    abstract fun getRalneNexDao(): RalneNexDao

    companion object {
        @Volatile
        private var instance: BobDatabase? = null

        /**
         * Builds a new database on every call, while getDatabase hands out one shared instance.
         */
        fun buildDatabase(context: Context): BobDatabase {
            return Room.databaseBuilder(
                context.applicationContext,
                BobDatabase::class.java,
                "bob_database",
            ).build()
        }

        fun getDatabase(context: Context): BobDatabase {
            // The volatile field is read without a lock, and only a miss takes the lock and checks
            // again, so concurrent first callers build the database once.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }
    }
}
