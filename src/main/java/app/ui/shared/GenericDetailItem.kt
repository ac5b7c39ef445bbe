/*
 * Holds the text, icon and formatting options for one detail row; each text can be given as a
 * string or as a resource id. The secondary constructors set only the fields they take. The rest
 * keep their defaults: null strings, zero ids and false.
 */
package app.ui.shared

import app.utils.DarkModeHelper
import com.velsazo.mijnstucommapp.data.config.ConfigProviderColors
import com.velsazo.mijnstucommapp.data.config.ConfigProviderDarkMode
import java.io.Serializable

data class GenericDetailItem(
    var title: String? = null,
    var titleId: Int = 0,
    var subTitle: String? = null,
    var subTitleId: Int = 0,
    var imgRes: Int = 0,
    var formatHtml: Boolean = false,
    var autoLink: Int = 0,
) : Serializable {

    /**
     * Computed on every read, so it follows the current dark mode setting. Being declared in the
     * body, it is left out of equality, copy and serialization.
     */
    val iconColor: Int
        get() = if (DarkModeHelper.isDarkModeActive()) {
            ConfigProviderDarkMode().getIconColor()
        } else {
            ConfigProviderColors().getIconColor()
        }

    constructor(titleId: Int) : this() {
        this.titleId = titleId
    }

    constructor(title: String?, sub: String?, imgRes: Int) : this() {
        this.title = title
        this.subTitle = sub
        this.imgRes = imgRes
    }

    constructor(titleId: Int, sub: String?, imgRes: Int) : this() {
        this.titleId = titleId
        this.subTitle = sub
        this.imgRes = imgRes
    }

    constructor(titleId: Int, sub: String?, imgRes: Int, autoLink: Int) : this() {
        this.titleId = titleId
        this.subTitle = sub
        this.imgRes = imgRes
        this.autoLink = autoLink
    }

    constructor(titleId: Int, sub: String?, imgRes: Int, formatHtml: Boolean) : this() {
        this.titleId = titleId
        this.subTitle = sub
        this.imgRes = imgRes
        this.formatHtml = formatHtml
    }
}
