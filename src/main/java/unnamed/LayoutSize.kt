/*
 * Two layout size choices: match the parent or wrap content.
 */
package unnamed

enum class LayoutSize {
    MATCH_PARENT, WRAP_CONTENT
}
