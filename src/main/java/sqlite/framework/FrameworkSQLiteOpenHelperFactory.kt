/*
 * Implements the androidx SupportSQLiteOpenHelper.Factory, so a caller holding a Configuration
 * gets a FrameworkSQLiteOpenHelper built from it.
 */
package sqlite.framework

import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration
import androidx.sqlite.db.SupportSQLiteOpenHelper.Factory

/**
 * Creates a [FrameworkSQLiteOpenHelper] from the values of a [Configuration].
 */
class FrameworkSQLiteOpenHelperFactory : Factory {
    override fun create(configuration: Configuration): SupportSQLiteOpenHelper {
        // Each call builds a new helper. The five values are passed by position, so their order
        // must match the helper's constructor.
        return FrameworkSQLiteOpenHelper(
            configuration.context, configuration.name,
            configuration.callback,
            configuration.useNoBackupDirectory,
            configuration.allowDataLossOnRecovery
        )
    }
}
