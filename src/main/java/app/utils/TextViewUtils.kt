package app.utils

import android.widget.TextView
import kotlin.math.roundToInt

/**
 * Estimate the linecount of this [TextView]
 *
 * @return [Int] containing the estimated number of lines
 */
fun TextView.estimateLineCount(): Int {
    val averageCharWidthPx = this.paint.measureText("w")
    // The width of "w" stands in for every character. Before layout the width is 0, so
    // charsPerLine is 0 and only newlines count. Example: 300 px wide with "w" at 15 px gives 20
    // per line, and 45 characters add 2.
    val charsPerLine = (this.width / averageCharWidthPx).roundToInt()

    val skippedChars = if (charsPerLine == 0) {
        0
    } else {
        text.toString().length / charsPerLine
    }

    return text.toString().lineCount() + skippedChars
}
