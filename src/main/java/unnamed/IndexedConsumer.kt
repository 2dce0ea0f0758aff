package unnamed

/**
 * Represents an operation that accepts a value together with its index and
 * returns no result.
 */
interface IndexedConsumer {
    /**
     * Performs this operation on the given value.
     *
     * @param value the input value
     * @param index index
     */
    fun acceptWithIndex(value: Any?, index: Int)
}
