/*
 * isLightTheme reports whether ColorUtil deems the primary text color light, and resolveIndex
 * passes the negation of that result to getOrientation.
 */
package unnamed

import android.content.Context

internal fun resolveIndex(
  context: Context,
  dialogBehavior: DialogWindowAdapter
): Int {
  val isLightTheme = isLightTheme(context)
  return dialogBehavior.getOrientation(!isLightTheme)
}

internal fun isLightTheme(context: Context): Boolean {
  val primaryTextColor = ColorUtil.resolveColor(
      context = context,
      attrRes = android.R.attr.textColorPrimary
  )
  return with(ColorUtil) { primaryTextColor.isLight() }
}
