/*
 * Validates character sequences by compiling a regular expression on each call and requiring the
 * whole input to match.
 */
package unnamed

import java.util.regex.Pattern

fun CharSequence.isPhone(): Boolean {
    // ^ 开头
    // $ 结尾
    val pattern = Pattern.compile("^1\\d{10}$")
    val matcher = pattern.matcher(this)
    return matcher.matches()
}

fun CharSequence.isNumber(): Boolean {
    // Because of the star, an empty sequence also returns true.
    val pattern = Pattern.compile("[0-9]*")
    val matcher = pattern.matcher(this)
    return matcher.matches()
}

fun CharSequence.isLengthNumber(length: Int): Boolean {
    // The length is interpolated into the quantifier, so 3 yields "^\d{3}$": "123" passes, "12"
    // fails.
    val pattern = Pattern.compile("^\\d{${length}}$")
    val matcher = pattern.matcher(this)
    return matcher.matches()
}
