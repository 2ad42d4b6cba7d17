/*
 * Room type converters. Dates are stored as epoch milliseconds, the two status types as their
 * short flags widened to Int, and the dose category, insulin type and brand as their title
 * strings. Each from and to pair must map a value back to itself.
 */
package app.ralnenex.dao

import androidx.room.TypeConverter
import app.meldarel.ralnenex.models.PenStatus
import app.meldarel.ralnenex.models.StatusReporter
import com.almedor.meldarel.model.InsulinDoseCategory
import com.almedor.meldarel.model.RalneNex
import org.joda.time.DateTime

class Converters {
    @TypeConverter
    fun fromDateTime(value: DateTime): Long = value.millis

    /**
     * DateTime(millis) uses the default time zone, so a value read back keeps its instant but can
     * carry a different zone than when it was saved.
     */
    @TypeConverter
    fun toDateTime(value: Long): DateTime = DateTime(value)

    @TypeConverter
    fun fromStatusReporter(value: StatusReporter): Int = value.flags.toInt()

    @TypeConverter
    fun toStatusReporter(value: Int): StatusReporter = StatusReporter(value.toShort())

    @TypeConverter
    fun fromPenStatus(value: PenStatus): Int = value.flags.toInt()

    @TypeConverter
    fun toPenStatus(value: Int): PenStatus = PenStatus(value.toShort())

    @TypeConverter
    fun fromCategory(value: InsulinDoseCategory): String = value.title

    @TypeConverter
    fun toCategory(value: String): InsulinDoseCategory = InsulinDoseCategory.fromString(value)

    @TypeConverter
    fun fromInsulinType(value: RalneNex.InsulinType): String = value.title

    /**
     * !! throws NullPointerException when the stored title matches no type; the same holds for
     * brands below.
     */
    @TypeConverter
    fun toInsulinType(value: String): RalneNex.InsulinType = RalneNex.InsulinType.fromString(value)!!

    @TypeConverter
    fun fromInsulinBrand(value: RalneNex.InsulinBrand): String = value.title

    @TypeConverter
    fun toInsulinBrand(value: String): RalneNex.InsulinBrand = RalneNex.InsulinBrand.fromString(value)!!
}
