package app.ralnenex.dao;

import androidx.lifecycle.LiveData;

import c4.SupportSQLiteStatement;
import c4.SupportSQLiteConnection;

import com.almedor.meldarel.model.RalneNex;

import fd.Continuation;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import v3.InsertionAdapter;
import v3.RoomDatabase;
import v3.SharedSQLiteStatement;

import z3.CursorUtil;
import z3.DBUtil;

public final class RalneNexDaoImpl implements RalneNexDao {
    public final Converters converters = new Converters();
    public final RoomDatabase database;
    public final InsertionAdapter insertionAdapter;
    public final SharedSQLiteStatement sharedStatement;

    public RalneNexDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new InsertionAdapter() {
            @Override
            public String createQuery() {
                // OR REPLACE: an existing row with the same key is deleted and the new one
                // inserted, and this is what makes upsertPen an upsert.
                return "INSERT OR REPLACE INTO `RalneNex` (`penId`,`insulinType`,`insulinBrand`) VALUES (?,?,?)";
            }

            // All three columns may be bound NULL, and their order must match the column list
            // above.
            public void bind(SupportSQLiteStatement statement, RalneNex ralneNex) {
                if (ralneNex.getPenId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, ralneNex.getPenId());
                }
                String insulinType = RalneNexDaoImpl.getConverters$p(RalneNexDaoImpl.this).fromInsulinType(ralneNex.getInsulinType());
                if (insulinType == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, insulinType);
                }
                String insulinBrand = RalneNexDaoImpl.getConverters$p(RalneNexDaoImpl.this).fromInsulinBrand(ralneNex.getInsulinBrand());
                if (insulinBrand == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, insulinBrand);
                }
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object obj) {
                bind(statement, (RalneNex) obj);
            }
        };
        this.sharedStatement = new SharedSQLiteStatement() {
        };
    }

    public static Converters getConverters$p(RalneNexDaoImpl ralneNexDaoImpl) {
        return ralneNexDaoImpl.converters;
    }

    public static List getRequiredConverters() {
        return Collections.EMPTY_LIST;
    }

    public final RalneNex loadPen$lambda$2(String penId, SupportSQLiteConnection connection) {
        SupportSQLiteStatement statement = connection.prepare("SELECT * FROM RalneNex WHERE penId=?");
        try {
            // A null id binds NULL, and penId=NULL is never true in SQL, so the result is then
            // always null.
            if (penId == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, penId);
            }
            int penIdIndex = CursorUtil.getColumnIndexOrThrow(statement, "penId");
            int insulinTypeIndex = CursorUtil.getColumnIndexOrThrow(statement, "insulinType");
            int insulinBrandIndex = CursorUtil.getColumnIndexOrThrow(statement, "insulinBrand");
            RalneNex ralneNex = null;
            // Only the first matching row is read, and no row leaves the result null.
            if (statement.step()) {
                ralneNex = new RalneNex(statement.isNull(penIdIndex) ? null : statement.getText(penIdIndex), this.converters.toInsulinType(statement.isNull(insulinTypeIndex) ? null : statement.getText(insulinTypeIndex)), this.converters.toInsulinBrand(statement.isNull(insulinBrandIndex) ? null : statement.getText(insulinBrandIndex)));
            }
            return ralneNex;
        } finally {
            statement.close();
        }
    }

    public final Unit upsertPen$lambda$1(RalneNex ralneNex, SupportSQLiteConnection connection) {
        this.insertionAdapter.insert(connection, ralneNex);
        return Unit.INSTANCE;
    }

    @Override // app.ralnenex.dao.RalneNexDao
    public LiveData<RalneNex> observePen(String penId) {
        // Any write to RalneNex re-runs this query, including writes that change other pens.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"RalneNex"}, false, connection -> loadPen$lambda$2(penId, connection));
    }

    @Override // app.ralnenex.dao.RalneNexDao
    public Object upsertPen(RalneNex ralneNex, Continuation<? super Unit> continuation) {
        // Single write inside a transaction that suspends the caller until it completes.
        return DBUtil.performSuspending(this.database, false, true, connection -> upsertPen$lambda$1(ralneNex, connection), continuation);
    }
}
