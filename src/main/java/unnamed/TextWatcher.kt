/*
 * Builds TextWatcher objects from lambdas and attaches them to an EditText, with onTextChange
 * keeping its watcher in the view tag keyed Int.MAX_VALUE so a later null call can remove it. A
 * second non-null call overwrites the tag without detaching the earlier watcher.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

fun EditText.onTextChange(onTextChanged: ((CharSequence?, Int, Int, Int) -> Unit)?) {
    when (onTextChanged) {
        null -> {
            // Casts to a nullable type, so an absent tag gives null instead of throwing.
            removeTextChangedListener(getTag(Int.MAX_VALUE) as TextWatcher?)
        }
        else -> {
            // 保存添加的 TextWatcher，传 null 时用它移除
            setTag(Int.MAX_VALUE, addTextChangedListenerE(onTextChanged))
        }
    }
}

/**
 * 添加 TextWatcher 结构复用
 */
fun EditText.addTextChangedListenerE(
    onTextChanged: ((CharSequence?, Int, Int, Int) -> Unit)? = { _, _, _, _ -> },
    beforeTextChanged: ((CharSequence?, Int, Int, Int) -> Unit)? = { _, _, _, _ -> },
    after: (Editable?) -> Unit = {},
): TextWatcher {
    val watcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Callers must not pass null here or for beforeTextChanged, since !! throws when the
            // event fires; the defaults are no-op lambdas.
            onTextChanged!!.invoke(s, start, before, count)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            beforeTextChanged!!.invoke(s, start, count, after)
        }

        override fun afterTextChanged(s: Editable?) {
            after.invoke(s)
        }

    }
    addTextChangedListener(watcher)
    // Returning the watcher lets callers remove it later.
    return watcher
}
