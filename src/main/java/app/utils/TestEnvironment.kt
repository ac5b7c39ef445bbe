package app.utils

import com.velsazo.mijnstucommapp.models.authentication.TestingCredentials
import com.velsazo.mijnstucommapp.models.storage.SharedPreferencesLocalStorage
import com.velsazo.zadkine.mbo.BuildConfig
import com.velsazo.zadkine.mbo.R

/**
 * Collection of useful functions for debugging and test environments.
 */
object TestEnvironment : AppContextUtils() {

    /**
     * Gives a (complete text based) description of the app version, which flavor, and build number.
     */
    @JvmStatic
    fun getVersionDescription() : String {

        // The parenthesis is not closed here, and the flavor suffix follows directly. With
        // VERSION_NAME "1.0" and VERSION_CODE 5, the prefix is "1.0 (5".
        val prefix = BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE
        // Unknown flavor names fall back to the release description.
        val suffix =
            when (BuildConfig.FLAVOR) {
                "debug", "internal" -> ResourceUtils.getString(R.string.app_version_description_internal)
                "release" -> ResourceUtils.getString(R.string.app_version_description_release)
                "external" -> ResourceUtils.getString(R.string.app_version_description_external)
                "openbeta" -> ResourceUtils.getString(R.string.app_version_description_openbeta)
                else -> ResourceUtils.getString(R.string.app_version_description_release)
            }
        return "$prefix$suffix"
    }

    /**
     * Returns the environment type from Resources, or (when that is 0) the stored Test Environment.
     */
    @JvmStatic
    fun getEnvironmentType() : Int {

        // A nonzero resource value fixes the environment for this build. A value of 0 defers to
        // the environment chosen at runtime and stored in preferences.
        val environmentType = resources().getInteger( R.integer.environment_type )

        return if (environmentType == 0) {
            this.getTestEnvironment()
        }
        else {
            environmentType
        }
    }


    /**
     * Returns credentials of the Test Environment
     * Uses the stored Test Environment to determine which accessToken, username and password are loaded from Resources
     */
    @JvmStatic
    fun getTestCredentials() : TestingCredentials {

        // A new object is created per call and filled from string resources.
        val testingCredentials = TestingCredentials()

        // 0 selects Test and 1 selects Acc. 2 and any other stored value load the Prod
        // credentials.
        when (this.getTestEnvironment()) {
            0 -> {
              testingCredentials.accesstoken = resources().getString( R.string.test_access_token )
              testingCredentials.username = resources().getString( R.string.test_username )
              testingCredentials.password = resources().getString( R.string.test_password )
            }
            1 -> {
              testingCredentials.accesstoken = resources().getString( R.string.acc_access_token )
              testingCredentials.username = resources().getString( R.string.acc_username )
              testingCredentials.password = resources().getString( R.string.acc_password )
            }
            else -> { // Prod
              testingCredentials.accesstoken = resources().getString( R.string.prod_access_token )
              testingCredentials.username = resources().getString( R.string.prod_username )
              testingCredentials.password = resources().getString( R.string.prod_password )
            }
        }
        return testingCredentials
    }


    /**
     * Returns Test Environment as Integer, one of [0,1,2] for [Test,Acc,Prod]
     *
     * @return  The stored [Int] value for Test Environment.
     */
    @JvmStatic
    fun getTestEnvironment() : Int {
        return SharedPreferencesLocalStorage.getInstance().getTestEnvironment()
    }


    /**
     * @param testEnv 0 = Test, 1 = Acc, 2 = Prod
     */
    @JvmStatic
    fun setTestEnvironment( testEnv : Int ) {
        // The value is stored before the reset, so providers rebuilt afterwards read the new
        // environment. No range check is made here.
        SharedPreferencesLocalStorage.getInstance().storeTestEnvironment( testEnv )
        providers.ProviderHolder.getInstance().reset()
    }
}
