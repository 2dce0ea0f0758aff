/*
 * The showToast extensions on Context and Fragment show a short toast and return it.
 * formatDuration writes a number of seconds as zero-padded minutes and seconds with ' and ''
 * marks.
 */
package unnamed

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.base.library.base.BaseApplication

fun Context.showToast(content: String):Toast{
  // Uses the application context, not the receiver, so the toast does not hold the calling
  // Context.
  val toast = Toast.makeText(BaseApplication.context,content,Toast.LENGTH_SHORT)
    toast.show()
    return toast
}

/**
 * Like the Context version, this uses the application context, so it does not need the fragment to
 * be attached.
 */
fun Fragment.showToast(content: String):Toast{
   // The shown toast is returned so callers can cancel it.
   val toast = Toast.makeText(BaseApplication.context,content,Toast.LENGTH_SHORT)
    toast.show()
    return toast
}

/**
 * duration is in seconds and must be non-null. Minutes and seconds below 10 get a leading zero,
 * and minutes are not capped at 59. For example, 125 gives "02' 05''" and 754 gives "12' 34''".
 */
fun formatDuration(duration: Long?): String { //数字类型
    val minute = duration!! / 60   //分
    val second = duration % 60
    return if (minute <= 9) {
        if (second <= 9) {
            "0$minute' 0$second''"
        } else {
            "0$minute' $second''"
        }
    } else {

        // Minutes of 10 or more get no padding; for example, 600 gives minute 10 and second 0, so
        // "10' 00''".
        if (second <= 9) {
            "$minute' 0$second''"
        } else {
            "$minute' $second''"
        }
    }
}
