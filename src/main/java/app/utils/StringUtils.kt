package app.utils

import java.text.Normalizer

object StringUtils {

    /**
     * Generates a random [String] of given [stringLength].
     *
     * @param stringLength The length to be used for generating the [String].
     *
     * @return The generated [String].
     */
    @JvmStatic
    fun randomString( stringLength : Int ) : String {

        fun randomChar( chars : String ) : Char {
            // Math.random() is in [0, 1), so the index stays within 0 until chars.length.
            return chars[ ( chars.length * Math.random() ).toInt() ]
        }

        // 26 uppercase letters, 10 digits and 26 lowercase letters, giving 62 characters in total.
        val allowedChars = StringBuilder()
            .append( "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789" )
            .append( "abcdefghijklmnopqrstuvwxyz" )
            .toString()

        // A length of 0 returns an empty string. A negative length makes the StringBuilder
        // constructor throw NegativeArraySizeException.
        return StringBuilder( stringLength )
            .apply {
                for ( i in 0 until stringLength ) {
                    append( randomChar( allowedChars ) )
                }
            }
            .toString()
    }


    /**
     * Checks if a string is a double
     *
     * @return [true] if the string can be converted to a double
    */
    @JvmStatic
    fun isDouble(string: String): Boolean {
        return try {
            // Follows Java's Double parsing. "1e3", "NaN", "Infinity" and a trailing type suffix
            // such as "2d" are accepted, surrounding whitespace is ignored, and "1,5" is rejected.
            string.toDouble()
            true
        } catch (e: NumberFormatException) {
            false
        }
    }


    /**
     * Checks if a string is a float
     *
     * @return [true] if the string can be converted to a float
    */
    @JvmStatic
    fun isFloat(string: String): Boolean {
        return try {
            // Accepts the same formats as isDouble. Values beyond Float range parse to infinity
            // rather than failing.
            string.toFloat()
            true
        }
        catch ( exception : Exception) {
            false
        }
    }


    /**
     * Removes the Accents from a [String]
     *
     * @param input The [String] to normalize from accents.
     *
     * @return The normalized [String] without accents.
     */
    @JvmStatic
    fun removeAccents(input: String?): String {
        // NFD splits an accented letter into its base letter plus a combining mark, for example
        // "é" into "e" and U+0301. A null input gives an empty string.
        var normalizedString = Normalizer.normalize(input ?: "", Normalizer.Form.NFD)
        // Dropping every non-ASCII character removes the marks. It also removes letters with no
        // decomposition, such as "ß" or "ø", which vanish rather than being replaced.
        normalizedString = Regex("[^\\p{ASCII}]").replace( normalizedString, "" )

        return normalizedString
    }
}
