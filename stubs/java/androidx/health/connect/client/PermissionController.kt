// Stand-in for the Health Connect client (androidx.health.connect.client): Health Connect is a host
// app on the phone that isn't here. Its permission screen is answered by StandInHealthConnect.
package androidx.health.connect.client

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

interface PermissionController {

    suspend fun getGrantedPermissions(): Set<String>

    companion object {
        private const val ACTION_REQUEST_PERMISSIONS = "androidx.health.ACTION_REQUEST_PERMISSIONS"
        private const val EXTRA_PERMISSIONS = "androidx.health.EXTRA_REQUEST_PERMISSIONS_STRING"

        @JvmOverloads
        @JvmStatic
        fun createRequestPermissionResultContract(
            providerPackageName: String = HealthConnectClient.DEFAULT_PROVIDER_PACKAGE_NAME
        ): ActivityResultContract<Set<String>, Set<String>> =
            object : ActivityResultContract<Set<String>, Set<String>>() {
                // Since getSynchronousResult always answers, a launcher never starts this intent,
                // unlike the library, whose request opens the provider's permission screen.
                override fun createIntent(context: Context, input: Set<String>): Intent =
                    Intent(ACTION_REQUEST_PERMISSIONS).setPackage(providerPackageName)
                        .putExtra(EXTRA_PERMISSIONS, input.toTypedArray())

                // The permission screen answers at once, with what the user grants there.
                override fun getSynchronousResult(
                    context: Context,
                    input: Set<String>
                ): SynchronousResult<Set<String>> =
                    SynchronousResult(StandInHealthConnect.answerPermissionRequest(input))

                override fun parseResult(resultCode: Int, intent: Intent?): Set<String> =
                    intent?.getStringArrayExtra(EXTRA_PERMISSIONS)?.toSet() ?: emptySet()
            }
    }
}
