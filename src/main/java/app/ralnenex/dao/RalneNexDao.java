/*
 * Declares access to stored RalneNex pens: a suspending upsert and an observable lookup by pen id.
 */
package app.ralnenex.dao;

import androidx.lifecycle.LiveData;

import com.almedor.meldarel.model.RalneNex;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

public interface RalneNexDao {
    Object upsertPen(RalneNex ralneNex, Continuation<? super Unit> continuation);

    LiveData<RalneNex> observePen(String penId);
}
