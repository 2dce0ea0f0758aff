/*
 * Reports whether a nullable button layout shows any button or a visible checkbox prompt; null
 * gives false.
 */
package unnamed

import com.afollestad.materialdialogs.internal.button.DialogActionButtonLayout

internal fun DialogActionButtonLayout?.hasButtonsOrPrompt(): Boolean = when {
  this == null -> false
  visibleButtons.isNotEmpty() -> true
  checkBoxPrompt.isVisible -> true
  else -> false
}
