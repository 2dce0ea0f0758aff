/*
 * Open subclass of ImageCacheBase with an empty body, kept extendable.
 */
package unnamed

open class ImageLoaderBase : ImageCacheBase() {

}
