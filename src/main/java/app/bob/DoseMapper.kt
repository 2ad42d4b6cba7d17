/*
 * Converts dose data between model types. A DoseLog's entries become NovoDose values, and a list
 * of NovoDoses becomes InsulinDose records that also carry the given pen's insulin type and brand
 * title. MDNFFloat readings yield a number only for the Float variant.
 */
package app.bob

import app.meldarel.ralnenex.models.DoseLog
import app.meldarel.ralnenex.models.MDNFFloat
import com.almedor.meldarel.model.InsulinDose
import com.almedor.meldarel.model.InsulinDoseCategory
import com.almedor.meldarel.model.NovoDose
import com.almedor.meldarel.model.RalneNex
import org.joda.time.DateTime

/**
 * Any variant other than Float maps to null, so callers can treat non-numeric readings as absent.
 */
fun MDNFFloat.asDoubleOrNull(): Double? {
    return when (this) {
        is MDNFFloat.Float -> this.value.toDouble()
        else -> null
    }
}

fun List<NovoDose>.toInsulinDoses(pen: RalneNex): List<InsulinDose> {
    return this.map {
        // A null amount is stored as 0.0. The date fills both time fields, and the pen and
        // reporter status enums are kept as their toString text.
        InsulinDose(
            null, it.date, it.date, it.amount ?: 0.0,
            it.penId, it.penRelativeTimestamp, it.category.title,
            pen.insulinType.type, pen.insulinBrand.title, it.penStatus.toString(),
            it.statusReporter.toString()
        )

    }
}

fun DoseLog.toNovoDoses(): List<NovoDose> {
    return doses.map {
        // Every converted dose starts as UNCLASSIFIED, whatever the log holds. The absolute
        // timestamp is wrapped in a Joda DateTime.
        NovoDose(
            it.systemId, it.relativeTimestamp, DateTime(it.absoluteTimestamp()),
            it.doseDispensed.asDoubleOrNull(),
            it.statusReporter, it.penStatus, InsulinDoseCategory.UNCLASSIFIED
        )
    }
}
