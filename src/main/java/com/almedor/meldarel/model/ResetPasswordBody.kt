/*
 * Wraps one email address as the body of a password reset.
 */
package com.almedor.meldarel.model

data class ResetPasswordBody(val email: String)
