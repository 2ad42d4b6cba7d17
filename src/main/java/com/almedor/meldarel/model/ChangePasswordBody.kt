/*
 * Wraps a single new password string in its own type.
 */
package com.almedor.meldarel.model

data class ChangePasswordBody(
    val password: String
) {

}
