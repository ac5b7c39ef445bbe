package start

import android.graphics.Bitmap
import android.graphics.Canvas
import com.velsazo.zadkine.mbo.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import support.AppTestSupport
import java.io.File
import java.nio.file.Paths

/**
 * The start command (see README): starts the backend stand-in and the app under Robolectric,
 * opens the screen named by -Dscreen through the navigation menu, prints the texts on screen and
 * writes a PNG of the window to target/screen-<screen>.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
class AppStart {

    @Test
    fun start() {
        val screen = System.getProperty("screen", "dashboard")
        val menuItem = SCREENS[screen] ?: error("Unknown screen '$screen'; one of ${SCREENS.keys}")
        val backend = AppTestSupport.startBackend(Paths.get(System.getProperty("data", "stubs/data")))
        try {
            val activity = AppTestSupport.launch()
            shadowOf(activity).clickMenuItem(menuItem)
            AppTestSupport.waitFor(SETTLE_MILLIS) { false }

            val window = activity.window.decorView
            println("== Screen: $screen ==")
            AppTestSupport.texts(window).forEach { println(it) }
            val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
            window.draw(Canvas(bitmap))
            val file = File("target/screen-$screen.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== PNG: ${file.absolutePath} ==")
        } finally {
            backend.stop(0)
        }
    }

    private companion object {
        const val SETTLE_MILLIS = 2500L
        val SCREENS = mapOf(
            "dashboard" to R.id.dashboardFragment,
            "jobs" to R.id.jobsOverviewFragment,
            "student_card" to R.id.studentCardFragment,
            "buddy" to R.id.buddyBeginnerFragment,
        )
    }
}
