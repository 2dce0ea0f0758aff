/*
 * Returns the dialog's checkbox prompt and throws IllegalStateException when the buttons layout or
 * its prompt is absent.
 */
package unnamed

import com.afollestad.materialdialogs.MaterialDialog
import android.widget.CheckBox

internal fun MaterialDialog.requireCheckBoxPrompt(): CheckBox {
  val prompt = view.buttonsLayout?.checkBoxPrompt
  if (prompt != null) {
    return prompt
  } else {
    throw IllegalStateException(
        "The dialog does not have an attached buttons layout.")
  }
}
