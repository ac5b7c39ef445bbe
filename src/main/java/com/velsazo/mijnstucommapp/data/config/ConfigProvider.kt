/*
 * Gives each subclass typed reads of its own section of the bundled JSON settings resource, which
 * is parsed on first use.
 */
package com.velsazo.mijnstucommapp.data.config

import android.graphics.Color
import app.utils.AppContextUtils
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.velsazo.zadkine.mbo.R

/**
 * Reads one section of the app's settings file, res/raw/app_config.json.
 */
abstract class ConfigProvider(private val section: String) : AppContextUtils() {

    protected fun value(key: String) = settings().getAsJsonObject(section).get(key)

    protected fun color(key: String): Int = Color.parseColor(value(key).asString)

    /**
     * The tree is parsed on the first read and kept in the companion, so all subclasses share it
     * and later reads skip the file.
     */
    private fun settings(): JsonObject = settings ?: resources().openRawResource(R.raw.app_config).reader().use {
        JsonParser.parseReader(it).asJsonObject
    }.also { settings = it }

    private companion object {
        var settings: JsonObject? = null
    }
}
