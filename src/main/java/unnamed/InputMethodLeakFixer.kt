/*
 * Uses reflection to null out three private View references held by InputMethodManager, so that
 * views of the given context are not kept alive. A field is cleared only when it holds a View
 * whose context is exactly the given one, compared by identity.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import java.lang.reflect.Field

/**
 * Android 输入法内存泄露解决方法
 */
object InputMethodLeakFixer {
    fun clearInputMethodReferences (context: Context?) {
        if (context == null) {
            return
        }
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val  fields = arrayOf("mCurRootView", "mServedView", "mNextServedView")
        for (field in fields) {
            try {
                val declaredField: Field = manager.javaClass.getDeclaredField(field)
                if (!declaredField.isAccessible) {
                    declaredField.isAccessible = true
                }
                // Null fields are skipped. A field that does not exist throws; the error is only
                // printed and the loop moves on to the next name.
                val obj = declaredField.get(manager) ?: continue
                if (obj is View) {
                    // A view owned by another context ends the whole method, so fields later in
                    // the array are left untouched.
                    if (obj.context !== context) {
                        // 当前放弃改变引用，返回
                        return
                    } else {
                        declaredField.set(manager, null)
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
}
