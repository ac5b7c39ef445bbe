package app.utils

import android.graphics.Typeface
import com.velsazo.zadkine.mbo.R

/**
 * Retrieve a stored cached instance of the Roboto Slab (LIGHT & REGULAR) typeface.
 */
object TypefaceProvider : AppContextUtils() {

    /**
     * Both fonts load from assets/fonts once, when the object is first accessed, and every caller
     * shares these instances. A missing asset makes that first access fail.
     */
    private var robotoSlabRegularTypeface = Typeface.createFromAsset( context().assets, "fonts/${ResourceUtils.getString( R.string.robotoslab_regular )}")
    private var robotoSlabLightTypeface = Typeface.createFromAsset( context().assets, "fonts/${ResourceUtils.getString( R.string.robotoslab_light )}")


    /**
     * Returns the LIGHT version of the Roboto Slab Typeface.
     */
    @JvmStatic
    fun getRobotoSlabLightTypeface() : Typeface {
        return robotoSlabLightTypeface
    }

    /**
     * Returns the REGULAR version of the Roboto Slab Typeface.
     */
    @JvmStatic
    fun getRobotoSlabRegularTypeface() : Typeface {
        return robotoSlabRegularTypeface
    }
}
