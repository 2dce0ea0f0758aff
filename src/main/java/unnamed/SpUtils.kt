/*
 * A lazily created single instance. Each call fetches the preferences again through the
 * application context, and writes use apply, so they return before reaching disk. Missing keys
 * read as empty text or 0.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.base.library.base.BaseApplication

/**
 * The app's settings store (one SharedPreferences file).
 */
class SpUtils private constructor() {
    private val preferences: SharedPreferences
        get() = BaseApplication.context.getSharedPreferences("galmevex_sp", Context.MODE_PRIVATE)

    fun getString(key: String): String = getString(key, "")

    /**
     * The elvis fallback keeps the result non-null even though the platform getString is typed as
     * nullable.
     */
    fun getString(key: String, default: String): String = preferences.getString(key, default) ?: default

    fun decodeString(key: String): String = getString(key)

    /**
     * getInt throws ClassCastException if the key holds another type. For example, put("k", 5L)
     * stores the text "5", and getInt("k") then throws.
     */
    fun getInt(key: String): Int = preferences.getInt(key, 0)

    /**
     * Ints and Booleans are kept as such, anything else as its text; null removes the key.
     */
    fun put(key: String, value: Any?) {
        val editor = preferences.edit()
        when (value) {
            null -> editor.remove(key)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    companion object {
        @get:JvmName("instance")
        val instance: SpUtils by lazy { SpUtils() }

        fun getInstance(): SpUtils = instance
    }
}
