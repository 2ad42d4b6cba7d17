/*
 * Two constants, NEW and EDIT, with no fields or behaviour of their own.
 */
package com.almedor.meldarel.model

enum class ManualGlucoseMode {
    NEW,
    EDIT
}
