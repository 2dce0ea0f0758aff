/*
 * Colours the status bar and asks for dark status-bar icons across Android versions and the vendor
 * ROMs it detects. applyActivityStatusBar passes the stored colour and alpha to
 * applyStatusBarCompat. That method sets dark icons through the Flyme, MIUI or API 23 route and
 * then colours the bar with applyStatusBarColor, while on API 19 to 22 without those ROMs it adds
 * a coloured placeholder view instead. multiplyColorAlpha scales the colour for both the
 * window-colour and placeholder paths, and getStatusBarHeight sizes both the placeholder and
 * addStatusBarPadding.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import java.util.regex.Pattern

class StatusBarUtils {
    companion object {
        /**
         * 状态栏颜色
         */
        private var statusBarColor = Color.TRANSPARENT

        /**
         * 状态栏透明度，默认完全透明
         */
        private var statusBarAlpha: Float = 0F

        /**
         * Same value as Build.VERSION_CODES.KITKAT and used for the API 19 checks below.
         */
        private val kitkatSdk = 19

        /**
         * 判断是否是魅族手机
         * @return true 若是魅族手机
         */
        private val isFlyme: Boolean
            get() = Build.FINGERPRINT.contains("Flyme_OS_4") ||
                    Build.VERSION.INCREMENTAL.contains("Flyme_OS_4") ||
                    Pattern.compile("Flyme OS [4|5]", Pattern.CASE_INSENSITIVE).matcher(Build.DISPLAY).find()

        /**
         * 判断是否是 MIUI 手机
         * @return true 若是 MIUI 手机
         */
        private val isMiui: Boolean
            get() {
                var isMIUI = false
                // Any failure, such as a missing class, an empty property or non-numeric text,
                // leaves the result false.
                try {
                    // Reads the ROM version property by reflection, because SystemProperties is a
                    // hidden platform class.
                    val systemProperties = Class.forName("android.os.SystemProperties")
                    val get = systemProperties.getMethod("get", *arrayOf<Class<*>>(String::class.java))

                    val propName = "ro.miui.ui.version.name"
                    val versionStr = get.invoke(null, *arrayOf<Any>(propName)) as String

                    // Strips v or V so that a value like "V12" parses as 12, and only versions 6
                    // and up count.
                    val version = Integer.parseInt(versionStr.replace("[vV]".toRegex(), ""))
                    if (version >= 6) {
                        isMIUI = true
                    }
                } catch (ignore: Exception) {
                }

                return isMIUI
            }

        /**
         * On API 21+ the window draws its own bar background in the alpha-scaled colour, and
         * content is laid out behind the bar. On API 19 and 20 the bar is made translucent and a
         * placeholder view carries the colour.
         */
        fun applyStatusBarColor(window: Window, statusColor: Int, statusAlpha: Float) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The window status bar colour only takes effect with translucent status cleared
                // and system bar backgrounds enabled.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = multiplyColorAlpha(statusColor, statusAlpha)
                // ORs onto the current flags, so a light-status-bar bit set earlier by
                // setLightStatusBar is kept.
                var uiVisibility = window.decorView.systemUiVisibility
                // Stable fullscreen layout lets content extend under the bar, so views may need
                // addStatusBarPadding.
                uiVisibility = uiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                uiVisibility = uiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                window.decorView.systemUiVisibility = uiVisibility
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                val decorViewGroup = window.decorView as ViewGroup
                // The window cannot be coloured on API 19 and 20, so a bar-height view drawn under
                // the translucent bar gives the colour.
                addStatusBarView(decorViewGroup, statusColor, statusAlpha)
            } else if (Build.VERSION.SDK_INT >= kitkatSdk && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                var uiVisibility = window.decorView.systemUiVisibility
                uiVisibility = uiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                uiVisibility = uiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                window.decorView.systemUiVisibility = uiVisibility
            }
        }

        /**
         * Uses the companion's stored colour and alpha, declared as transparent and 0, which
         * multiplyColorAlpha turns into 0, a fully transparent bar.
         */
        fun applyActivityStatusBar(activity: Activity) {
            applyStatusBarCompat(activity.window, statusBarColor, statusBarAlpha)
        }

        /**
         * 设置状态栏颜色
         * @param window 需要设置的 window
         * @param statusColor 状态栏颜色值
         * @param statusAlpha 状态栏透明度
         */
        fun applyStatusBarCompat(window: Window, statusColor: Int, statusAlpha: Float) {
            // Vendor ROMs are checked before the API level, so their own dark-icon flags are used
            // even on API 23+, and dark icons are always requested.
            if (isFlyme) {
                setMeizuDarkIcon(window, true)
                applyStatusBarColor(window, statusColor, statusAlpha)
            } else if (isMiui) {
                setMiuiDarkIcon(window, true)
                applyStatusBarColor(window, statusColor, statusAlpha)
            } else {
                // setLightStatusBar must run before applyStatusBarColor, which keeps the bit
                // because it ORs onto the current flags.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    setLightStatusBar(window, true)
                    applyStatusBarColor(window, statusColor, statusAlpha)
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // API 19 to 22 without a detected vendor ROM cannot tint icons, so only the
                    // translucent bar and placeholder view are used.
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    val decorViewGroup = window.decorView as ViewGroup
                    addStatusBarView(decorViewGroup, statusColor, statusAlpha)
                } else {
                    // Below API 19, applyStatusBarColor matches none of its branches, so nothing
                    // changes.
                    applyStatusBarColor(window, statusColor, statusAlpha)
                }
            }
        }


        /**
         * 设置状态栏字体图标颜色模式（Android 6.0 以上）
         * @param window 需要设置的 window
         * @param dark true 表示状态栏字体图标为深色
         */
        fun setLightStatusBar(window: Window, dark: Boolean) {
            // Changes only the LIGHT_STATUS_BAR bit and leaves every other visibility flag as it
            // was.
            val systemUiVisibility = window.decorView.systemUiVisibility
            val finalVisibility = if (dark) {
                //设置状态栏文字为深色
                systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                //设置状态栏文字为浅色
                systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
            window.decorView.systemUiVisibility = finalVisibility
        }

        /**
         * 设置魅族手机状态栏字体图标颜色模式
         * @param darkIcon ture 表示状态栏字体为深色（比如黑色）
         * @return 设置成功返回true, 失败返回false
         */
        fun setMeizuDarkIcon(window: Window?, darkIcon: Boolean): Boolean {
            // A null window goes straight to false.
            if (window != null) {
                try {
                    val lp = window.attributes
                    // If either field is absent from LayoutParams, NoSuchFieldException lands in
                    // the catch and false is returned.
                    val darkFlag = WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                    val meizuFlags = WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")

                    darkFlag.isAccessible = true
                    meizuFlags.isAccessible = true
                    // The flag constant is static, so no receiver is needed, and its bit is set or
                    // cleared in this window's meizuFlags.
                    val bit = darkFlag.getInt(null)
                    var value = meizuFlags.getInt(lp)
                    if (darkIcon) {
                        value = value or bit
                    } else {
                        value = value and bit.inv()
                    }
                    meizuFlags.setInt(lp, value)
                    // Assigns the edited params back to the window so the change is applied.
                    window.attributes = lp
                    return true
                } catch (e: Exception) {
                    Log.e("StatusBar", "darkIcon: failed")
                }
            }
            return false
        }

        /**
         * 设置小米手机状态栏字体图标颜色模式
         * @param darkIcon ture 表示状态栏字体为深色（比如黑色）
         * @return 设置成功返回true, 失败返回false
         */
        fun setMiuiDarkIcon(window: Window, darkIcon: Boolean): Boolean {
            val clazz = window.javaClass
            try {
                // If the class, field or method is not found, the exception is printed and false
                // is returned.
                val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                val darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                val setExtraFlags = clazz.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                // The field is static, so the Class passed as receiver is ignored.
                val bit = darkModeFlag.getInt(layoutParams)
                // The second argument is always the flag bit, while the first is that bit when
                // darkIcon is true and 0 otherwise.
                setExtraFlags.invoke(window, if (darkIcon) bit else 0, bit)
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }

        }


        /**
         * 为 View 加上状态栏高度的 Padding
         * @param context 上下文
         * @param view 需要设置的 view
         */
        fun addStatusBarPadding(context: Context, view: View) {
            // Adds the bar height to the top padding and also to a fixed positive height so the
            // content area keeps its size. MATCH_PARENT and WRAP_CONTENT are negative, so those
            // heights are left alone, and each call adds the height again.
            if (Build.VERSION.SDK_INT >= kitkatSdk) {
                var lp = view.layoutParams
                if (lp != null && lp.height > 0) {
                    lp.height += getStatusBarHeight(context)
                }
                view.setPadding(view.paddingLeft, view.paddingTop + getStatusBarHeight(context), view.paddingRight, view.paddingBottom)
            }
        }

        /**
         * 添加状态栏占位视图
         *
         * @param container 放置占位视图的容器
         */
        fun addStatusBarView(container: ViewGroup, statusColor: Int, alpha: Float) {
            if (Build.VERSION.SDK_INT >= kitkatSdk) {
                val realColor = multiplyColorAlpha(statusColor, alpha)
                // The placeholder is found by android.R.id.custom, so repeated calls recolour one
                // view rather than stacking new ones.
                var statusBarView = container.findViewById<View>(android.R.id.custom)
                // A colour of 0 creates no view, but an existing placeholder is still recoloured,
                // e.g. to transparent.
                if (statusBarView == null && realColor != 0) {
                    statusBarView = View(container.context)
                    statusBarView.id = android.R.id.custom
                    val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(container.context))
                    container.addView(statusBarView, params)
                }
                statusBarView?.setBackgroundColor(realColor)
            }
        }


        fun getStatusBarHeight(context: Context): Int {
            var result = 0
            // 获得状态栏高度
            val resourceId: Int = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            // Uses the platform status_bar_height dimension when it exists, otherwise 24dp scaled
            // by system display metrics, e.g. 72px at density 3.
            if (resourceId > 0) {
                result = context.resources.getDimensionPixelSize(resourceId)
            } else {
                result = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, Resources.getSystem().displayMetrics).toInt()
            }
            return result
        }

        /**
         * 计算状态栏颜色
         *
         * @param color color值
         * @param alpha alpha值
         * @return 最终的状态栏颜色
         */
        fun multiplyColorAlpha(color: Int, alpha: Float): Int {
            // -0x1000000 is the 0xFF000000 alpha mask, and a colour with no alpha byte counts as
            // opaque. E.g. 0x336699 with alpha 0.5: a=255, 255*0.5=127.5, toInt gives 127, result
            // 0x7F336699; 0 with alpha 1 gives opaque black 0xFF000000.
            val a = if ((color and -0x1000000) == 0) 0xff else color.ushr(24)
            val newColor = color and 0xffffff

            // Expects alpha between 0 and 1, so that the scaled value fits in the top byte.
            return newColor or ((a * alpha).toInt() shl 24)
        }
    }



}
