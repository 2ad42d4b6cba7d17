/*
 * Wraps an Android SQLiteStatement to meet SupportSQLiteStatement. Binding comes from
 * FrameworkSQLiteProgram, and each execute or simple-query method forwards to the same delegate.
 */
package sqlite.framework

import android.database.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement

internal class FrameworkSQLiteStatement(private val delegate: SQLiteStatement) :
    FrameworkSQLiteProgram(delegate), SupportSQLiteStatement {
    override fun execute() {
        delegate.execute()
    }

    override fun executeUpdateDelete(): Int {
        return delegate.executeUpdateDelete()
    }

    override fun executeInsert(): Long {
        return delegate.executeInsert()
    }

    override fun simpleQueryForLong(): Long {
        return delegate.simpleQueryForLong()
    }

    /**
     * The return type stays nullable, so a NULL result from the framework call reaches the caller
     * as null.
     */
    override fun simpleQueryForString(): String? {
        return delegate.simpleQueryForString()
    }

}
