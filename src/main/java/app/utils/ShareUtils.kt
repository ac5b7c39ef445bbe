/*
 * Supplies material for sharing the app: a content Uri for the launcher icon written as a PNG to
 * app-specific external storage, Android and iOS store links from settings config, a Play Store
 * link built from the package name, and HTML share text. The icon Uri is only produced if a
 * FileProvider is registered under fileProviderAuthority.
 */
package app.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.text.Spanned
import androidx.core.content.FileProvider
import androidx.core.text.HtmlCompat
import com.velsazo.mijnstucommapp.data.config.ConfigProviderSettings
import com.velsazo.zadkine.mbo.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ShareUtils : AppContextUtils() {

    /**
     * This is computed once, when the object is first used. FileProvider.getUriForFile needs a
     * provider declared under exactly this authority.
     */
    private val fileProviderAuthority = context().packageName + ".utils.provider"

    /**
     * Writes the launcher icon to the external pictures directory and returns a shareable content Uri for it.
     */
    @JvmStatic
    fun createPublicLauncherIconUri() : Uri {

        // Decode the launcher icon and determine the target file
        val bitmap = BitmapFactory.decodeResource( resources(), R.drawable.ic_launcher )
        val path = context().getExternalFilesDir( Environment.DIRECTORY_PICTURES )
        // The same file name is reused, so each call overwrites the previous icon.
        val file = File("$path/acmeapp_launcher_icon.png")

        // Create Launcher Icon image
        try {
            // use closes the stream also when writing fails.
            FileOutputStream( file ).use { stream ->
                bitmap.compress( Bitmap.CompressFormat.PNG, 100, stream )
                stream.flush()
            }
        }
        catch ( exception : IOException) {
            val message = "shareUtilscreatePublicLauncherIconUri: Issue creating a Bitmap for the share functionality. Exception = $exception"
            // The failure is only logged; a Uri for the file is still returned below.
            AppLogger.logError( message, Exception( message ) )
        }

        return FileProvider.getUriForFile( context(), fileProviderAuthority, file )
    }

    @JvmStatic
    fun getAndroidStoreUrl() : String {
        return ConfigProviderSettings().urlStoreAndroid()
    }

    @JvmStatic
    fun getGooglePlayUrl(): String {
        // The google_play_url resource is a format string whose placeholder receives the package
        // name.
        val url = String.format( ResourceUtils.getString(R.string.google_play_url), AppInfoUtils.getPackageName() )
        return Uri.parse( url ).toString()
    }

    @JvmStatic
    fun getIosStoreUrl() : String {
        return ConfigProviderSettings().urlStoreIOS()
    }

    fun buildShareText(title: String, description: String): Spanned {

        val headerShareVia = String.format(
            resources().getString( R.string.share_via_header ),
            resources().getString( R.string.app_name )
        )
        val smallLine = "<br><br>\""
        // For example, title "T" and description "D" give the header, then "<br><br>\"T D\"", so
        // both appear quoted after a blank line.
        val formattedText = headerShareVia + smallLine + title + " $description\""


        // Legacy mode renders each <br> as a line break in the returned Spanned.
        return HtmlCompat.fromHtml( formattedText, HtmlCompat.FROM_HTML_MODE_LEGACY )
    }
}
