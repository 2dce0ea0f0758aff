/*
 * Open subclass of NetworkRequestBase with an empty body, kept extendable.
 */
package unnamed

open class ScreenRegistryBase : NetworkRequestBase() {

}
