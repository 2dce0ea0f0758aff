/*
 * Only holds the ImageScaleType enum, whose one value is ALL.
 */
package unnamed

/**
 * Which corners ImageLoader rounds.
 */
class RoundedTransformation {
    enum class ImageScaleType {
        ALL
    }
}
