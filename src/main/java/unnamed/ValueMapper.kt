package unnamed

/**
 * Maps a value together with its index to an `int` result.
 *
 * @param T the type of the input value
 */
interface ValueMapper<T> {

    /**
     * The result may depend on the position as well as on the value.
     */
    fun mapToInt(value: T, index: Int): Int
}
