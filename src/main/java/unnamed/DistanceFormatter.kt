/*
 * Formats a distance in metres, dividing by 1000 and appending the kilometre unit from 1000 up,
 * otherwise appending the metre unit.
 */
package unnamed

object DistanceFormatter {
    /**
     * 格式化距离
     *
     * @param distanceMeters 距离（米）
     */
    fun formatDistance(distanceMeters: Float): String {
        // Exactly 1000 takes this branch and is formatted from 1.0.
        return if (distanceMeters >= 1000) {
            NumberUtils.formatFloat(distanceMeters / 1000, 1) + "公里"
        } else {
            NumberUtils.formatFloat(distanceMeters, 1) + "米"
        }
    }
}
