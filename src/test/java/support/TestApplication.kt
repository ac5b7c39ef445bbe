package support

import androidx.appcompat.app.AppCompatDelegate
import com.velsazo.mijnstucommapp.MainApplication
import com.velsazo.mijnstucommapp.models.storage.SharedPreferencesLocalStorage
import providers.ProviderHolder

/**
 * The app's Application for tests: Robolectric gives each test a new application in one process,
 * so the process-wide storage, client and the earlier tests' activities (which a theme change
 * would recreate) are dropped before the app starts again.
 */
class TestApplication : MainApplication() {
    override fun onCreate() {
        SharedPreferencesLocalStorage::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        ProviderHolder.getInstance().reset()
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }.get(null) as MutableCollection<*>).clear()
        super.onCreate()
    }
}
