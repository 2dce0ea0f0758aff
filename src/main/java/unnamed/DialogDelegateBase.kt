/*
 * Open class that extends TextEncodingBase and declares no members of its own.
 */
package unnamed

open class DialogDelegateBase : TextEncodingBase()
