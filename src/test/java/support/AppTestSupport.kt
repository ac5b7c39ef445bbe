package support

import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import backend.BackendStub
import com.sun.net.httpserver.HttpServer
import com.velsazo.mijnstucommapp.ui.MainActivity
import com.velsazo.zadkine.mbo.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

/**
 * Starts the app as the launcher does, with the backend stand-in on the port that the settings
 * name, and runs the main looper until a screen settles.
 */
object AppTestSupport {

    fun startBackend(dataDir: Path = Paths.get("stubs/data")): HttpServer {
        val port = URL(RuntimeEnvironment.getApplication().getString(R.string.base_url_prod)).port
        return BackendStub.start(dataDir, port)
    }

    /**
     * A copy of stubs/data with [files] (name to JSON) written over it.
     */
    fun dataDir(vararg files: Pair<String, String>): Path {
        val dir = Files.createTempDirectory("data")
        Files.list(Paths.get("stubs/data")).use { list -> list.forEach { Files.copy(it, dir.resolve(it.fileName)) } }
        files.forEach { (name, json) -> Files.writeString(dir.resolve(name), json) }
        return dir
    }

    /**
     * The latest value of [liveData] once [condition] holds for it.
     */
    fun <T> awaitValue(liveData: LiveData<T>, condition: (T?) -> Boolean = { it != null }): T? {
        val observer = Observer<T> {}
        liveData.observeForever(observer)
        waitFor { condition(liveData.value) }
        liveData.removeObserver(observer)
        return liveData.value
    }

    /**
     * The device loses its network.
     */
    fun goOffline() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
    }

    fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Runs the main looper until [condition] holds, for at most [timeoutMillis].
     */
    fun waitFor(timeoutMillis: Long = 5000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (condition()) return true
            Thread.sleep(20)
        }
        return false
    }

    fun currentFragment(activity: MainActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_container)!!.childFragmentManager.primaryNavigationFragment!!

    /**
     * The texts of the shown text views under [view], in layout order.
     */
    fun texts(view: View): List<String> = when {
        !view.isShown -> listOf()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOf()
    }
}
