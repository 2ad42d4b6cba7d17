/*
 * Value object holding the username and password sent for login.
 */
package com.almedor.meldarel.model

data class LoginBody(val username: String, val password: String)
