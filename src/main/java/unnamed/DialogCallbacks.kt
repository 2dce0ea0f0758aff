package unnamed

/**
 * Callbacks run in list order, and a throwing callback stops the rest.
 */
internal fun List<OneArgFunction<AppDialog, UnitValue>>.invokeAll(dialog: AppDialog) {
  forEach { it.invoke(dialog) }
}
