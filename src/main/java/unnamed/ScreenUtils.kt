/*
 * Caches the display metrics read in init and serves screen size and dp conversion from that
 * cache. init must run before any other call; until then the sizes are 0.
 */
package unnamed

import android.content.Context
import android.util.DisplayMetrics

object ScreenUtils {

    private var displayMetrics: DisplayMetrics? = null
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0
    private var screenDensityDpi: Int? = null

    fun init(context: Context) {
        val resources = context.resources
        // 获取屏幕的宽度
        displayMetrics = resources.displayMetrics
        screenWidth = displayMetrics!!.widthPixels
        screenHeight = displayMetrics!!.heightPixels
        screenDensityDpi = displayMetrics?.densityDpi
    }

    fun getScreenWidth(): Int {
        return screenWidth
    }

    fun getScreenHeight(): Int {
        return screenHeight
    }

    /**
     * 将输入数据转换为对应的 pixel 值
     *
     * @param value 用来转换为 pixel 的值
     * @return 对应的像素值
     */
    fun dpToPx(value: Float): Int? {
        val scale = displayMetrics?.density
        // Rounds to the nearest pixel by adding 0.5 before truncating: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5 px. Before init, the !! throws.
        return (value * scale!! + 0.5f).toInt()
    }
}
