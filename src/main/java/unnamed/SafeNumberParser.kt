/*
 * Converts nullable strings to Int or Double, returning the given default instead of throwing.
 * Null, empty and unparsable text all give the default: for example, "12a", " 7" or the
 * out-of-range "3000000000" in parseIntOrDefault.
 */
package unnamed

/**
 * 用于安全的格式化 String -> 数字 的工具类
 */
object SafeNumberParser {

    @JvmStatic
    fun parseIntOrDefault(value: String?, default: Int): Int {
        if (value.isNullOrEmpty()) return default
        var result = default
        try {
            result = value.toIntOrNull() ?: default
        } catch (ignore: Throwable) {
        }
        return result
    }

    @JvmStatic
    fun parseDoubleOrDefault(value: String?, default: Double = 0.0): Double {
        if (value.isNullOrEmpty()) return default
        var result = default
        try {
            result = value.toDoubleOrNull() ?: default
        } catch (ignore: Throwable) {
        }
        return result
    }
}
