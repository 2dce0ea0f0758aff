/*
 * Tests a nullable value together with its integer index.
 */
package unnamed

interface IndexedPredicate {

    fun testWithIndex(value: Any?, index: Int): Boolean
}
