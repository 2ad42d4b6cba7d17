/*
 * Caches the app's package info and resources, filled by init, and answers questions about the
 * build, the device, screen units and the user's country. The unit helpers read mResources and the
 * version helpers read mPackageInfo. getVersionInfo joins three of those helpers into one label.
 * Country detection needs only a Context and tries several system sources in turn.
 */
package app.bob

import android.content.Context
import android.content.pm.PackageInfo
import android.content.res.Resources
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Log
import android.util.TypedValue

/**
 * init must run before the members that read mPackageInfo or mResources. Otherwise those members
 * throw, except getVersionCode and getVersionName, which return null.
 */
object DeviceInfo {
    val instance get() = this

    /**
     * Reading this before init assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var mPackageInfo: PackageInfo

    private lateinit var mResources: Resources

    fun init(context: Context) {
        // Both fields are assigned in one try, so if getPackageInfo fails, mResources stays unset
        // as well.
        try {
            mPackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            mResources = context.resources
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun detectLocaleCountry(context: Context): String? {
        return try {
            // The country of the first preferred locale may be empty, which detectCountry treats
            // as missing.
            val country = context.resources.configuration.locales[0].country;
            Log.d("country", "detectLocaleCountry: $country");
            country
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }

    private fun detectNetworkCountry(context: Context): String? {
        return try {
            // Any failure, such as a missing telephony service, is printed and becomes null.
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // This comes from the registered network, so it can be empty when there is no network.
            val country = tm.networkCountryIso;
            Log.d("country", "detectNetworkCountry: $country");
            country
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }

    private fun detectSimCountry(context: Context): String? {
        return try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // This comes from the SIM card, so it can be empty when there is no SIM.
            val country = tm.simCountryIso;
            Log.d("country", "detectSIMCountry: $country");
            country
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }

    /**
     * For example, 16 dp at density 2.625 gives 42 px.
     */
    fun dpToPx(dp: Int): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            mResources.displayMetrics
        )
    }

    fun getVersionCode(): Int? {
        return try {
            // longVersionCode exists only from API 28; older systems read the int field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Only the low 32 bits of the long version code are kept.
                mPackageInfo.longVersionCode.toInt()
            } else {
                @Suppress("deprecation")
                mPackageInfo.versionCode
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getVersionName(): String? {
        return try {
            // Only the failure to read an unset mPackageInfo is caught here.
            mPackageInfo.versionName
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getPackageName(): String {
        // Has no try block, so it throws if init has not set mPackageInfo.
        return mPackageInfo.packageName
    }

    fun getManufacturer(): String {
        return Build.MANUFACTURER
    }

    fun getModel(): String {
        return Build.MODEL
    }

    /**
     * Any other package name throws, and so does getVersionInfo.
     */
    fun getAppFlavor(): String {
        // Matched by exact package name; each known package gives the label that getVersionInfo
        // appends.
        return when (mPackageInfo.packageName) {
            "com.almedor.meldarel" -> {
                ""
            }
            "com.almedor.meldarel.development" -> {
                "development build"
            }
            "com.almedor.meldarel.local" -> {
                "local build"
            }
            else -> throw Exception("Unsupported package name: ${mPackageInfo.packageName}")
        }
    }

    fun getOsRelease(): String {
        return Build.VERSION.RELEASE
    }

    /**
     * Sources are tried SIM, network, locale, then the default. A null or empty code (no SIM or
     * network) moves on to the next source.
     */
    fun detectCountry(context: Context, defaultCountryIsoCode: String): String {
        // For example, an empty SIM code and network code "de" give "de" without looking at the
        // locale. Codes are returned in whatever case their source uses.
        return detectSimCountry(context)?.ifEmpty { null } ?: detectNetworkCountry(context)?.ifEmpty { null } ?: detectLocaleCountry(context)?.ifEmpty { null } ?: defaultCountryIsoCode
    }

    fun getVersionInfo(): String {
        val versionName = DeviceInfo.getVersionName()
        val versionCode = DeviceInfo.getVersionCode()
        val appFlavor = DeviceInfo.getAppFlavor()

        // For example, "1.4", 57 on the development package gives "1.4 (57) development build".
        // The production package leaves a trailing space, and a missing value prints as "null".
        return "$versionName ($versionCode) $appFlavor"
    }

    /**
     * An exact comparison, so every other package name counts as non-production, not only the two
     * known ones.
     */
    fun isProductionBuild(): Boolean {
        return mPackageInfo.packageName == "com.almedor.meldarel"
    }

    /**
     * For example, 300 px at density 3.0 gives 100 dp.
     */
    fun pxToDp(px: Int): Float {
        // The inverse of dpToPx, without rounding.
        return px / mResources.displayMetrics.density
    }

    fun pxToSp(px: Float): Float {
        // scaledDensity includes the user's font scale, so the same px gives fewer sp when larger
        // text is set.
        return px / mResources.displayMetrics.scaledDensity
    }

}
