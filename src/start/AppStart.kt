package start

import android.graphics.Bitmap
import android.graphics.Canvas
import com.velsazo.mijnstucommapp.ui.MainActivity
import com.velsazo.mijnstucommapp.ui.screens.theme.ThemeDialogFragment
import com.velsazo.zadkine.mbo.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import support.AppTestSupport
import java.io.File
import java.nio.file.Paths

/**
 * The start command (see README): starts the backend stand-in (unless -Dbackend=off) and the app
 * under Robolectric,
 * picks the theme named by -Dtheme (light, dark, battery, system) in the menu's theme dialog,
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
        val backend = if (System.getProperty("backend") == "off") null
            else AppTestSupport.startBackend(Paths.get(System.getProperty("data", "stubs/data")))
        try {
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            System.getProperty("theme")?.let { chooseTheme(controller.get(), it) }
            val activity = controller.get()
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
            backend?.stop(0)
        }
    }

    /**
     * Picks [theme] in the theme dialog of the menu; the activity is recreated when the mode changes.
     */
    private fun chooseTheme(activity: MainActivity, theme: String) {
        val option = THEMES.indexOf(theme).takeIf { it >= 0 } ?: error("Unknown theme '$theme'; one of $THEMES")
        shadowOf(activity).clickMenuItem(R.id.menu_theme)
        AppTestSupport.waitFor { activity.supportFragmentManager.fragments.any { it is ThemeDialogFragment } }
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<ThemeDialogFragment>().single()
        dialog.binding.options.getChildAt(option).performClick()
        AppTestSupport.waitFor(SETTLE_MILLIS) { false }
    }

    private companion object {
        const val SETTLE_MILLIS = 2500L
        val SCREENS = mapOf(
            "dashboard" to R.id.dashboardFragment,
            "jobs" to R.id.jobsOverviewFragment,
            "student_card" to R.id.studentCardFragment,
            "buddy" to R.id.buddyBeginnerFragment,
        )
        val THEMES = listOf("light", "dark", "battery", "system")
    }
}
