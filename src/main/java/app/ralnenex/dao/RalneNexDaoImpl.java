/*
 * Implements RalneNexDao over a Room database. upsertPen runs insertPen in a suspending write
 * transaction, and insertPen binds the pen through insertionAdapter. observePen wraps loadPen in
 * LiveData tied to the RalneNex table. Converters maps insulin type and brand to text columns and
 * back.
 */
package app.ralnenex.dao;

import androidx.lifecycle.LiveData;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.almedor.meldarel.model.RalneNex;

import kotlin.coroutines.Continuation;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;

public final class RalneNexDaoImpl implements RalneNexDao {
    public final Converters converters = new Converters();
    public final RoomDatabase database;
    public final EntityInsertAdapter insertionAdapter;

    public RalneNexDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertAdapter() {
            @Override
            public String createQuery() {
                // OR REPLACE deletes a stored row that conflicts on a uniqueness constraint and
                // then writes the new one, so the conflicting row is overwritten rather than kept.
                return "INSERT OR REPLACE INTO `RalneNex` (`penId`,`insulinType`,`insulinBrand`) VALUES (?,?,?)";
            }

            // All three placeholders may receive NULL: penId when it is null, and type and brand
            // when their converter returns null.
            public void bind(SQLiteStatement statement, RalneNex ralneNex) {
                if (ralneNex.getPenId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, ralneNex.getPenId());
                }
                String insulinType = converters.fromInsulinType(ralneNex.getInsulinType());
                if (insulinType == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, insulinType);
                }
                String insulinBrand = converters.fromInsulinBrand(ralneNex.getInsulinBrand());
                if (insulinBrand == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, insulinBrand);
                }
            }

            @Override
            public void bind(SQLiteStatement statement, Object obj) {
                bind(statement, (RalneNex) obj);
            }
        };
    }

    public static List getRequiredConverters() {
        // No converter classes are reported, since Converters is created directly in the field
        // above.
        return Collections.EMPTY_LIST;
    }

    public final RalneNex loadPen(String penId, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare("SELECT * FROM RalneNex WHERE penId=?");
        try {
            // In SQL, penId=NULL matches no row, so a null penId always yields a null pen.
            if (penId == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, penId);
            }
            int penIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "penId");
            int insulinTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "insulinType");
            int insulinBrandIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "insulinBrand");
            RalneNex ralneNex = null;
            // Only the first matching row is read; with no match the method returns null, which
            // observers then receive as their value.
            if (statement.step()) {
                ralneNex = new RalneNex(statement.isNull(penIdIndex) ? null : statement.getText(penIdIndex), this.converters.toInsulinType(statement.isNull(insulinTypeIndex) ? null : statement.getText(insulinTypeIndex)), this.converters.toInsulinBrand(statement.isNull(insulinBrandIndex) ? null : statement.getText(insulinBrandIndex)));
            }
            return ralneNex;
        } finally {
            // Closing in finally releases the statement even if a converter throws during mapping.
            statement.close();
        }
    }

    public final Unit insertPen(RalneNex ralneNex, SQLiteConnection connection) {
        this.insertionAdapter.insert(connection, ralneNex);
        return Unit.INSTANCE;
    }

    @Override // app.ralnenex.dao.RalneNexDao
    public LiveData<RalneNex> observePen(String penId) {
        // Any write to RalneNex re-runs this query, including writes that change other pens.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"RalneNex"}, false, connection -> loadPen(penId, connection));
    }

    @Override // app.ralnenex.dao.RalneNexDao
    public Object upsertPen(RalneNex ralneNex, Continuation<? super Unit> continuation) {
        // Runs as a transaction that is not read-only; insertPen returns Unit to fit the
        // value-returning block.
        return DBUtil.performSuspending(this.database, false, true, connection -> insertPen(ralneNex, connection), continuation);
    }
}
