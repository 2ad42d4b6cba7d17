/*
 * Describes a pen by its ID, insulin type and insulin brand, and converts these enums to and from
 * strings. Each brand maps to a fixed type, and allByType filters brands by that mapping. The
 * fromString helpers parse text back into enum values and return null for anything they do not
 * recognise.
 */
package com.almedor.meldarel.model

import android.content.Context
import com.almedor.meldarel.R

data class RalneNex(
    val penId: String,
    val insulinType: InsulinType,
    val insulinBrand: InsulinBrand,
) {
    enum class InsulinType(val title: String) {
        LONG_ACTING("Long-acting"),
        FAST_ACTING("Fast-acting");

        /**
         * A short lowercase code that differs from the title; fromString accepts either form.
         */
        val type: String get() = when(this) {
            LONG_ACTING -> "long"
            FAST_ACTING -> "fast"
        }

        fun getName(context: Context): String {
            return when (this) {
                LONG_ACTING -> context.getString(R.string.ralnenex_insulinType_longActing)
                FAST_ACTING -> context.getString(R.string.ralnenex_insulinType_fastActing)
            }
        }

        companion object {
            fun fromString(str: String?): InsulinType? {
                // Both the title and the short code must match case exactly. "long" and
                // "Long-acting" give LONG_ACTING, while "Long" or null give null.
                if (str == LONG_ACTING.title || str == "long") {
                    return LONG_ACTING
                }
                if (str == FAST_ACTING.title || str == "fast") {
                    return FAST_ACTING
                }
                return null
            }
        }
    }

    enum class InsulinBrand(val title: String) {
        LEVEMIR("Levemir"),
        TRESIBA("Tresiba"),
        FIASP("Fiasp"),
        NOVORAPID("NovoRapid");

        val insulinType: InsulinType
        get() {
            return when(this) {
                LEVEMIR, TRESIBA -> InsulinType.LONG_ACTING
                FIASP, NOVORAPID -> InsulinType.FAST_ACTING
            }
        }

        companion object {
            fun allByType(type: InsulinType?): List<InsulinBrand> {
                // A null type means no filter. FAST_ACTING, for example, gives FIASP and
                // NOVORAPID.
                if (type == null) return InsulinBrand.values().toList()
                return InsulinBrand.values().filter { it.insulinType == type }
            }

            fun fromString(insulin: String): InsulinBrand? {
                // Only titles are matched, case-sensitively, so "NovoRapid" parses but "novorapid"
                // returns null.
                return when(insulin) {
                    LEVEMIR.title -> LEVEMIR
                    TRESIBA.title -> TRESIBA
                    FIASP.title -> FIASP
                    NOVORAPID.title -> NOVORAPID
                    else -> null
                }
            }
        }
    }
}
