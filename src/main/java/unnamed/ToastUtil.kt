/*
 * Every overload ends in show(message, duration). That method skips null or empty text and
 * otherwise toasts through the application context. The other overloads supply a short duration, a
 * resource string, a formatted string or a fallback text.
 */
package unnamed

import android.text.TextUtils
import android.widget.Toast
import androidx.annotation.StringRes
import com.base.library.base.BaseApplication

/**
 * Toasts through the application context; empty texts show nothing.
 */
object ToastUtil {
    @JvmStatic
    fun show(message: CharSequence?) {
        show(message, Toast.LENGTH_SHORT)
    }

    @JvmStatic
    fun show(@StringRes resId: Int) {
        // getText keeps any styling in the string resource.
        show(BaseApplication.context.getText(resId))
    }

    @JvmStatic
    fun show(message: CharSequence?, duration: Int) {
        if (!TextUtils.isEmpty(message)) Toast.makeText(BaseApplication.context, message, duration).show()
    }

    fun showToast(message: String?) {
        show(message)
    }

    fun showToast(message: String?, code: Int) {
        show(message)
    }

    fun showFormatted(format: String, vararg args: Any?) {
        // If the formatted result is empty, nothing is shown.
        show(String.format(format, *args))
    }

    fun showWithDefault(message: String?, default: String) {
        // The fallback is used for both null and empty messages. If the fallback is empty too,
        // nothing is shown.
        show(if (TextUtils.isEmpty(message)) default else message)
    }
}
