/*
 * Holds the build type as a compile-time constant, fixed here to release.
 */
package unnamed

object BuildConfig {
    const val BUILD_TYPE = "release"
}
