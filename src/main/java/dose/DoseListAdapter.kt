/*
 * Keeps three lists: allDoses from setDoses, the rows shown from submitDoses, and the saved doses
 * from setSavedDoses, which copies each saved dose's category onto the equal object in allDoses.
 * Binding shows a dose's date, amount, error icon and category, disables the choice for saved
 * doses, and lets radio changes write the category straight onto the NovoDose object, which
 * selectedDoses then reads. setDoses must come before setSavedDoses, or the stored categories have
 * nothing to land on.
 */
package dose

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.InsulinDoseItemBinding
import com.almedor.meldarel.R
import com.almedor.meldarel.model.InsulinDoseCategory
import com.almedor.meldarel.model.NovoDose
import java.util.Locale

/**
 * The pen's doses, each marked by the user as a dose or a prime. Doses already saved show their
 * stored mark and can't be changed.
 */
class DoseListAdapter : RecyclerView.Adapter<DoseListAdapter.Holder>() {
    class Holder(val binding: InsulinDoseItemBinding) : RecyclerView.ViewHolder(binding.root)

    /** All doses read from the pen. */
    var allDoses: List<NovoDose> = emptyList()
        private set
    private var shown: List<NovoDose> = emptyList()
    private var saved: List<NovoDose> = emptyList()

    /** The doses the user marked (and those already saved). */
    val selectedDoses: List<NovoDose> get() = allDoses.filter { it.category != InsulinDoseCategory.UNCLASSIFIED }

    fun setDoses(doses: List<NovoDose>) {
        allDoses = doses
    }

    fun submitDoses(doses: List<NovoDose>) {
        shown = doses
        notifyDataSetChanged()
    }

    fun setSavedDoses(doses: List<NovoDose>) {
        saved = doses
        // A dose with no equal saved dose keeps whatever category it already had.
        for (dose in allDoses) saved.find { it == dose }?.let { dose.category = it.category }
        notifyDataSetChanged()
    }

    override fun getItemCount() = shown.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(InsulinDoseItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val dose = shown[position]
        val b = holder.binding
        val context = b.root.context
        b.doseDateText.text = dose.date.toString("d MMM yyyy", Locale.getDefault())
        b.doseTimeText.text = dose.date.toString("HH:mm")
        b.doseAmountText.text = context.getString(R.string.ralnenex_units_short)
            .replace("[amount]", dose.amount?.toString() ?: "-")
        b.errorIcon.visibility = if (dose.penStatus.hasAnyFlags()) android.view.View.VISIBLE else android.view.View.GONE
        // The listener is cleared first so that setting the check state of a recycled row neither
        // fires the previous dose's listener nor, through clearCheck's id of -1, marks this dose
        // ACTUAL.
        b.doseCategoryRadioGroup.setOnCheckedChangeListener(null)
        when (dose.category) {
            InsulinDoseCategory.ACTUAL -> b.doseRadioButton.isChecked = true
            InsulinDoseCategory.PRIME -> b.primeRadioButton.isChecked = true
            InsulinDoseCategory.UNCLASSIFIED -> b.doseCategoryRadioGroup.clearCheck()
        }
        val isSaved = saved.contains(dose)
        b.doseRadioButton.isEnabled = !isSaved
        b.primeRadioButton.isEnabled = !isSaved
        // Saved rows get the saved label appended in parentheses after the date.
        b.doseDateText.text = if (isSaved) "${b.doseDateText.text} (${context.getString(R.string.ralnenex_saved)})" else b.doseDateText.text
        b.doseCategoryRadioGroup.setOnCheckedChangeListener { _, id ->
            dose.category = if (id == R.id.primeRadioButton) InsulinDoseCategory.PRIME else InsulinDoseCategory.ACTUAL
        }
    }
}
