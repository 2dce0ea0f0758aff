/*
 * Each call builds a new transformer instance, typed for the caller's stream element type.
 */
package unnamed

object TransformerFactory {
    fun <T> ioTransformer():IoSchedulerTransformer<T> {
        return IoSchedulerTransformer()
    }
    fun <T> singleTransformer():SingleSchedulerTransformer<T> {
        return SingleSchedulerTransformer()
    }
}
