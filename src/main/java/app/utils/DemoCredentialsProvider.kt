/*
 * Picks demo login credentials from string resources according to the build flavor, returning a
 * new Credentials object with username and password filled in on each call.
 */
package app.utils

import com.velsazo.mijnstucommapp.models.authentication.Credentials
import com.velsazo.zadkine.mbo.BuildConfig
import com.velsazo.zadkine.mbo.R

/**
 * Class is used to generate demo credentials, based on build variants.
 * Will be set in Resources. { demo_*buildvariant*_username, demo_*buildvariant*_password }
 */
object DemoCredentialsProvider : AppContextUtils() {

    @JvmStatic
    fun getDemoCredentials() : Credentials {

        val demoCredentials = Credentials()
        // "release" and "openbeta" share the release pair. Any flavor not named here, such as
        // debug, gets the debug pair, so a newly added flavor uses debug credentials until it gets
        // its own branch.
        when( BuildConfig.FLAVOR ) {
            "release", "openbeta" -> {
                demoCredentials.username = resources().getString( R.string.demo_release_username )
                demoCredentials.password = resources().getString( R.string.demo_release_password )
            }
            "external" -> {
                demoCredentials.username = resources().getString( R.string.demo_external_username )
                demoCredentials.password = resources().getString( R.string.demo_external_password )
            }
            "internal" -> {
                demoCredentials.username = resources().getString( R.string.demo_internal_username )
                demoCredentials.password = resources().getString( R.string.demo_internal_password )
            }
            else -> { // debug flavor
                demoCredentials.username = resources().getString( R.string.demo_debug_username )
                demoCredentials.password = resources().getString( R.string.demo_debug_password )
            }
        }

        return demoCredentials
    }
}
