/*
 * Holds the jwt string from a login reply, which may be null.
 */
package com.almedor.meldarel.model

data class LoginRawResponse(val jwt: String?)
