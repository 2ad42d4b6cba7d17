/*
 * A JUnit test run under Robolectric with native graphics, so that drawing the view tree gives
 * real pixels. The steps must run in order. The server starts first, then its URL is published
 * before the repositories refresh. The launcher activity is then built, and every activity it
 * starts is followed. Only then is the final screen inspected. main runs this one test outside a
 * test runner and turns the result into the exit code.
 */
package run

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.almedor.meldarel.repository.BaseRepository
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import standin.server.StandInServer
import java.io.File

/**
 * The start command (README): starts the stand-in backend, launches the manifest's launcher
 * activity under Robolectric, follows the activities it starts, and prints where it lands
 * (activity, fragment, visible texts); the screen goes to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRun {
    @Test
    fun run() {
        // Port 0 lets the server take any free port, whose URL is read back below.
        val server = StandInServer.start(0)
        System.setProperty("meldarel.serverUrl", server.baseUrl())
        // The property is set before refresh, so the refreshed repositories are built against this
        // server's URL.
        BaseRepository.refresh()
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity = Robolectric.buildActivity(Class.forName(launcher.component!!.className) as Class<Activity>, launcher).setup().get()
        // Each started activity replaces the current one and is set up in turn. The loop ends once
        // the latest activity starts nothing more, and only that activity's started intents are
        // followed.
        while (true) {
            ShadowLooper.idleMainLooper()
            val next = shadowOf(activity).nextStartedActivity ?: break
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        }
        ShadowLooper.idleMainLooper()
        println("Activity: " + activity.javaClass.name)
        // Gives the current navigation destination, or null when the activity has no
        // NavHostFragment, which prints as "-".
        val fragment = (activity as? FragmentActivity)?.supportFragmentManager?.fragments
            ?.filterIsInstance<NavHostFragment>()?.firstOrNull()?.childFragmentManager?.primaryNavigationFragment
        println("Fragment: " + (fragment?.javaClass?.name ?: "-"))
        val root = activity.window.decorView
        println("Texts: " + texts(root).joinToString(" | "))
        // Measures and lays out exactly at 1080×1920 so the decor view has a size to draw at, and
        // the bitmap is the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        // The target folder must already exist; otherwise opening the stream throws.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: target/screen.png")
        server.stop()
    }

    /**
     * Depth-first and in child order. A view that is not VISIBLE hides its whole subtree, and
     * blank texts are left out.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // Results are reported in the exit code: 0 on success, 1 on failure, after printing
            // each failure's trace.
            val result = JUnitCore.runClasses(AppRun::class.java)
            result.failures.forEach { println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
