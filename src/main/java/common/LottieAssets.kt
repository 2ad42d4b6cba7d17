/*
 * Maps award animation names to raw resource ids.
 */
package common

import com.almedor.meldarel.R

/** The award animations by the names the award catalogue gives them (raw Lottie files). */
object LottieAssets {
    private val animations = mapOf(
        "first_star" to R.raw.lottie_first_star,
        "range_rover" to R.raw.lottie_range_rover,
        "full_ranger" to R.raw.lottie_full_ranger,
        "super_stepper" to R.raw.lottie_super_stepper
    )

    /**
     * Unknown names fall back to the first-star animation, so every award gets a playable resource
     * id.
     */
    fun resolve(name: String): Int = animations[name] ?: R.raw.lottie_first_star
}
