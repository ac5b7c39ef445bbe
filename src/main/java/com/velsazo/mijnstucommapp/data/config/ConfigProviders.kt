/*
 * Subclasses of ConfigProvider, one per settings section, each reading its keys as typed values on
 * every call, since nothing here stores the results.
 */
package com.velsazo.mijnstucommapp.data.config

import infobox.DashboardInfoBox

class ConfigProviderAppVersion : ConfigProvider("appVersion") {
    fun updateText(): String = value("updateText").asString

    fun minimumAppVersion(): String = value("minimumAppVersion").asString
}

class ConfigProviderCheckIn : ConfigProvider("checkIn") {
    fun isEnabled(): Boolean = value("enabled").asBoolean
}

class ConfigProviderColors : ConfigProvider("colors") {
    fun getIconColor(): Int = color("iconColor")
}

class ConfigProviderDarkMode : ConfigProvider("darkMode") {
    val isEnabled: Boolean
        get() = value("enabled").asBoolean

    /**
     * Same key name as in the colors section, but read from the darkMode section, so the two icon
     * colors can differ.
     */
    fun getIconColor(): Int = color("iconColor")
}

class ConfigProviderDashboard : ConfigProvider("dashboard") {
    /**
     * The boxes in the order the dashboard shows them.
     */
    fun getVisibleDashboardInfoBoxes(): List<DashboardInfoBox> =
        value("visibleInfoBoxes").asJsonArray.map { DashboardInfoBox.valueOf(it.asString) }

    /**
     * Parses the whole list again on each call and is false when the list is empty; e.g. for the
     * list NEWS, RESULTS only NEWS gives true.
     */
    fun isFirstContentCard(box: DashboardInfoBox): Boolean = getVisibleDashboardInfoBoxes().firstOrNull() == box
}

class ConfigProviderJobs : ConfigProvider("jobs") {
    fun showFeaturedJobsSection(): Boolean = value("showFeaturedJobsSection").asBoolean
}

/**
 * Section readers with no keys of their own; they add nothing to ConfigProvider.
 */
class ConfigProviderNews : ConfigProvider("news")

class ConfigProviderResults : ConfigProvider("results")

class ConfigProviderSettings : ConfigProvider("settings") {
    /**
     * Returns the string as stored; no URL check happens here.
     */
    fun urlStoreAndroid(): String = value("urlStoreAndroid").asString

    fun urlStoreIOS(): String = value("urlStoreIOS").asString
}

class ConfigProviderStudentCard : ConfigProvider("studentCard") {
    fun maximizeBrightness(): Boolean = value("maximizeBrightness").asBoolean
}

class ConfigProviderTimetable : ConfigProvider("timetable") {
    fun hasModuleTimetableSubscription(): Boolean = value("hasModuleTimetableSubscription").asBoolean
}
