/*
 * Parses a Double, giving null when DoubleFormatChecker rejects the text or parsing throws.
 */
package unnamed

fun String.toDoubleOrNull(): Double? {
    return try {
        if (DoubleFormatChecker.isValid(this)) {
            toDouble()
        } else {
            null
        }
    } catch (e: NumberFormatException) {
        null
    }
}
