/*
 * Saves the doses picked on the dose screen in two steps: it posts the new ones through
 * BobRepository.postInsulin and, only on success, inserts them into novoDoseDao. A failed post
 * therefore stores nothing, and the same doses are posted again on the next save. The saved doses
 * come from the dao's getAll LiveData, created on first use.
 */
package dose

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bob.toInsulinDoses
import app.repository.BobRepository
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.NovoDose
import com.almedor.meldarel.model.RalneNex
import kotlinx.coroutines.launch

class InsulinDoseViewModel : ViewModel() {

    /** Emits null while no pen with this id is stored. */
    fun getPen(penId: String): LiveData<RalneNex?> = BobRepository.ralneNexDao.observePen(penId)

    private val saved by lazy { BobRepository.novoDoseDao.getAll() }

    fun savedDoses(): LiveData<List<NovoDose>> = saved

    /**
     * Posts the classified doses not saved before, then stores them; true once both are done.
     * [allDoses] are all doses the pen gave, of which only [classifiedDoses] are saved.
     */
    fun saveDoses(allDoses: List<NovoDose>, classifiedDoses: List<NovoDose>, pen: RalneNex): LiveData<DataWrapper<Boolean>> {
        // This is a set difference against the last emitted saved list: classified [a, b, c] with
        // saved [b] posts [a, c]. Before any emission, no dose counts as saved.
        val newDoses = classifiedDoses - saved.value.orEmpty().toSet()
        if (newDoses.isEmpty()) return MutableLiveData(DataWrapper.success(data = true))
        val result = MutableLiveData<DataWrapper<Boolean>>(DataWrapper.loading())
        val posted = BobRepository.postInsulin(newDoses.toInsulinDoses(pen))
        posted.observeForever(object : androidx.lifecycle.Observer<DataWrapper<Any>> {
            override fun onChanged(value: DataWrapper<Any>) {
                when (value.status) {
                    DataWrapper.Status.LOADING -> return
                    DataWrapper.Status.ERROR -> result.value = DataWrapper.error(value.message ?: "")
                    DataWrapper.Status.SUCCESS -> viewModelScope.launch {
                        BobRepository.novoDoseDao.insertAll(newDoses)
                        // The home screen fetches its data again to show the new doses.
                        BobRepository.lastFullFetch = null
                        result.value = DataWrapper.success(data = true)
                    }
                }
                // Reached only on the first ERROR or SUCCESS, since LOADING returns early; the
                // observer then detaches so it never outlives the request.
                posted.removeObserver(this)
            }
        })
        return result
    }
}
