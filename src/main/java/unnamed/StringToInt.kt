package unnamed

/** Parses the string as a [Int] number and returns the result or `null` if the string is not a valid representation of a number. */
fun String.toIntOrNull(): Int? = toIntOrNull(radix = 10)

/** Parses the string as an [Int] number and returns the result or `null` if the string is not a valid representation of a number. */
fun String.toIntOrNull(radix: Int): Int? {
    checkRadix(radix)

    val length = this.length
    if (length == 0) return null

    var isNegative = false

    val start: Int
    // Positive input is bounded at -Int.MAX_VALUE, so negating the result at the end cannot
    // overflow.
    var limit: Int = -Int.MAX_VALUE
    val limitForMaxRadix: Int = -59652323

    val firstChar = this[0]
    // Any char below '0' is taken as a sign; a lone sign yields null.
    if (firstChar < '0') { // Possible leading sign
        if (length == 1) return null

        if (firstChar == '-') {
            isNegative = true
            // Only a leading '-' allows Int.MIN_VALUE, e.g. "-2147483648".
            limit = Int.MIN_VALUE
        } else if (firstChar != '+')
            return null

        start = 1
    } else {
        start = 0
    }

    var limitBeforeMul = limitForMaxRadix
    // accumulated as a negative value so that Int.MIN_VALUE fits
    var result = 0

    var i: Int = start

    while (i < length) {
        val digit = digitOf(this[i], radix)
        if (digit < 0) return null
        // Below the starting bound, switch once to limit / radix; failing that exact check means
        // multiplying would overflow.
        if (result < limitBeforeMul) {
            if (limitBeforeMul == limitForMaxRadix) {
                limitBeforeMul = limit / radix
                if (result < limitBeforeMul) {
                    return null
                }
            } else {
                return null
            }
        }

        result *= radix
        // Checks result - digit >= limit without underflowing, e.g. rejects "2147483648".
        if (result < limit + digit) {
            return null
        }
        result -= digit
        i++
    }

    return if (isNegative) result else -result
}
