/*
 * Invokes each callback with the dialog in list order; an empty list does nothing.
 */
package unnamed

import com.afollestad.materialdialogs.MaterialDialog

internal fun List<OneArgFunction<MaterialDialog, UnitValue>>.invokeAll(dialog: MaterialDialog) {
  forEach { it.invoke(dialog) }
}
