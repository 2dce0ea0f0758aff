/*
 * Declares a singleton object with no members.
 */
package unnamed

object DialogDefaults
