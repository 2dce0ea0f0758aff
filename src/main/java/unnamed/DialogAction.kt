package unnamed

/**
 * Indexes 0..2 must stay in step with fromIndex when entries change.
 */
enum class DialogAction(private val index: Int) {

  /**
   * The positive button.
   */
  POSITIVE(0),

  /**
   * The negative button.
   */
  NEGATIVE(1),

  /**
   * The neutral button.
   */
  NEUTRAL(2);

  /** @return The action's button index. */
  fun getIndex(): Int {
    return index
  }

  internal companion object {

    /**
     * This is the inverse of getIndex. Any value outside 0..2 throws IndexOutOfBoundsException.
     */
    internal fun fromIndex(index: Int): DialogAction {
      return when (index) {
        0    -> POSITIVE
        1    -> NEGATIVE
        2    -> NEUTRAL
        else -> throw IndexOutOfBoundsException(
            "$index is not an action button index.")
      }
    }
  }
}
