package app.utils

import com.velsazo.mijnstucommapp.data.config.ConfigProviderAppVersion
import com.vdurmont.semver4j.Semver
import com.vdurmont.semver4j.SemverException

object ForceUpdateHelper : AppContextUtils() {

    /**
     * Checks if the minimum required version is greater than the installed (current) version.
     *
     * @param minimumVersion The minimum required version for the app.
     * @param currentVersion The version of the installed app.
     *
     * @return If the app requires an update.
     */
    @JvmStatic
    fun isUpdateRequired(minimumVersion: String?, currentVersion: String?): Boolean {
        var doUpdate = false

        // A missing or empty version on either side never forces an update.
        if (!minimumVersion.isNullOrEmpty() && !currentVersion.isNullOrEmpty()) {
            val optionsLoose =
                Semver.SemverType.LOOSE  // Loose parsing of the version strings
            try {

                // [true] if this version is greater than version2
                doUpdate = Semver(minimumVersion, optionsLoose).isGreaterThan(Semver(currentVersion, optionsLoose))

            } catch (e: SemverException) {
                val exceptionMessage = "ForceUpdateHelper_isUpdateRequired: caught exception. minimumVersion=$minimumVersion currentVersion=$currentVersion"

                // An unparseable version is logged and treated as no update required.
                logError(exceptionMessage, Exception(exceptionMessage, e))
            }
        }
        return doUpdate
    }

    /**
     * Returns if an app needs to be updated based on the [ConfigProviderAppVersion] to determine the minimum version.
     */
    @JvmStatic
    fun isAppUpdateRequired(configProviderAppVersion: ConfigProviderAppVersion): Boolean {
        return isUpdateRequired(
                minimumVersion = configProviderAppVersion.minimumAppVersion(),
                currentVersion = AppInfoUtils.getAppVersion()
        )
    }

    @JvmStatic
    fun isWithinRange(lowerBound: Int, upperBound: Int, targetNumber: Int): Boolean {
        // With a positive lower bound the range is half-open: for bounds 5 and 10, 5 is inside and
        // 10 is not. Otherwise only the upper bound applies and must be positive, so any target
        // below it, negatives included, is inside.
        return if (lowerBound > 0)
            (lowerBound <= targetNumber && targetNumber < upperBound)
        else
            (upperBound > 0 && targetNumber < upperBound) // if the lowerBound is not defined (fe: not yet known) it may have a default of 0
    }


    @JvmStatic
    fun isGreaterThan(targetNumber: Int, compareNumber: Int): Boolean {
        // The comparison is strict, so equal numbers give false.
        return targetNumber > compareNumber
    }
}
