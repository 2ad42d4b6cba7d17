/*
 * Holds sign-up input that keeps diabetes type, gender and insulin therapy as typed values, where
 * RegistrationBody holds them as strings.
 */
package com.almedor.meldarel.model

data class RegistrationProcess(
    val email: String,
    val firstName: String,
    val lastName: String,
    val password: String,
    val country: String?,
    val birthDay: String?,
    val diabetesType: DiabetesType?,
    val gender: Gender?,
    val insulinTherapy: InsulinTherapy?
)
