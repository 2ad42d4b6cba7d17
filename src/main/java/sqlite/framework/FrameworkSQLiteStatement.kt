package sqlite.framework

import android.database.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * The same delegate goes to the base class, so binds and close act on this statement.
 */
internal class FrameworkSQLiteStatement(private val delegate: SQLiteStatement) :
    FrameworkSQLiteProgram(delegate), SupportSQLiteStatement {
    override fun execute() {
        delegate.execute()
    }

}
