package app.utils

import kotlin.text.toDoubleOrNull as parseDoubleOrNull
import kotlin.text.toFloatOrNull as parseFloatOrNull

/**
 * Calculates the amount of lines a string has, based on the \n linebreaks it contains.
 *
 * @return [Int] containing the number of lines
 */
fun String.lineCount(): Int {
    // Empty text has no lines. Otherwise lines = newlines + 1, so "a\nb" gives 2 and "a\n" also
    // gives 2. A lone "\r" is not counted.
    if (length == 0) {
        return 0
    }

    val text = StringBuilder()
    for (c in this) {
        if (c == '\n' ) {
            text.append(c)
        }
    }

    return text.toString().length + 1
}


/**
 * Determines if a string contains a valid email address.
 *
 * @return [true] if the string contains a valid email address, else [false].
 */
fun String.isValidEmail() : Boolean {
    // matches requires the whole string to fit, so surrounding spaces or text make it false. The
    // text must end in 2 to 64 letters after a final dot.
    return Regex( "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}" ).matches( this )
}

/**
 * Determines if a string contains a valid phone number.
 *
 * @return [true] if the string contains a valid phone number, else [false].
 */
fun String.isValidPhoneNumber(): Boolean {
    // Spaces and "+" count toward the 10 to 15 characters, just like digits.
    val pattern = Regex( "[0-9 +]{10,15}" )
    var isValid = pattern.matches( this )

    // If string contains "+", it can only occur as the first character(prefix)
    if (this.contains("+")) {
        // The last "+" must be the first character, so a second "+" makes the number invalid.
        isValid = isValid && this.lastIndexOf("+") == 0
    }
    return isValid
}

/**
 * Used to safely parse a String where the decimal delimiter can be a point or comma.
 *
 * @return the [Double] value of the string, null otherwise.
 */
fun String?.toDoubleOrNull(): Double? {
    // The stdlib parsers are aliased because these extensions share their names and would
    // otherwise call themselves. A comma becomes a point, so "1,5" gives 1.5, while "1.234,5"
    // turns into "1.234.5" and gives null.
    val stringNumber = this?.replace(",", ".")
    return stringNumber?.parseDoubleOrNull()
}

/**
 * Used to safely parse a String where the decimal delimiter can be a point or comma.
 *
 * @return the [Float] value of the string, null otherwise.
 */
fun String?.toFloatOrNull(): Float? {
    val stringNumber = this?.replace(",", ".")
    return stringNumber?.parseFloatOrNull()
}
