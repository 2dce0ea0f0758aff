/*
 * String helpers for blank checks and prefix or region matching, where matching can be
 * case-sensitive or not and is passed to java.lang.String.
 */
package unnamed

/**
 * Empty text counts as blank; otherwise every character must be whitespace, so " \t" is blank and
 * " a" is not.
 */
public fun CharSequence.isBlank(): Boolean = length == 0 || indices.all { this[it].isWhitespace() }

/**
 * Returns `true` if this string starts with the specified prefix, optionally ignoring character case.
 */
fun String.startsWith(prefix: String, ignoreCase: Boolean = false): Boolean =
    if (!ignoreCase)
        (this as java.lang.String).startsWith(prefix)
    else
        regionMatches(0, prefix, 0, prefix.length, ignoreCase)

/**
 * A false ignoreCase uses the plain Java overload; true uses the overload that takes the case flag
 * first.
 */
fun String.regionMatches(thisOffset: Int, other: String, otherOffset: Int, length: Int, ignoreCase: Boolean): Boolean {
    return if (!ignoreCase) (this as java.lang.String).regionMatches(thisOffset, other, otherOffset, length)
    else (this as java.lang.String).regionMatches(ignoreCase, thisOffset, other, otherOffset, length)

}
