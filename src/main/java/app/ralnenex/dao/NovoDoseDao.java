/*
 * Declares access to stored NovoDose rows: an observable list of all doses and a suspending bulk
 * insert.
 */
package app.ralnenex.dao;

import androidx.lifecycle.LiveData;

import com.almedor.meldarel.model.NovoDose;

import kotlin.coroutines.Continuation;

import java.util.List;

import kotlin.Unit;

public interface NovoDoseDao {
    LiveData<List<NovoDose>> getAll();

    Object insertAll(List<NovoDose> doses, Continuation<? super Unit> continuation);
}
