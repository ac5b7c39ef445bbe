/*
 * Robolectric tests for the student card screen. The first test starts the app against the local
 * backend stub and opens the card from the menu. It waits until the card's data is on screen, then
 * checks that the window brightness is forced to full while the card shows and goes back to -1,
 * the system setting, once the activity pauses. The other two tests call the fragment's static
 * loadImageBlob and bindLogo directly on bare image views. Each feeds bad inputs first, then a
 * real PNG from the app's resources, Base64-encoded. Only the first test starts a server; the
 * field lets @After stop it even when an assertion fails.
 */
package studentcard.ui

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.sun.net.httpserver.HttpServer
import com.velsazo.mijnstucommapp.models.user.StudentCardLogo
import com.velsazo.mijnstucommapp.ui.MainActivity
import com.velsazo.zadkine.mbo.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import support.AppTestSupport
import java.nio.file.Files
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
class StudentCardTest {
    /**
     * Stays null in tests that start no server, and the ?. in stopBackend skips them.
     */
    private var backend: HttpServer? = null

    @After
    fun stopBackend() {
        // A delay of 0 closes the server without waiting for open exchanges.
        backend?.stop(0)
    }

    // Glide waits for a size, so the view gets one as in a laid-out screen.
    private fun imageView() = ImageView(RuntimeEnvironment.getApplication()).apply { layoutParams = ViewGroup.LayoutParams(48, 48) }

    /**
     * Lazy, so only tests that use it read the file; the path is resolved against the working
     * directory.
     */
    private val pngBase64: String by lazy {
        java.util.Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get("src/main/res/drawable/ic_launcher.png")))
    }

    @Test
    fun showsTheCardAtFullBrightnessUntilPaused() {
        backend = AppTestSupport.startBackend()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        shadowOf(activity).clickMenuItem(R.id.studentCardFragment)

        // waitFor runs the main looper for up to five seconds until the backend's response has
        // been drawn.
        assertTrue(AppTestSupport.waitFor { "2041187005" in AppTestSupport.texts(activity.window.decorView) })
        assertTrue("Sanne de Vries" in AppTestSupport.texts(activity.window.decorView))
        assertEquals(1.0f, activity.window.attributes.screenBrightness)
        // Pausing must undo the override that showing the card set.
        controller.pause()
        assertEquals(-1.0f, activity.window.attributes.screenBrightness)
    }

    @Test
    fun imageBlobsThatAreEmptyOrInvalidHideTheView() {
        // Null, empty, a short blob and text that is not Base64 must all end GONE.
        for (blob in listOf(null, "", "AA==", "not base64 !")) {
            val view = imageView()
            StudentCardContainerFragment.loadImageBlob(view, blob)
            // The blob is the assertion message, so a failure names the input.
            assertEquals(blob, View.GONE, view.visibility)
        }
        // The view starts GONE, so the check proves that a good image makes it visible again.
        val view = imageView().apply { visibility = View.GONE }
        StudentCardContainerFragment.loadImageBlob(view, pngBase64)
        assertTrue(AppTestSupport.waitFor { view.visibility == View.VISIBLE && view.drawable != null })
    }

    @Test
    fun logosWithoutTypeOrDataShowTheErrorDrawable() {
        val error = ColorDrawable()
        // No logo, a logo without a type, and a url logo with empty data.
        for (logo in listOf(null, StudentCardLogo(null, "x"), StudentCardLogo("url", ""))) {
            val view = imageView()
            StudentCardContainerFragment.bindLogo(view, logo, error)
            assertSame(error, view.drawable)
        }
        val notAUrl = imageView()
        StudentCardContainerFragment.bindLogo(notAUrl, StudentCardLogo("url", "not a url"), error)
        // The false condition only runs the looper for 500 ms, so that any load can finish; the
        // view must then have no drawable at all, not even the error one.
        AppTestSupport.waitFor(500) { false }
        assertNull(notAUrl.drawable)

        val base64 = imageView()
        StudentCardContainerFragment.bindLogo(base64, StudentCardLogo("base64", pngBase64), error)
        // The identity check shows that the decoded image replaced the view's drawable, not the
        // error fallback.
        assertTrue(AppTestSupport.waitFor { base64.drawable != null && base64.drawable !== error })
    }
}
