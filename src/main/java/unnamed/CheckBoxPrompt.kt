package unnamed

import android.widget.CheckBox

/**
 * Throws IllegalStateException when the dialog has no buttons layout.
 */
internal fun AppDialog.requireCheckBoxPrompt(): CheckBox {
  val prompt = view.buttonsLayout?.checkBoxPrompt
  if (prompt != null) {
    return prompt
  } else {
    throw IllegalStateException(
        "The dialog does not have an attached buttons layout.")
  }
}
