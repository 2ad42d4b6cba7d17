/*
 * Implements NovoDoseDao over a Room database. insertAll runs insertDoses in a suspending write
 * transaction, and insertDoses binds each dose through insertionAdapter. getAll wraps loadAllDoses
 * in LiveData that reruns the query whenever the NovoDose table changes. Converters turns the
 * date, enums and category into column values and back, and both directions must agree for a dose
 * to survive a round trip.
 */
package app.ralnenex.dao;

import androidx.lifecycle.LiveData;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.almedor.meldarel.model.NovoDose;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

public final class NovoDoseDaoImpl implements NovoDoseDao {
    public final Converters converters = new Converters();
    public final RoomDatabase database;
    public final EntityInsertAdapter insertionAdapter;

    public NovoDoseDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertAdapter() {
            @Override
            public String createQuery() {
                // OR IGNORE drops a dose that would break a uniqueness constraint without raising
                // an error, so the row already stored keeps its values.
                return "INSERT OR IGNORE INTO `NovoDose` (`penId`,`penRelativeTimestamp`,`date`,`amount`,`statusReporter`,`penStatus`,`category`) VALUES (?,?,?,?,?,?,?)";
            }

            // Placeholders are 1-based and follow the column order of the query; penId, amount and
            // category may be NULL, while the other four columns always get a number.
            public void bind(SQLiteStatement statement, NovoDose novoDose) {
                if (novoDose.getPenId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, novoDose.getPenId());
                }
                statement.bindLong(2, novoDose.getPenRelativeTimestamp());
                statement.bindLong(3, converters.fromDateTime(novoDose.getDate()));
                if (novoDose.getAmount() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindDouble(4, novoDose.getAmount().doubleValue());
                }
                statement.bindLong(5, converters.fromStatusReporter(novoDose.getStatusReporter()));
                statement.bindLong(6, converters.fromPenStatus(novoDose.getPenStatus()));
                String category = converters.fromCategory(novoDose.getCategory());
                if (category == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, category);
                }
            }

            @Override
            public void bind(SQLiteStatement statement, Object obj) {
                bind(statement, (NovoDose) obj);
            }
        };
    }

    public static List getRequiredConverters() {
        // No converter classes are reported, since Converters is built directly in the field
        // above.
        return Collections.EMPTY_LIST;
    }

    public final List<NovoDose> loadAllDoses(SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare("SELECT * FROM NovoDose");
        try {
            // Indices are resolved once before stepping, and a missing column throws here rather
            // than mapping the wrong data.
            int penIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "penId");
            int timestampIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "penRelativeTimestamp");
            int dateIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "date");
            int amountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "amount");
            int statusReporterIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "statusReporter");
            int penStatusIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "penStatus");
            int categoryIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "category");
            ArrayList doses = new ArrayList();
            while (statement.step()) {
                // Nullable columns are checked with isNull first, so NULL maps to null rather than
                // to empty text or 0; penRelativeTimestamp is read as a long and cast to int.
                doses.add(new NovoDose(statement.isNull(penIdIndex) ? null : statement.getText(penIdIndex), (int) statement.getLong(timestampIndex), this.converters.toDateTime(statement.getLong(dateIndex)), statement.isNull(amountIndex) ? null : Double.valueOf(statement.getDouble(amountIndex)), this.converters.toStatusReporter((int) statement.getLong(statusReporterIndex)), this.converters.toPenStatus((int) statement.getLong(penStatusIndex)), this.converters.toCategory(statement.isNull(categoryIndex) ? null : statement.getText(categoryIndex))));
            }
            return doses;
        } finally {
            // Closing in finally releases the statement even when a converter throws partway
            // through mapping.
            statement.close();
        }
    }

    public final Unit insertDoses(List list, SQLiteConnection connection) {
        this.insertionAdapter.insert(connection, list);
        // Returns Unit so the method fits the value-returning block that performSuspending
        // expects.
        return Unit.INSTANCE;
    }

    @Override // app.ralnenex.dao.NovoDoseDao
    public Object insertAll(List<NovoDose> list, Continuation<? super Unit> continuation) {
        // The flags ask for a run that is not read-only and sits inside a transaction, so the
        // doses in the list are inserted together or, on failure, not at all.
        return DBUtil.performSuspending(this.database, false, true, connection -> insertDoses(list, connection), continuation);
    }

    @Override // app.ralnenex.dao.NovoDoseDao
    public LiveData<List<NovoDose>> getAll() {
        // Because the NovoDose table is watched, each insert through insertAll makes observers
        // receive a fresh full list.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"NovoDose"}, false, connection -> loadAllDoses(connection));
    }
}
